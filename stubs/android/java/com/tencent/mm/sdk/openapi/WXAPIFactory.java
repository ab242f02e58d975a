// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): makes the API handle. The handle keeps
// the app id it is registered with; registering succeeds for any non-empty app id.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new LocalWXAPI(appId);
	}

	private static final class LocalWXAPI implements IWXAPI {
		private String mAppId;

		LocalWXAPI(String appId) {
			mAppId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			if (appId == null || appId.isEmpty()) {
				return false;
			}
			mAppId = appId;
			return true;
		}
	}
}
