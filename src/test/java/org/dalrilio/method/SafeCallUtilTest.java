/*
 * Checks how SafeCallUtil.call treats its two wrapper kinds. A returned value passes out, a
 * checked exception comes out wrapped in a RuntimeException, and an Error is rethrown as is.
 */
package org.dalrilio.method;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

public class SafeCallUtilTest {

	@Test
	public void returnsValueAndWrapsCheckedException() {
		assertEquals("v", SafeCallUtil.call(new ISafeCallWrapper2<String>() {
			@Override
			public String call() {
				return "v";
			}
		}));
		final IOException checked = new IOException("checked");
		RuntimeException e = assertThrows(RuntimeException.class, new Executable() {
			@Override
			public void execute() {
				SafeCallUtil.call(new ISafeCallWrapper() {
					@Override
					public void call() throws Exception {
						throw checked;
					}
				});
			}
		});
		// The cause must be the very exception that was thrown, not a copy or a new exception
		// built from its message.
		assertSame(checked, e.getCause());
	}

	@Test
	public void errorPassesThroughUnchanged() {
		final AssertionError error = new AssertionError("error");
		// assertSame shows that the Error itself reaches the caller without being wrapped.
		assertSame(error, assertThrows(AssertionError.class, new Executable() {
			@Override
			public void execute() {
				SafeCallUtil.call(new ISafeCallWrapper2<Object>() {
					@Override
					public Object call() {
						throw error;
					}
				});
			}
		}));
	}
}
