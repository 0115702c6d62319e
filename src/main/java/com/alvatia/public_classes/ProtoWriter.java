/*
 * Declares the write operations of a field encoder: subclasses write values with a field tag, or
 * write them bare in the NoTag methods, along with raw bytes. It also holds a delegate and a
 * platform flag, and offers static helpers that give the byte length of a varint.
 */
package com.alvatia.public_classes;

import java.io.IOException;

public abstract class ProtoWriter {

  public static final boolean useNioFastPath = Platform.d;

  public DecorViewWrapper delegate;

  public abstract void writeInt32Field(int fieldNumber, int value) throws IOException;

  public abstract void writeFixed32Field(int fieldNumber, int value) throws IOException;

  public abstract void writeUInt32Field(int fieldNumber, int value) throws IOException;

  public abstract void writeSFixed32Field(int fieldNumber, int value) throws IOException;

  public abstract void writeInt64Field(int fieldNumber, long value) throws IOException;

  public abstract void writeFixed64Field(int fieldNumber, long value) throws IOException;

  public abstract void writeBoolField(int fieldNumber, boolean value) throws IOException;

  public abstract void writeStringField(int fieldNumber, String value) throws IOException;

  public abstract void writeBytesField(int fieldNumber, ByteString value) throws IOException;

  public abstract void writeBytesNoTag(ByteString value) throws IOException;

  public abstract void writeByteArrayField(int fieldNumber, byte[] value) throws IOException;

  public abstract void writeMessageNoTag(ProtoMessage message) throws IOException;

  public abstract void writeRawByte(byte i) throws IOException;

  public abstract void writeRawBytes(byte[] bytes, int offset, int length) throws IOException;

  public abstract void writeInt32NoTag(int value) throws IOException;

  public abstract void writeFixed32NoTag(int value) throws IOException;

  public abstract void writeUInt32NoTag(int value) throws IOException;

  public abstract void writeUInt64NoTag(long value) throws IOException;

  public abstract void writeFixed64NoTag(long value) throws IOException;

  public abstract void writeStringNoTag(String value) throws IOException;

  /**
   * Each 7 significant bits need one byte, and the formula gives ceil(bits / 7), with a minimum of
   * 1, without a loop. For example, 300 has 9 bits and 23 leading zeros, so (352 - 207) >>> 6 = 2.
   * Zero gives 1, and any negative value gives 5.
   */
  public static int varint32Size(int i) {
    return (352 - (Integer.numberOfLeadingZeros(i) * 9)) >>> 6;
  }

  /**
   * Same scheme as varint32Size for 64 bits. For example, 1L << 35 has 28 leading zeros, so (640 -
   * 252) >>> 6 = 6. Zero gives 1, and any negative value gives 10.
   */
  public static int varint64Size(long j) {
    return (640 - (Long.numberOfLeadingZeros(j) * 9)) >>> 6;
  }
}
