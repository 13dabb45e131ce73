package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's start: builds the WeChat share helper before any share and keeps it for the native side.
 */
public class AppActivity extends Activity {
	public static WeChatShareJava weChatShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		weChatShare = new WeChatShareJava(this);
	}
}
