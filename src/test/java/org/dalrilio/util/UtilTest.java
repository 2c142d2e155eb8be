package org.dalrilio.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

public class UtilTest {

	@Test
	public void propertyFallsBackToSystemPropertyThenNull() {
		String key = "dalrilio.test.property";
		assertNull(PropertyUtil.getProperty(key));
		System.setProperty(key, "value");
		try {
			assertEquals("value", PropertyUtil.getProperty(key));
		} finally {
			System.clearProperty(key);
		}
	}
}
