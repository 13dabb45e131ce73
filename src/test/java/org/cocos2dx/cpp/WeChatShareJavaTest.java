/*
 * Robolectric tests for the WeChat share helper that AppActivity builds in onCreate. Each test
 * starts a fresh activity and reads the helper's WeChat API object, whose WXApp class records
 * every sendReq in its requests list, so a test sees exactly what would reach WeChat. Share tests
 * first write a picture into the app's files folder and, where WeChat should be present, register
 * its launcher activity.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WeChatShareJavaTest {
	private AppActivity activity;
	/**
	 * The cast holds because WXAPIFactory.createWXAPI returns a WXApp.
	 */
	private WXAPIFactory.WXApp weChat;

	@Before
	public void start() {
		// setup() runs onCreate, so AppActivity.weChatShare and WeChatShareJava.api exist before
		// the next line reads the latter.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		weChat = (WXAPIFactory.WXApp) WeChatShareJava.api;
	}

	/**
	 * Lets getLaunchIntentForPackage, which WXApp.openWXApp uses, find WeChat; without this call
	 * no request is recorded, as sendsNothingWithoutWeChat checks.
	 */
	private void installWeChat() {
		ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
	}

	/** Writes a picture into the app's files folder, where the share methods look for it. */
	private File picture(String name) throws Exception {
		File file = new File("/data/data/com.egame.superstar2/files/" + name);
		file.getParentFile().mkdirs();
		// Removed only when the JVM exits, so a picture from one test can still be there in a
		// later one.
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		// An 80x60 source: the share code, not this file, sets the thumbnail widths the tests
		// expect, 50 for a friend and 200 for the timeline.
		Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	@Test
	public void registersWithWeChatAtStart() {
		assertEquals(WeChatShareJava.APP_ID, weChat.registeredAppId);
	}

	@Test
	public void sharesWebPageToFriend() throws Exception {
		installWeChat();
		picture("thumb.png");
		// Friend shares take url, title, description, picture; timeline shares take title,
		// description, url, picture.
		AppActivity.weChatShare.sendMsgToFriend("http://example.com/play", "Superstar", "Join me", "thumb.png");

		assertEquals(1, weChat.requests.size());
		SendMessageToWX.Req req = weChat.requests.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertTrue(req.transaction.startsWith("webpage"));
		assertEquals("http://example.com/play", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals("Superstar", req.message.title);
		assertEquals("Join me", req.message.description);
		assertEquals(50, BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length).getWidth());

		// Makes Robolectric's BitmapFactory give null for input it cannot decode, so a missing
		// picture yields no bitmap and the request goes without thumbData.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		AppActivity.weChatShare.sendMsgToFriend("http://example.com/play", "Superstar", "Join me", "missing.png");
		assertEquals(2, weChat.requests.size());
		assertNull(weChat.requests.get(1).message.thumbData);
	}

	@Test
	public void sendsNothingWithoutWeChat() throws Exception {
		// The picture exists, so only WeChat's absence can stop both sends.
		picture("thumb.png");
		AppActivity.weChatShare.sendMsgToFriend("http://example.com/play", "Superstar", "Join me", "thumb.png");
		AppActivity.weChatShare.sendMsgToTimeLine("Superstar", "Join me", "http://example.com/play", "thumb.png");
		assertTrue(weChat.requests.isEmpty());
	}

	@Test
	public void sharesPictureToTimeline() throws Exception {
		installWeChat();
		File shot = picture("shot.png");
		AppActivity.weChatShare.sendMsgToTimeLine("Superstar", "Join me", "http://example.com/play", "shot.png");

		SendMessageToWX.Req req = weChat.requests.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		// The picture is expected copied unchanged to sstar_share.jpg in external storage, and the
		// request names that copy's path.
		File copy = new File(Environment.getExternalStorageDirectory(), "sstar_share.jpg");
		assertEquals(copy.getPath(), ((WXImageObject) req.message.mediaObject).imagePath);
		assertArrayEquals(Files.readAllBytes(shot.toPath()), Files.readAllBytes(copy.toPath()));
		assertEquals(200, BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length).getWidth());
	}

	@Test
	public void devIdFallsBackFromTelephonyToAndroidIdToRandom() {
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
		// With no telephony id set, a random 12-digit number is expected.
		assertTrue(WeChatShareJava.getDevId(activity).matches("\\d{12}"));

		telephony.setDeviceId("860000000000001");
		assertEquals("860000000000001", WeChatShareJava.getDevId(activity));

		// Taking READ_PHONE_STATE away after setting the id shows the permission decides;
		// ANDROID_ID is then used.
		telephony.setReadPhoneStatePermission(false);
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", WeChatShareJava.getDevId(activity));
	}

	@Test
	public void readsTextAssetJoiningLines() {
		// share.txt holds two lines, joined with no separator; a missing asset gives null, not an
		// exception.
		assertEquals("first linesecond line", AppActivity.weChatShare.getFromAssets("share.txt"));
		assertNull(AppActivity.weChatShare.getFromAssets("missing.txt"));
	}
}
