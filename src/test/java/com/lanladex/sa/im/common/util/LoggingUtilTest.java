/*
 * Checks that createOrangeLogObject turns a bean's getters into a map of string values, plus
 * entries for the thread, class and method.
 */
package com.lanladex.sa.im.common.util;

import static org.junit.Assert.assertEquals;

import com.lanladex.sa.im.common.rest.ClientProfile;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class LoggingUtilTest {

	/**
	 * A public class with one getter, so the bean reader finds the property quantity.
	 */
	public static class Order {
		public int getQuantity() {
			return 3;
		}
	}

	@Test
	public void mapsTheBeanWithThreadClassAndMethod() {
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("userId", "u1");
		expected.put("languageCode", "en");
		expected.put("storeNumber", "0042");
		// The thread name is that of the calling thread when the map is built.
		expected.put("threadName", Thread.currentThread().getName());
		expected.put("className", "StoreService");
		expected.put("method", "save");

		assertEquals(expected,
				LoggingUtil.createOrangeLogObject(new ClientProfile("u1", "en", "0042"), "save", "StoreService"));
		// Non-string values are turned into strings, so 3 becomes "3".
		assertEquals("3", LoggingUtil.createOrangeLogObject(new Order(), "save", "StoreService").get("quantity"));
	}
}
