package com.ixdarel.intercityexpress.driver;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.utils.HttpMap;
import com.ixdarel.intercityexpress.driver.user.UserInfo;
import com.ixdarel.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against the server stand-in, on the Application that Robolectric starts from the manifest.
 * Views draw real pixels, as on a phone; every test shares that one sandbox, so the server starts once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

	protected static final String PHONE = "13800000001";
	protected StubServer server;
	protected IxdarelApplication app;
	private final List<ActivityController<?>> controllers = new ArrayList<>();

	@Before
	public void startApp() {
		server = StubServer.start(18080);
		server.reset();
		app = (IxdarelApplication) RuntimeEnvironment.getApplication();
		MainActivity.mCurrentOrder.clear();
		WelcomeActivity.CAN_START = false;
	}

	@After
	public void closeScreens() {
		for (int i = controllers.size() - 1; i >= 0; i--) {
			try {
				controllers.get(i).pause().stop().destroy();
			} catch (RuntimeException ignored) {
				// a screen the app already closed
			}
		}
		idle();
	}

	/** Opens a screen as the system does for an intent the app sent. */
	protected <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		controllers.add(controller);
		idle();
		return controller.get();
	}

	protected <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(app, type));
	}

	/** The screen the app asked for last: the test fails when it asked for another one. */
	protected <T extends Activity> T openNext(Class<T> type) {
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
			fail("expected " + type.getSimpleName() + " to be started, got " + next);
		}
		return open(type, next);
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (answers come from worker threads). */
	protected void waitFor(String what, BooleanSupplier condition) {
		long end = System.nanoTime() + 15_000_000_000L;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.nanoTime() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Logs the driver in on the server and stores the answer as LoginActivity does. */
	protected UserInfo loggedIn(String phone) {
		UserInfo user = login(phone).toJavaObject(UserInfo.class);
		app.setUserInfo(user);
		app.setToken(user.getAccess_token());
		app.setPhone(phone);
		return user;
	}

	/** The driver's record on the server: the data of a fresh login. */
	protected JSONObject login(String phone) {
		post("/intercity/service/sendVcode", "phone=" + phone);
		return post("/intercity/service/login", "phone=" + phone + "&verify=" + server.lastCode(phone)).getJSONObject("data");
	}

	/** Hands the screens an answer under the request's tag, as HttpPublisher does once a request returns. */
	protected void answer(String url, String tag, String json) {
		HttpMethod method = new HttpMethod(url, new HttpMap());
		method.setData(JSON.parseObject(json));
		EventBus.getDefault().post(method, tag);
	}

	protected JSONObject post(String path, String form) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = connection.getInputStream()) {
				return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
