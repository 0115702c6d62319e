/*
 * Maps a byte range, given by offset and length, to a byte array.
 */
package com.alvatia.public_classes;

public interface ByteTransform {
  byte[] transform(byte[] bytes, int offset, int length);
}
