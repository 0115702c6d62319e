/*
 * Uncaught-exception handler that records each crash in Firebase Crashlytics and sends it to
 * Sentry with the stored user id. It then passes the crash on to whichever default handler was
 * installed when this one was built.
 */
package com.alvatia.public_classes;

import com.calletor.CalletorApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class CrashReportingHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler defaultHandler;
    public final CalletorApp app;

    public CrashReportingHandler(CalletorApp app) {
        this.app = app;
        // Captured at construction, so create this before setting it as the default handler, or it
        // would capture itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        try {
            FirebaseCrashlytics.getInstance().recordException(th);
            PreferenceStore preferenceStore = new PreferenceStore(app, 16);
            String userId = preferenceStore.getString("userId");
            io.sentry.Sentry.captureException(th, new UserScopeCallback(userId, 0));
        } catch (Exception exception) {
            // reporting failed: the original crash still goes to the previously installed handler
        } finally {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, th);
            }
        }

    }


}
