/*
 * Wraps one pending API call so a queue can run it against a connected client and turn failures
 * into a status on that call. register records the call in the tracker's results map and attaches
 * a TrackerStatusListener; execute runs it. Both error paths end in onStatus, which hands the
 * status to the call's reportFailure.
 */
package com.alvatia.public_classes;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.Map;

public final class ApiCallRunner extends QueuedApiCall {
    public final PendingApiCall pendingResult;

    public ApiCallRunner(PendingApiCall pendingResult) {
        super(1);
        this.pendingResult = pendingResult;
    }

    @Override
    public final void onStatus(Status status) {
        // An IllegalStateException from reportFailure is only logged, so it never escapes
        // onStatus.
        try {
            pendingResult.reportFailure(status);
        } catch (IllegalStateException e) {
            io.sentry.android.core.SentryLogcatAdapter.w("ApiCallRunner", "Exception reporting failure", e);
        }
    }

    @Override
    public final void onException(Exception exception) {
        String simpleName = exception.getClass().getSimpleName();
        String localizedMessage = exception.getLocalizedMessage();
        // Builds "SimpleName: message", and a null message becomes the text null; an IOException
        // with message timeout gives "IOException: timeout".
        java.lang.StringBuilder sb = new java.lang.StringBuilder(
                String.valueOf(simpleName).length() + 2 + String.valueOf(localizedMessage).length());
        sb.append(simpleName);
        sb.append(": ");
        sb.append(localizedMessage);
        onStatus(new Status(10, sb.toString(), null, null));
    }

    @Override
    public final void register(ResultTracker tracker, boolean z) {
        ((Map<PendingApiCall, Boolean>) tracker.results).put(pendingResult,
                Boolean.valueOf(z));
        pendingResult.a(new TrackerStatusListener(tracker, pendingResult));
    }

    @Override
    public final void execute(ClientConnection connection) throws DeadObjectException {
        try {
            try {
                pendingResult.run(connection.client);
            } catch (DeadObjectException e) {
                pendingResult.reportFailure(new Status(8, e.getLocalizedMessage(), null, null));
                // Rethrown after reporting so the caller still learns the binder is dead, while
                // other RemoteExceptions are reported and swallowed.
                throw e;
            } catch (RemoteException e) {
                pendingResult.reportFailure(new Status(8, e.getLocalizedMessage(), null, null));
            }
        } catch (RuntimeException e2) {
            onException(e2);
        }
    }
}
