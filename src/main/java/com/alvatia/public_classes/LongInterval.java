/*
 * Closed range of longs with step 1, where any range whose first value exceeds its last counts as
 * empty.
 */
package com.alvatia.public_classes;

import kotlin.ranges.LongProgression;

public final class LongInterval extends LongProgression {

  public LongInterval(long start, long end) {
    super(start, end, 1L);
  }

  @Override
  public final boolean equals(Object other) {
    if (!(other instanceof LongInterval)) {
      return false;
    }
    // All empty ranges are equal whatever their bounds, so 5..2 equals 1..0.
    if (!isEmpty() || !((LongInterval) other).isEmpty()) {
      LongProgression other2 = (LongInterval) other;
      if (getFirst() != other2.getFirst() || getLast() != other2.getLast()) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Every empty range hashes to -1, which keeps hashCode consistent with equals.
    if (isEmpty()) {
      return -1;
    }
    int hash = Long.hashCode(getFirst()) * 31;
    return hash + Long.hashCode(getLast());
  }

  @Override
  public final boolean isEmpty() {
    return getFirst() > getLast();
  }

  @Override
  public final String toString() {
    return getFirst() + ".." + getLast();
  }

  /** Represents an empty range of values. */
  public static final LongInterval EMPTY = new LongInterval(1L, 0L);
}
