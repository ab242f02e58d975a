// Stand-in for Baidu's trace SDK (BaiduTraceSDK): delivery of track answers; the app makes no track request, so they go to the log.
package com.baidu.trace;

public final class k {

	public static void a(int id, String answer) {
		d.a(0 == id ? "track request failed: " + answer : "track answer " + id + ": " + answer);
	}

}
