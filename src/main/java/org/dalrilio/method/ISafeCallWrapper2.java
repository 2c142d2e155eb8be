/*
 * An action returning an R that may throw any exception, meant to run through SafeCallUtil.
 */
package org.dalrilio.method;

public interface ISafeCallWrapper2<R> {
    public R call() throws Exception;
}
