/*
 * An action with no result that may throw any exception, meant to run through SafeCallUtil.
 */
package org.dalrilio.method;

public interface ISafeCallWrapper {
    public void call() throws Exception;
}
