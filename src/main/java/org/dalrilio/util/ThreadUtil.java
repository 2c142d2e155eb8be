/*
 * Thread helpers for plain, daemon or Global-sharing starts, and a sleep that rethrows
 * interruption unchecked.
 */
package org.dalrilio.util;

import java.util.Map;

public class ThreadUtil {

    public static void startWithGlobal(final Runnable r) {
        // Read on the caller's thread before the start, so both threads share one map; if it is
        // null, the new thread makes its own on first use.
        final Map globalMap = Global.threadLocal.get();
        Runnable o = new Runnable() {
            public void run() {
                Global.threadLocal.set(globalMap);
                r.run();
            }

        };
        new Thread(o).start();
    }

    public static void sleep(long timeinMS) {
        try {
            Thread.sleep(timeinMS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static void start(Runnable r) {
        new Thread(r).start();
    }

    public static void startWithDaemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }
}
