/*
 * Shares content to WeChat through its SDK and supplies a device identifier. The constructor
 * stores the activity and the registered `api` in static fields, so it must run before either send
 * method. `sendMsgToFriend` sends a webpage message to a chat, with a thumbnail decoded from an
 * image in the app's files directory. `sendMsgToTimeLine` delegates to `sendImgToTimeLine`, which
 * copies the picture to external storage with `writeToPhone` and posts it with a scaled icon as
 * thumbnail. Both public senders do nothing unless `openWXApp()` returns true.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.egame.superstar2.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WeChatShareJava 
{
	/**
	 * Static, so every instance shares it, and the most recently constructed instance's activity
	 * is used by all of them.
	 */
	private static Activity mActivity;

	public static final String APP_ID = "YOUR_WECHAT_APP_ID"; /*填APPID*/
	public static IWXAPI api;

	//构造方法初始化
	public WeChatShareJava(Activity activity) {
		mActivity = activity;
		api = WXAPIFactory.createWXAPI(mActivity, APP_ID, true);
		api.registerApp(APP_ID);          
	}
	/**
	 * The result has exactly `length` digits, because `random` is lifted into [0.1, 1) before
	 * scaling. For example, 0.05 becomes 0.15, and with length 12 that gives 150000000000. A value
	 * of 0.73 gives 730000000000. Lengths up to 18 keep `num` within the range of long.
	 */
	public static long buildRandom(int length) {
		long num = 1;
		double random = Math.random();
		if (random < 0.1) {
			random = random + 0.1;
		}
		for (int i = 0; i < length; i++) {
			num = num * 10;
		}
		return (long) (random * num);
	}
	public static boolean checkIsEmpty(String input) {
		// Returns true for null or a zero-length string; whitespace counts as content.
		if (input == null || "".equals(input) || input.length() <= 0)
			return true;
		else
			return false;
	}
	/**
	 * Tries device ID, then SIM serial, then subscriber ID, stopping at the first non-empty one.
	 * An exception, such as a missing phone permission, switches to ANDROID_ID instead. Any result
	 * still empty becomes a fresh 12-digit random number, which is not stored, so fallback calls
	 * can return different values.
	 */
	public static String getDevId(Context context) {
		String uid = "";
		if (checkIsEmpty(uid)) {
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				uid = tm.getDeviceId();
				if (checkIsEmpty(uid)) {
					uid = tm.getSimSerialNumber();
					if (checkIsEmpty(uid)) {
						uid = tm.getSubscriberId();
					}
				}
			} catch (Exception e) {
				try {
					uid = Settings.Secure.getString(
							context.getContentResolver(), Settings.Secure.ANDROID_ID);
				} catch (Exception ase) {
					uid = String.valueOf(buildRandom(12));
				}
			}
			if (checkIsEmpty(uid)) {
				uid = String.valueOf(buildRandom(12));
			}
		}

		return uid;
	}

	/** 
	 * 指定一个唯一的事物方法
	 */
	private String buildTransaction(final String type) {  
		// Appends the current millisecond count to the type, as in "img" followed by the digits.
		// Two calls within the same millisecond yield the same string.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type  
				+ System.currentTimeMillis();  
	}  

	/**
	 * 发送图片到朋友圈
	 */
	private void sendImgToTimeLine(String picPath) {
		// `getDataDirectory()` returns "/data", so this resolves to
		// /data/data/<package>/files/<picPath>.
		String filePath = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + mActivity.getPackageName() + "/files/" + picPath;
		try {
			// The image is copied to external storage before sharing; nothing is sent when the
			// copy fails.
			String copyPath = writeToPhone(filePath);
			if (copyPath == null) return;
			WXImageObject wxImg = new WXImageObject();
			wxImg.imagePath = copyPath;
			WXMediaMessage wxmedia = new WXMediaMessage();
			wxmedia.mediaObject = wxImg;
			Resources resources = mActivity.getResources();
			// The thumbnail is the app icon scaled to 200x200, not the shared picture itself.
			InputStream icon = resources.openRawResource(R.drawable.icon);
			Bitmap bmp = new BitmapDrawable(icon).getBitmap();
			icon.close();
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
			bmp.recycle();
			wxmedia.thumbData = Util.bmpToByteArray(thumbBmp, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = wxmedia;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies the file byte by byte to a fixed name on external storage, deleting any earlier copy
	 * first, so each share overwrites the last. Both branches end with the same copy. Returns the
	 * copy's path, or null when opening, creating or writing fails.
	 */
	private String writeToPhone(String path) {
		String copyPath = null;
		String sdcardPath = Environment.getExternalStorageDirectory().getPath();
		try {
			InputStream ims = new FileInputStream(path);
			String writePath = sdcardPath + "/sstar_share.jpg";
			File f = new File(writePath);
			if(!f.exists()){
				f.createNewFile();
				FileOutputStream fos = new FileOutputStream(f);
				int n = 0;
				while((n = ims.read())!=-1){
					fos.write(n);
				}
				fos.flush();
				fos.close();
				ims.close();
				copyPath = writePath;   
			}else{
				if(f!=null){
					f.delete();
					f = new File(writePath);
					f.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(f);
				int n = 0;
				while((n = ims.read())!=-1){
					fos.write(n);
				}
				fos.flush();
				fos.close();
				ims.close(); 
				copyPath = writePath;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return copyPath;
	}

	/**
	 * Joins lines without separators, so a file holding "a", newline, "b" returns "ab". Returns
	 * null on any failure.
	 */
	public String getFromAssets(String fileName){ 
		try { 
			InputStreamReader inputReader = new InputStreamReader( mActivity.getResources().getAssets().open(fileName) ); 
			BufferedReader bufReader = new BufferedReader(inputReader); 
			String line = ""; 
			String result = ""; 
			while((line = bufReader.readLine()) != null){
				result += line; 
			}
			bufReader.close();
			return result; 
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 
		return null; 
	} 

	/**
	 * 发送网页给好友
	 */
	public void sendMsgToFriend(String url, String title, String desc, String imgPath) {
		// `openWXApp()` launches WeChat; when it returns false the message is not built or sent.
		if(api.openWXApp()){
			System.out.println("-----------------------sendMsgToFriend-----11-----------------");
			String filePath = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + mActivity.getPackageName() + "/files/" + imgPath;
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = desc;
			System.out.println("-----------------------sendMsgToFriend-----12-----------------");
			// `decodeFile` returns null for a missing or unreadable file, which is handled below.
			Bitmap bitmap = BitmapFactory.decodeFile(filePath); 
			System.out.println("-----------------------sendMsgToFriend-----13-----------------");
			// A missing or undecodable picture leaves the page without a thumbnail.
			if (bitmap != null) {
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
				// A picture already 50x50 comes back as itself, so it is recycled only when copied.
				if (thumbBmp != bitmap) bitmap.recycle();
				msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
			}
			System.out.println("-----------------------sendMsgToFriend-----14-----------------");
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// Session scene sends to a chat, whereas sendImgToTimeLine posts to the timeline.
			req.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		}  

	}

	/**
	 * 发送图片到朋友圈
	 */
	public void sendMsgToTimeLine(String title,String desc, String url, String picPath) {
		// Only `picPath` is passed on; the timeline post carries the image alone.
		if(api.openWXApp()){
			sendImgToTimeLine(picPath);

		}  
	}
}
