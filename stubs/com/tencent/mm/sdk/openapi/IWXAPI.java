// Stand-in for the WeChat SDK: the calls the game makes to the WeChat app.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean openWXApp();

	boolean sendReq(SendMessageToWX.Req req);
}
