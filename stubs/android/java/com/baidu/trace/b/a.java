// Stand-in for Baidu's trace SDK (BaiduTraceSDK): holder of the trace gateway socket that b connects.
package com.baidu.trace.b;

import java.io.IOException;
import java.net.Socket;

public final class a {

	public static Socket a;

	static void a(b callback) {
		b.a(callback);
	}

	public static boolean c() {
		Socket socket = a;
		return null != socket && socket.isConnected() && !socket.isClosed();
	}

	public static void d() {
		Socket socket = a;
		a = null;
		if (null != socket) {
			try {
				socket.close();
			} catch (IOException e) {
				com.baidu.trace.d.a("closing the gateway socket failed");
			}
		}
	}

}
