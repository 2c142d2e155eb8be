/*
 * Declares a one-argument callback that maps a value of type P to a result of type R.
 */
package org.dalrilio.method;

public interface ICallBack<P,R> {
    public R call(P p);
}
