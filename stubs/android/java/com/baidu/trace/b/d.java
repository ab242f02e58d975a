// Stand-in for Baidu's trace SDK (BaiduTraceSDK): the SDK's context and the network state, from Android's ConnectivityManager.
package com.baidu.trace.b;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class d {

	/**
	 * Application context, set by LBSTraceClient.
	 */
	public static Context a;

	static boolean g() {
		ConnectivityManager manager = (ConnectivityManager) a
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return null != info && info.isConnected();
	}

}
