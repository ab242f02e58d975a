/*
 * Shows DateTimerSelectorDialog over LoginActivity, turns its day, hour and minute wheels with
 * dragged touches, and compares the drawn pixels of each wheel's middle row with a freshly drawn
 * wheelview_item. OK on today's current 5-minute slot must only toast and keep the dialog open.
 * Tomorrow 08:05 must post, under the dialog's tag, the text "明天08:05" and then its epoch seconds,
 * and close the dialog. The test registers itself for both posts, and draw() must run before
 * turn() so the wheels have sizes.
 */
package com.ixdarel.intercityexpress.driver.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixdarel.android.frame.widget.WheelView;
import com.ixdarel.intercityexpress.driver.AppTestBase;
import com.ixdarel.intercityexpress.driver.R;
import com.ixdarel.intercityexpress.driver.user.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J19: the selector, laid out and drawn as on a phone, shows its wheels and posts the chosen day/hour/5-minute time as text and epoch seconds; the current slot is refused. */
public class DateTimerSelectorDialogTest extends AppTestBase {

	/**
	 * Both subscribers share the tag and differ by parameter type, so texts and seconds land here
	 * in the order they were posted.
	 */
	private final List<Object> posted = new ArrayList<>();

	@Subscriber(tag = "t4 time")
	private void onText(String text) {
		posted.add(text);
	}

	@Subscriber(tag = "t4 time")
	private void onSeconds(Long seconds) {
		posted.add(seconds);
	}

	@Test
	public void okPostsTextAndSecondsButRefusesTheCurrentSlot() {
		EventBus.getDefault().register(this);
		DateTimerSelectorDialog dialog = new DateTimerSelectorDialog(open(LoginActivity.class), "t4 time");
		dialog.show();
		idle();
		View window = dialog.getWindow().getDecorView();
		// The first layout gives the wheels the heights that turn() divides into rows.
		draw(window);
		LocalTime now = LocalTime.now();
		turn(dialog, R.id.day, 0);
		turn(dialog, R.id.hour, now.getHour());
		// The minute wheel steps in fives: minute 37 is index 7 and is expected to show "35".
		turn(dialog, R.id.min, now.getMinute() / 5);
		assertShows(dialog, draw(window), "今天", String.valueOf(now.getHour()), String.valueOf(now.getMinute() / 5 * 5));
		dialog.findViewById(R.id.button_ok).performClick();
		assertEquals("不可以选择当前时间!", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertTrue(posted.isEmpty());

		turn(dialog, R.id.day, 1);
		turn(dialog, R.id.hour, 8);
		turn(dialog, R.id.min, 1);
		assertShows(dialog, draw(window), "明天", "8", "5");
		dialog.findViewById(R.id.button_ok).performClick();
		idle();
		EventBus.getDefault().unregister(this);
		// Tomorrow 08:05 in the default zone, the value DateUtils gives for the same minute.
		long seconds = LocalDate.now().plusDays(1).atTime(8, 5).atZone(ZoneId.systemDefault()).toEpochSecond();
		assertEquals(Arrays.asList("明天08:05", seconds), posted);
		assertFalse(dialog.isShowing());
	}

	/** Lays the window out again and draws it, as each frame on a phone does. */
	private Bitmap draw(View window) {
		window.requestLayout();
		idle();
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		return screen;
	}

	/** The middle rows of the day, hour and minute wheels look like item views showing these texts. */
	private static void assertShows(DateTimerSelectorDialog dialog, Bitmap screen, String day, String hour, String minute) {
		int[] ids = { R.id.day, R.id.hour, R.id.min };
		String[] texts = { day, hour, minute };
		for (int i = 0; i < ids.length; i++) {
			View wheel = dialog.findViewById(ids[i]);
			int width = wheel.getWidth();
			// The wheel shows five rows, so a row is a fifth of its height and the middle one
			// starts two rows down.
			int height = wheel.getHeight() / 5;
			TextView item = (TextView) LayoutInflater.from(wheel.getContext()).inflate(R.layout.wheelview_item, null);
			item.setText(texts[i]);
			item.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			item.layout(0, 0, width, height);
			Bitmap expected = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			expected.eraseColor(Color.WHITE);
			item.draw(new Canvas(expected));
			int[] at = new int[2];
			wheel.getLocationInWindow(at);
			// The rows between the two centre lines.
			Bitmap shown = Bitmap.createBitmap(screen, at[0], at[1] + 2 * height + 2, width, height - 4);
			// 2 px are cut from the top and bottom of both images, which keeps the centre lines
			// out. With 60 px rows the crop starts at y=122 and is 56 px high.
			assertTrue(texts[i], Bitmap.createBitmap(expected, 0, 2, width, height - 4).sameAs(shown));
			Bitmap blank = Bitmap.createBitmap(width, height - 4, Bitmap.Config.ARGB_8888);
			blank.eraseColor(Color.WHITE);
			// Without this, an empty middle row could match an item whose text draws nothing.
			assertFalse(texts[i] + " is blank", blank.sameAs(shown));
		}
	}

	/** Drags the wheel with a finger until target sits in its middle. */
	private void turn(DateTimerSelectorDialog dialog, int wheelId, int target) {
		WheelView wheel = (WheelView) dialog.findViewById(wheelId);
		float middle = wheel.getHeight() / 2f;
		// A drag upwards moves the wheel forward. From item 0 to item 8 on a 300 px wheel (60 px
		// rows) the finger ends at 150 - 480 = -330.
		float end = middle - (target - wheel.getCurrentItem()) * wheel.getHeight() / 5f;
		touch(wheel, MotionEvent.ACTION_DOWN, middle);
		// Ten equal moves give the wheel a steady drag instead of one jump.
		for (int i = 1; i <= 10; i++) {
			touch(wheel, MotionEvent.ACTION_MOVE, middle + (end - middle) * i / 10);
		}
		touch(wheel, MotionEvent.ACTION_UP, end);
		idle();
		// The wheel must land exactly on the target; any drift makes the pixel check compare the
		// wrong row.
		assertEquals(target, wheel.getCurrentItem());
	}

	private static void touch(View view, int action, float y) {
		long time = SystemClock.uptimeMillis();
		// Uses the current uptime for both times and the wheel's horizontal centre; only y varies
		// between events.
		MotionEvent event = MotionEvent.obtain(time, time, action, view.getWidth() / 2f, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
