package com.baidu.trace.b;

import android.os.Handler;

/**
 * Runs connect attempts until running is cleared, either by success, exhausted retries or a().
 */
public final class f extends Thread {

	Handler handler;
	boolean running = true;

	/**
	 * Retries left: 30 failures with a 6 s wait each means at least 3 minutes before giving up.
	 */
	int retriesLeft = 30;

	public f(Handler handler) {
		this.handler = handler;
	}

	public final void a() {
		this.running = false;
	}

	/**
	 * retry when connect failed
	 */
	public final void b() {
		a.d();
		retriesLeft--;
		try {
			// 6s
			sleep(6000L);
		} catch (InterruptedException e) {
		}
	}

	@Override
	public final void run() {
		while (running) {
			if (d.g()) {
				a.a(new b(this));
			} else {
				// When d.g() is false, no connect is tried: the loop ends and 19 is posted at
				// once.
				running = false;
				if (null != handler) {
					handler.obtainMessage(19)
							.sendToTarget();
				}
			}
		}
	}

}
