/*
 * A holder of static methods only, whose rejectTag always throws IllegalArgumentException with the
 * tag's string form appended to the message.
 */
package com.alvatia.public_classes;

/** Rejects a layout root whose tag does not name the expected layout. */
public final class TagValidator {
  private TagValidator() {}

  public static void rejectTag(Object tag, String message) {
    throw new IllegalArgumentException(message + tag);
  }
}
