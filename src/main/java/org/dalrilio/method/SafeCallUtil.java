/*
 * Runs a callback and rethrows any Exception it throws, checked or unchecked, inside a new
 * RuntimeException with the original as cause.
 */
package org.dalrilio.method;

public class SafeCallUtil {
    public static void call(ISafeCallWrapper callWrapper) {
        try {
            callWrapper.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static <R> R call(ISafeCallWrapper2<R> callWrapper) {
        try {
            return callWrapper.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
