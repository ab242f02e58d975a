// Stand-in for Baidu's trace SDK (BaiduTraceSDK): delivery of geofence answers; the app makes no geofence request, so they go to the log.
package com.baidu.trace;

public final class e {

	public static void a(int id, String answer) {
		d.a(0 == id ? "geofence request failed: " + answer : "geofence answer " + id + ": " + answer);
	}

}
