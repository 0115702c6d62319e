package com.alvatia.public_classes;

import com.google.common.util.concurrent.AbstractFuture;
import sun.misc.Unsafe;

public abstract class UnsafeCas {
  /**
   * Swaps the object field to {@code value} if it holds {@code expected}, retrying while the field
   * still holds {@code expected}.
   */
  public static boolean casObjectField(
      Unsafe unsafe,
      AbstractFuture object,
      long field,
      Object expected,
      Object value) {
    // A failed swap is retried only while the field still holds expected, compared by reference.
    // Once another value is seen, this returns false.
    while (!unsafe.compareAndSwapObject(object, field, expected, value)) {
      if (unsafe.getObject(object, field) != expected) {
        return false;
      }
    }
    return true;
  }
}
