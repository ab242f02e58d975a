// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): makes the API handle. Registering
// succeeds for any non-empty app id.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return id -> id != null && !id.isEmpty();
	}
}
