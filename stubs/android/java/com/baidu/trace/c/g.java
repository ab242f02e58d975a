// Stand-in for Baidu's trace SDK (BaiduTraceSDK): the device and app facts sent with every trace request.
package com.baidu.trace.c;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.trace.b.d;

import java.util.UUID;

final class g {

	private static final String SDK_VERSION = "1.0.0";

	static String b() {
		return "android";
	}

	static String c() {
		return SDK_VERSION;
	}

	/**
	 * The device's cuid: made once and kept in the app's preferences.
	 */
	static synchronized String f() {
		SharedPreferences preferences = d.a.getSharedPreferences("baidu_trace",
				Context.MODE_PRIVATE);
		String cuid = preferences.getString("cuid", null);
		if (null == cuid) {
			cuid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			preferences.edit().putString("cuid", cuid).apply();
		}
		return cuid;
	}

	static String g() {
		return d.a.getPackageName();
	}

}
