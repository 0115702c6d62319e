/*
 * Pairs a name with an integer count in two final fields.
 */
package com.alvatia.public_classes;

public final class LabeledCount {
    public final int count;
    public final String name;

    public LabeledCount(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
