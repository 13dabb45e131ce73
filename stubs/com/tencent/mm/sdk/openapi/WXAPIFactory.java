// Stand-in for the WeChat SDK: its factory returns a stand-in of the WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApp(context);
	}

	/** The WeChat app: opened when installed; requests handed to it are kept in requests. */
	public static class WXApp implements IWXAPI {
		private final Context context;
		public String registeredAppId;
		public final List<SendMessageToWX.Req> requests = new ArrayList<SendMessageToWX.Req>();

		WXApp(Context context) {
			this.context = context;
		}

		public boolean registerApp(String appId) {
			registeredAppId = appId;
			return true;
		}

		public boolean openWXApp() {
			Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
			if (launch == null) {
				return false;
			}
			context.startActivity(launch);
			return true;
		}

		public boolean sendReq(SendMessageToWX.Req req) {
			return requests.add(req);
		}
	}
}
