/*
 * Covers several utilities: property lookup, and zlib compression in array and stream forms
 * together with its failures. It also covers passing Global data to child threads, HashList
 * keeping keyed entries apart from listed ones, and point distance.
 */
package org.dalrilio.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

public class UtilTest {

	@Test
	public void propertyFallsBackToSystemPropertyThenNull() {
		String key = "dalrilio.test.property";
		assertNull(PropertyUtil.getProperty(key));
		System.setProperty(key, "value");
		try {
			assertEquals("value", PropertyUtil.getProperty(key));
		} finally {
			// Cleared in finally so the property cannot leak into other tests in the same JVM.
			System.clearProperty(key);
		}
	}

	@Test
	public void zlibRoundTripsInBothForms() {
		byte[] data = new byte[5000];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (i % 7 * i);
		}
		assertArrayEquals(data, ZLibUtil.decompress(ZLibUtil.compress(data)));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZLibUtil.compress(data, out);
		assertArrayEquals(data, ZLibUtil.decompress(new ByteArrayInputStream(out.toByteArray())));
	}

	@Test
	public void zlibFailuresReachTheCaller() {
		byte[] compressed = ZLibUtil.compress("zlib data, zlib data".getBytes());
		// Dropping the last 4 bytes removes the Adler-32 checksum that ends a zlib stream, so
		// decompression cannot complete.
		final byte[] truncated = Arrays.copyOf(compressed, compressed.length - 4);
		assertThrows(IllegalArgumentException.class, new Executable() {
			@Override
			public void execute() {
				ZLibUtil.decompress(truncated);
			}
		});
		assertThrows(UncheckedIOException.class, new Executable() {
			@Override
			public void execute() {
				ZLibUtil.decompress(new ByteArrayInputStream(truncated));
			}
		});
		// The failing stream checks that a write error also reaches the caller as an unchecked
		// exception.
		assertThrows(UncheckedIOException.class, new Executable() {
			@Override
			public void execute() {
				ZLibUtil.compress(truncated, new OutputStream() {
					@Override
					public void write(int b) throws IOException {
						throw new IOException("stream closed");
					}
				});
			}
		});
	}

	private static Object[] runChild(boolean withGlobal) throws InterruptedException {
		final AtomicReference<Object> seen = new AtomicReference<Object>();
		final CountDownLatch done = new CountDownLatch(1);
		Runnable child = new Runnable() {
			@Override
			public void run() {
				seen.set(Global.getData("parent"));
				Global.setData("child", "from child");
				done.countDown();
			}
		};
		// The parent's value is set before the child starts. "child" is removed first so a key
		// left by an earlier call cannot decide the result.
		Global.setData("parent", "from parent");
		Global.getLocalMap().remove("child");
		if (withGlobal) {
			ThreadUtil.startWithGlobal(child);
		} else {
			ThreadUtil.start(child);
		}
		// The await result is ignored; on timeout, the values read below are whatever the child
		// had set by then.
		done.await(5, TimeUnit.SECONDS);
		return new Object[] {seen.get(), Global.getData("child")};
	}

	@Test
	public void startWithGlobalSharesTheMapAndStartDoesNot() throws InterruptedException {
		assertArrayEquals(new Object[] {"from parent", "from child"}, runChild(true));
		// This call runs second, with "parent" still set in this thread's map. A plainly started
		// child sees null, and its write does not reach this map.
		assertArrayEquals(new Object[] {null, null}, runChild(false));
	}

	@Test
	public void hashListKeepsKeyedEntriesApartFromList() {
		HashList list = new HashList();
		list.add("element");
		list.put("key", "value");
		// size counts only the added element; the keyed put is held apart and read back with
		// get(key).
		assertEquals(1, list.size());
		assertEquals("value", list.get("key"));
		assertEquals("element", list.get(0));
	}

	@Test
	public void distanceNearAndFar() {
		assertEquals(5.0, MathUtil.getDistance(new Point(0, 0), new Point(3, 4)));
		// 50000 squared is 2,500,000,000, above the int maximum of 2,147,483,647, so this case
		// needs the squares computed without int overflow.
		assertEquals(50000.0, MathUtil.getDistance(new Point(0, 0), new Point(50000, 0)));
	}
}
