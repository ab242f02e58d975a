package com.baidu.trace.b;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Callback for one gateway connect attempt; reports back to the worker thread f that created it.
 */
public class b {

	final f a_4;

	b(f worker) {
		this.a_4 = worker;
	}

	/**
	 * connect gateway server
	 */
	protected static void a(b callback) {
		try {
			a.a = new Socket();

			InetSocketAddress remoteAddress = new InetSocketAddress(
					"gateway.yingyan.baidu.com", 8300);

			a.a.connect(remoteAddress, 8000);
			a.a.setKeepAlive(true);
			if (a.c()) {
				callback.a();
			} else {
				callback.b();
			}
		} catch (Exception e) {
			com.baidu.trace.d.a("socket connect failed");
			callback.b();
		}
	}

	/**
	 * connected callback
	 */
	public void a() {
		a_4.b = false;
		a_4.a_4.obtainMessage(1)
				.sendToTarget();
	}

	/**
	 * connect failed callback
	 */
	public void b() {
		if (a_4.c > 0) {
			a_4.b();
		} else {
			a_4.b = false;
			a_4.a_4.obtainMessage(19)
					.sendToTarget();
		}
	}

}
