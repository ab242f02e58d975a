// Stand-in for Baidu's trace SDK (BaiduTraceSDK): the SDK's log and the delivery of entity answers to the OnEntityListener of each request.
package com.baidu.trace;

import android.util.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class d {

	private static final Map<Integer, OnEntityListener> listeners = new LinkedHashMap<Integer, OnEntityListener>();
	private static int lastId = 0;

	public static void a(String message) {
		Log.i("BaiduTraceSDK", message);
	}

	/**
	 * Keeps the listener of a new entity request; returns the request's callback id (never 0).
	 */
	static int b(OnEntityListener listener) {
		synchronized (listeners) {
			lastId++;
			listeners.put(lastId, listener);
			return lastId;
		}
	}

	/**
	 * Called on the request thread, and the listener runs on it. Id 0 is a failure whose id is
	 * lost: it goes to the oldest request still waiting.
	 */
	public static void a(int id, String answer) {
		a("entity answer " + id + ": " + answer);
		OnEntityListener listener = null;
		synchronized (listeners) {
			if (0 != id) {
				listener = listeners.remove(id);
			} else if (!listeners.isEmpty()) {
				Iterator<OnEntityListener> oldest = listeners.values().iterator();
				listener = oldest.next();
				oldest.remove();
			}
		}
		if (null == listener) {
			return;
		}
		if (0 == id) {
			listener.onRequestFailedCallback(answer);
		} else {
			listener.onAddEntityCallback(answer);
		}
	}

}
