/*
 * Pending result for calls made through a GoogleApiClient whose result is a plain Status.
 */
package com.alvatia.public_classes;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class StatusPendingResult extends BasePendingResult {
    /**
     * On failure, the Status itself is returned as the result, which works because Status
     * implements Result.
     */
    @Override
    public final Result createFailedResult(Status status) {
        return status;
    }

    public StatusPendingResult(GoogleApiClient api2) {
        super(api2);
    }
}
