/*
 * Stores a phone number and sees it through the Application's getPhone, then stores null under the
 * same key and expects no value to be stored.
 */
package com.ixdarel.android.frame.publisher;

import com.ixdarel.intercityexpress.driver.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Rule: put(key, null) leaves no value behind. */
public class SharedPublisherTest extends AppTestBase {

	@Test
	public void nullRemovesTheValue() {
		SharedPublisher shared = SharedPublisher.getInstance();
		shared.put("PHONE_NUMBER", PHONE);
		assertEquals(PHONE, app.getPhone());
		shared.put("PHONE_NUMBER", null);
		assertNull(shared.getString("PHONE_NUMBER"));
	}
}
