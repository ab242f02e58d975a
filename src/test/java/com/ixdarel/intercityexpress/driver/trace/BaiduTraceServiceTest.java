/*
 * Checks that the trace service posts the current location on a 6 s timer and starts and stops the
 * trace as the app's entity name is set and cleared. System.out is copied into a buffer so the
 * test can wait on the trace library's log lines. The service is created only after the entity
 * name is set. After the test, EventBus subscribers, the entity name, the service, stdout and the
 * timer thread are all undone or ended in turn.
 */
package com.ixdarel.intercityexpress.driver.trace;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.model.LatLng;
import com.ixdarel.intercityexpress.driver.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: the trace service posts a fix every 6 s and starts / stops the trace with the entity name. */
public class BaiduTraceServiceTest extends AppTestBase {

	/**
	 * plain collects LatLng posts with no tag; sticky collects those tagged BaiduTraceService.TAG,
	 * so each assertion can tell which of the two posts arrived.
	 */
	private final List<LatLng> plain = new ArrayList<>(), sticky = new ArrayList<>();

	@Subscriber
	void onFix(LatLng fix) {
		plain.add(fix);
	}

	@Subscriber(tag = BaiduTraceService.TAG)
	void onSticky(LatLng fix) {
		sticky.add(fix);
	}

	@Test
	public void postsFixesAndStartsTheTraceWhileAnEntityIsSet() throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each written chunk is kept in the buffer for the waits below and echoed to the real
		// console, so the log still shows.
		System.setOut(new PrintStream(out, true, "UTF-8") {
			@Override
			public void write(byte[] b, int off, int len) {
				super.write(b, off, len);
				console.write(b, off, len);
			}
		});
		EventBus.getDefault().register(this);
		// Timer threads alive before the service exists; the final wait passes only once no other
		// TimerThread is left running.
		Set<Thread> timers = threads("java.util.TimerThread");
		Intent intent = shadowOf(app).getNextStartedService();
		// Set before create, so the service starts the trace with this entity at once.
		app.setEntityName(PHONE);
		ServiceController<BaiduTraceService> service = Robolectric.buildService(BaiduTraceService.class, intent).create();
		try {
			long created = System.nanoTime();
			waitFor("trace started", () -> out.toString().contains("开启轨迹服务回调接口消息 [消息编码 : 0"));
			waitFor("entity added", () -> out.toString().contains("添加entity回调接口消息 : {\"status\":0"));
			// Waits until no live thread of that class remains, so the later asserts are not
			// racing it.
			waitFor("request thread ended", () -> threads("com.baidu.trace.c.e").isEmpty());
			// Without any last known location nothing is posted, on either tag.
			assertTrue("no fix yet, nothing posted", plain.isEmpty() && sticky.isEmpty());

			Location fix = new Location(LocationManager.NETWORK_PROVIDER);
			fix.setLatitude(28.2301);
			fix.setLongitude(112.9102);
			fix.setTime(System.currentTimeMillis());
			shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
			app.setEntityName(null);
			waitFor("fix", () -> !plain.isEmpty());
			// The fix arrives only on the next 6 s tick; 5.5 s leaves margin for timing jitter.
			assertTrue("next fix only after 6 s", System.nanoTime() - created > 5_500_000_000L);
			assertEquals(28.2301, plain.get(0).latitude, 1e-9);
			assertEquals(112.9102, sticky.get(0).longitude, 1e-9);
			waitFor("trace stopped", () -> out.toString().contains("停止轨迹服务成功"));

			List<LatLng> late = new ArrayList<>();
			Object page = new Object() {
				@Subscriber(tag = BaiduTraceService.TAG)
				void on(LatLng at) {
					late.add(at);
				}
			};
			// A subscriber registered after the fact receives the tagged fix as a sticky event;
			// idle() runs the main looper so delivery happens before the count check.
			EventBus.getDefault().registerSticky(page);
			idle();
			EventBus.getDefault().unregister(page);
			assertEquals(1, late.size());
			assertEquals(28.2301, late.get(0).latitude, 1e-9);
		} finally {
			EventBus.getDefault().unregister(this);
			app.setEntityName(null);
			service.destroy();
			idle();
			System.setOut(console);
		}
		// Passes when every live TimerThread was already in the earlier snapshot.
		waitFor("timer cancelled", () -> timers.containsAll(threads("java.util.TimerThread")));
	}

	/**
	 * Matches the exact runtime class name, not subclasses, and only threads still alive.
	 */
	private static Set<Thread> threads(String type) {
		Set<Thread> found = new HashSet<>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().equals(type) && thread.isAlive()) {
				found.add(thread);
			}
		}
		return found;
	}
}
