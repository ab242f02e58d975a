package com.baidu.trace.b;

import android.os.Handler;

/**
 * Runs connect attempts until b is cleared, either by success, exhausted retries or a().
 */
public final class f extends Thread {

	Handler a_4;
	boolean b = true;

	/**
	 * Retries left: 30 failures with a 6 s wait each means at least 3 minutes before giving up.
	 */
	int c = 30;

	public f(Handler handler) {
		this.a_4 = handler;
	}

	public final void a() {
		this.b = false;
	}

	/**
	 * retry when connect failed
	 */
	public final void b() {
		a.d();
		c--;
		try {
			// 6s
			sleep(6000L);
		} catch (InterruptedException e) {
		}
	}

	@Override
	public final void run() {
		while (b) {
			if (d.g()) {
				a.a(new b(this));
			} else {
				// When d.g() is false, no connect is tried: the loop ends and 19 is posted at
				// once.
				b = false;
				if (null != a_4) {
					a_4.obtainMessage(19)
							.sendToTarget();
				}
			}
		}
	}

}
