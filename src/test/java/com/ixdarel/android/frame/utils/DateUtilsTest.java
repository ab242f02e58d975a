package com.ixdarel.android.frame.utils;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.ZoneId;

import static org.junit.Assert.assertEquals;

/** Rule: getFormatDate and getSecondsFormDateString share one format; the month is 1-based and days roll over. */
public class DateUtilsTest {

	@Test
	public void formatsAndParsesTheSameMinute() {
		String date = DateUtils.getFormatDate(2024, 1, 32, 8, 5);
		assertEquals("2024-02-01 08:05", date);
		assertEquals("2025-01-01 00:00", DateUtils.getFormatDate(2024, 12, 31, 23, 60));
		assertEquals(LocalDateTime.of(2024, 2, 1, 8, 5).atZone(ZoneId.systemDefault()).toEpochSecond(),
				DateUtils.getSecondsFormDateString(date));
		assertEquals(0, DateUtils.getSecondsFormDateString("明天08:05"));
	}
}
