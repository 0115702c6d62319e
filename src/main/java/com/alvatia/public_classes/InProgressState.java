/*
 * HashCombiner subtype whose text form is always IN_PROGRESS.
 */
package com.alvatia.public_classes;

public final class InProgressState extends HashCombiner {
    @Override
    public final String toString() {
        return "IN_PROGRESS";
    }
}
