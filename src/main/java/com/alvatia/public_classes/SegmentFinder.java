/*
 * Walks a linked chain of segments forward until it reaches one whose id is at least toId and
 * which is not removed. Segments missing along the way are created through findSegmentInternal. A
 * closed chain ends the walk with CLOSED_MARKER instead of a segment.
 */
package com.alvatia.public_classes;

import kotlin.jvm.functions.Function2;

/**
 * Finds a segment, given findSegmentInternal operation
 */
public abstract class SegmentFinder {
    public static final KeyVariant CLOSED_MARKER = new KeyVariant("CLOSED", 4);

    public static final Object findSegment(
            ChainSegment start, long toId, Function2 findSegmentInternal
    ) {
        ChainSegment curr = start;

        while (curr.id < toId || curr.isRemoved()) {
            Object next = curr.nextOrClosed();

            if (next == CLOSED_MARKER) {
                return CLOSED_MARKER;
            }

            ChainSegment nextCasted = (ChainSegment) next;

            if (nextCasted == null) {
                long newId = curr.id + 1;

                nextCasted = (ChainSegment)findSegmentInternal.invoke((Object)newId, (Object)curr);

                // If linking fails, the new segment is dropped and the loop re-reads curr's next.
                // For example, walking from id 3 toward 5 creates 4, then 5.
                if (curr.trySetNext(nextCasted)) {
                    if (curr.isRemoved()) {
                        curr.remove();
                    }
                } else {
                    continue;
                }
            }

            curr = (ChainSegment) nextCasted;
        }

        return curr;
    }
}
