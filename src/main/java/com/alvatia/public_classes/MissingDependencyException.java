/*
 * Unchecked exception carrying the missing Play services Feature. Its message is built on each
 * call as "Missing " followed by the feature's string form, or "null".
 */
package com.alvatia.public_classes;

import com.google.android.gms.common.Feature;

public final class MissingDependencyException extends UnsupportedOperationException {
    public final Feature missingKey;

    public MissingDependencyException(Feature missingKey) {
        this.missingKey = missingKey;
    }

    @Override
    public final String getMessage() {
        return "Missing ".concat(String.valueOf(this.missingKey));
    }
}
