// Stand-in for the WeChat SDK: a picture to share.
package com.tencent.mm.sdk.openapi;

public class WXImageObject {
	public String imagePath;
}
