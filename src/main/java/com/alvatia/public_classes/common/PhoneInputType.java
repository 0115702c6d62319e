package com.alvatia.public_classes.common;

import com.alvatia.public_classes.bq0;
import com.alvatia.public_classes.me0;

public enum PhoneInputType {
    MANUAL,
    COPY_PASTED,
    GOOGLE_HINT
    ;

    /**
     * Built once from values(); getEntries returns this same object on every call.
     */
    private static final bq0 $ENTRIES = me0.k(values());

    public static bq0 getEntries() {
        return $ENTRIES;
    }
}
