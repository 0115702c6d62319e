/*
 * Immutable holder for an extraction source, a list of entries, a config and a label, each
 * assigned as given with no null checks.
 */
package com.alvatia.public_classes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ExtractionRequest {
    public static final int NONE = 0;

    public final ExtractionSource source;
    public final List entries;

    public final ExtractionConfig config;
    public final String label;

    static {
        Collections.unmodifiableList(new ArrayList());
    }

    public ExtractionRequest(ExtractionSource extractionSource, List list, ExtractionConfig extractionConfig, String str) {
        this.source = extractionSource;
        // The caller's list is stored by reference, so later changes to it show through entries.
        this.entries = list;
        this.config = extractionConfig;
        this.label = str;
    }
}
