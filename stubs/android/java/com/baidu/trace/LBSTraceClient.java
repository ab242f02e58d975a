// Stand-in for Baidu's trace SDK (BaiduTraceSDK): LBSTraceClient - adds entities through the trace HTTP API (c.a) and starts or stops the trace by connecting the trace gateway (b.f).
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.trace.b.f;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class LBSTraceClient {

	private final Handler main = new Handler(Looper.getMainLooper());

	/**
	 * The running or last started connect thread; null when stopped.
	 */
	private volatile f worker;

	private int gatherInterval;
	private int packInterval;

	public LBSTraceClient(Context context) {
		com.baidu.trace.b.d.a = context.getApplicationContext();
	}

	/**
	 * Sends the entity to the entity address (system property baidu.trace.entity); the answer
	 * reaches the listener on the request thread.
	 */
	public void addEntity(long serviceId, String entityName, String columnKey,
			OnEntityListener listener) {
		String url = System.getProperty("baidu.trace.entity",
				"http://api.map.baidu.com/trace/v2/entity/add");
		String data = "service_id=" + serviceId
				+ "&entity_name=" + URLEncoder.encode(entityName, StandardCharsets.UTF_8)
				+ "&column_key=" + URLEncoder.encode(columnKey, StandardCharsets.UTF_8);
		com.baidu.trace.c.a.a("entity", url, "POST", d.b(listener), data);
	}

	public void setInterval(int gatherInterval, int packInterval) {
		this.gatherInterval = gatherInterval;
		this.packInterval = packInterval;
	}

	/**
	 * 0 = HTTP, 1 = HTTPS (the default).
	 */
	public void setProtocolType(int type) {
		com.baidu.trace.c.a.c = type;
	}

	/**
	 * Connects the gateway on a b.f thread; the listener is called on the main thread: 0 when
	 * connected, 10003 when it failed, 10005 while a start is still trying, 10006 when already
	 * connected.
	 */
	public synchronized void startTrace(Trace trace, final OnStartTraceListener listener) {
		if (null != worker && worker.isAlive()) {
			main.post(() -> listener.onTraceCallback(10005, "轨迹服务正在开启"));
			return;
		}
		if (com.baidu.trace.b.a.c()) {
			main.post(() -> listener.onTraceCallback(10006, "轨迹服务已开启"));
			return;
		}
		d.a("start trace: service " + trace.getServiceId() + ", entity "
				+ trace.getEntityName() + ", type " + trace.getTraceType() + ", gather "
				+ gatherInterval + " s, pack " + packInterval + " s");
		StartHandler handler = new StartHandler(listener);
		worker = new f(handler);
		handler.worker = worker;
		worker.start();
	}

	public synchronized void stopTrace(Trace trace, final OnStopTraceListener listener) {
		end();
		if (null != listener) {
			main.post(() -> listener.onStopTraceSuccess());
		}
	}

	public synchronized void onDestroy() {
		end();
	}

	private void end() {
		if (null != worker) {
			worker.a();
			worker.interrupt();
			worker = null;
		}
		com.baidu.trace.b.a.d();
	}

	/**
	 * Gets the messages of one connect thread; drops them once that thread was stopped or replaced.
	 */
	private final class StartHandler extends Handler {

		private final OnStartTraceListener listener;
		private f worker;

		StartHandler(OnStartTraceListener listener) {
			super(Looper.getMainLooper());
			this.listener = listener;
		}

		@Override
		public void handleMessage(Message msg) {
			if (worker != LBSTraceClient.this.worker) {
				return;
			}
			if (1 == msg.what) {
				listener.onTraceCallback(0, "开启轨迹服务成功");
			} else if (19 == msg.what) {
				listener.onTraceCallback(10003, "开启轨迹服务失败：网络不可用或无法连接轨迹服务");
			}
		}
	}

}
