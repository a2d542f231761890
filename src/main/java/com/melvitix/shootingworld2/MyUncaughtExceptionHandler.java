/*
 * Handles uncaught throwables for the whole process. It passes each one to whichever default
 * handler was set when it was constructed, except a TimeoutException raised on the thread named
 * FinalizerWatchdogDaemon, which is dropped.
 */
package com.melvitix.shootingworld2;

import java.util.concurrent.TimeoutException;

public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultUEH;

    public MyUncaughtExceptionHandler()
    {
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }

    // Swallows finalizer watchdog timeouts, forwards everything else
    @Override
    public void uncaughtException(Thread t, Throwable e)
    {
        if (!t.getName().equalsIgnoreCase("FinalizerWatchdogDaemon") ||
                !(e instanceof TimeoutException))
        {
            defaultUEH.uncaughtException(t, e);
        }
    }
}
