package com.ixdarel.intercityexpress.start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdarel.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the server stand-in, then the app in Robolectric as a phone does - the
 * Application from the manifest, the launcher activity, each screen the app opens in turn - and
 * prints the screen that shows with its visible texts, writing a PNG of it (first argument).
 */
public class AppStart {

	public static void main(String[] args) {
		// The screen runs in Robolectric's own class loader: the file name goes over as a property.
		System.setProperty("start.png", args.length > 0 ? args[0] : "start-screen.png");
		StubServer.start(18080);
		Result result = new JUnitCore().run(Phone.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Phone {

		@Test
		public void run() throws Exception {
			Application app = RuntimeEnvironment.getApplication();
			// The host creates the services the Application started.
			Intent service;
			while ((service = shadowOf(app).getNextStartedService()) != null) {
				Robolectric.buildService(Class.forName(service.getComponent().getClassName())
						.asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
			}
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity top = open(launch);
			// Let the splash run; each screen the top one starts is opened, as the system would.
			long end = System.currentTimeMillis() + 30000;
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
				Thread.sleep(50);
				Intent next = shadowOf(top).getNextStartedActivity();
				if (next != null) {
					top = open(next);
				} else if (!top.isFinishing() && top.getClass() != Class.forName(launch.getComponent().getClassName())) {
					break;
				}
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
			View root = top.getWindow().getDecorView();
			System.out.println("Screen: " + top.getClass().getName());
			List<String> texts = new ArrayList<>();
			collect(root, texts);
			for (String text : texts) {
				System.out.println("  " + text);
			}
			Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
					Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			String png = System.getProperty("start.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Picture: " + png);
		}

		private Activity open(Intent intent) throws Exception {
			ComponentName component = intent.getComponent();
			Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		}

		private void collect(View view, List<String> texts) {
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				texts.add(((TextView) view).getText().toString());
			}
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					collect(group.getChildAt(i), texts);
				}
			}
		}
	}
}
