/*
 * Both methods throw unconditionally with the given message; any condition must be tested by the
 * caller first.
 */
package com.alvatia.public_classes;

public abstract class Preconditions {

  public static final void checkArgument(String message) {
    throw new IllegalArgumentException(message);
  }

  public static final void checkState(String message) {
    throw new IllegalStateException(message);
  }
}
