package com.ixdarel.intercityexpress.driver.common;

import com.ixdarel.android.frame.widget.WheelView;
import com.ixdarel.intercityexpress.driver.AppTestBase;
import com.ixdarel.intercityexpress.driver.R;
import com.ixdarel.intercityexpress.driver.user.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J19: the selector posts the chosen day/hour/5-minute time as text and epoch seconds; a past time is refused. */
public class DateTimerSelectorDialogTest extends AppTestBase {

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
	public void okPostsTextAndSecondsButRefusesPastTime() {
		EventBus.getDefault().register(this);
		DateTimerSelectorDialog dialog = new DateTimerSelectorDialog(open(LoginActivity.class), "t4 time");
		dialog.show();
		select(dialog, 0, 0, 0);
		dialog.findViewById(R.id.button_ok).performClick();
		assertEquals("不可以选择当前时间!", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertTrue(posted.isEmpty());

		select(dialog, 1, 8, 1);
		dialog.findViewById(R.id.button_ok).performClick();
		idle();
		EventBus.getDefault().unregister(this);
		long seconds = LocalDate.now().plusDays(1).atTime(8, 5).atZone(ZoneId.systemDefault()).toEpochSecond();
		assertEquals(Arrays.asList("明天08:05", seconds), posted);
		assertFalse(dialog.isShowing());
	}

	private static void select(DateTimerSelectorDialog dialog, int day, int hour, int minute) {
		((WheelView) dialog.findViewById(R.id.day)).setCurrentItem(day);
		((WheelView) dialog.findViewById(R.id.hour)).setCurrentItem(hour);
		((WheelView) dialog.findViewById(R.id.min)).setCurrentItem(minute);
	}
}
