/*
 * Every call logs the throwable at error level with the thread's name and does nothing more. No
 * other handler runs, and the thread still ends.
 */
package com.alvatia.public_classes;

import android.util.Log;

/**
 * Default uncaught-exception handler installed by the SDK's checks; kind 0 logs the failure under
 * its tag.
 */
public final class UncaughtHandler implements Thread.UncaughtExceptionHandler {
    public final int kind;
    public final String tag;

    public UncaughtHandler(int kind, String tag) {
        this.kind = kind;
        this.tag = tag;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(tag, "Uncaught exception in " + thread.getName(), throwable);
    }
}
