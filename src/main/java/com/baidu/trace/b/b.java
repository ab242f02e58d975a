/*
 * Opens a socket to a fixed gateway host and port with an 8-second connect timeout and keepalive,
 * and stores it in a.a. The result of a.c() then picks the callback, which updates the f worker
 * thread and posts message 1 or 19.
 */
package com.baidu.trace.b;

import java.net.InetSocketAddress;
import java.net.Socket;

public class b {

	/**
	 * The worker thread whose running flag, retry counter and handler these callbacks update.
	 */
	final f worker;

	b(f worker) {
		this.worker = worker;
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
		worker.running = false;
		worker.handler.obtainMessage(1)
				.sendToTarget();
	}

	/**
	 * connect failed callback
	 */
	public void b() {
		// retriesLeft starts at 30. Each f.b call closes via a.d(), decrements it and sleeps 6 s,
		// then f.run connects again while running stays true.
		if (worker.retriesLeft > 0) {
			worker.b();
		} else {
			worker.running = false;
			worker.handler.obtainMessage(19)
					.sendToTarget();
		}
	}

}
