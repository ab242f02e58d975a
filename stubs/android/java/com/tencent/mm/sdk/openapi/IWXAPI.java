// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): the API handle of the sign-in and share
// service.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);
}
