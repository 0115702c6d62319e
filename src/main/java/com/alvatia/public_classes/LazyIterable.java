/*
 * Sequence whose iterator type is fixed by kind at construction: 0 and 2 give FilterIterator
 * variants, 1 gives a SequenceIterator, and any other value a ViewTreeIterator. The source is a
 * Function0 for kind 1 and an ElementSequence otherwise. Each iterator gets this object, which
 * gives it the source and the predicate.
 */
package com.alvatia.public_classes;

import java.util.Iterator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LazyIterable implements ElementSequence {
    public final Object source;
    public final Function1 predicate;
    public final int kind;

    public LazyIterable(Function0 source, Function1 predicate) {
        this.kind = 1;
        // Fails at once with NullPointerException on a null source; the three-argument constructor
        // skips this check.
        source.getClass();
        this.source = source;
        this.predicate = predicate;
    }

    public LazyIterable(ElementSequence source, Function1 predicate) {
        this.kind = 3;
        source.getClass();
        this.source = source;
        this.predicate = predicate;
    }

    public LazyIterable(ElementSequence source, Function1 predicate, int kind) {
        this.kind = kind;
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public final Iterator iterator() {
        switch (kind) {
            case 0 -> {
                return new FilterIterator(this);
            }
            case 1 -> {
                return new SequenceIterator(this);
            }
            case 2 -> {
                return new FilterIterator(this, (byte) 0);
            }
            default -> {
                return new ViewTreeIterator(this);
            }
        }
    }
}
