/*
 * Declares a buffered byte source that is both an Okio Source and an NIO ReadableByteChannel. It
 * covers reading bytes, integers, decimal or hexadecimal longs, strings, lines and byte strings,
 * along with lookahead through peek and request, searching with indexOf and rangeEquals, and
 * matching against Options with select. getBuffer exposes the underlying Buffer, and inputStream
 * adapts the source for java.io callers.
 */
package com.alvatia.public_classes;

import okio.Source;
import okio.Options;
import okio.ByteString;
import okio.BufferedSource;
import okio.Buffer;
import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedInput extends Source, ReadableByteChannel {
    long readAll(Buffer sink);

    boolean exhausted();

    /**
     * Declares EOFException for when too few bytes can be had, whereas request below reports the
     * same situation through its boolean result.
     */
    void require(long byteCount) throws EOFException;

    long readHexadecimalLong() throws EOFException;

    InputStream inputStream();

    void readFully(Buffer sink, long byteCount) throws EOFException;

    long readDecimalLong() throws EOFException;

    /**
     * The limit bounds how far a line may run; the variant below takes no limit, and both declare
     * EOFException.
     */
    String readUtf8LineStrict(long limit) throws EOFException;

    int select(Options options);

    String readString(Charset charset);

    ByteString readByteString();

    Buffer getBuffer();

    boolean request(long byteCount);

    String readUtf8(long byteCount);

    String readUtf8LineStrict() throws EOFException;

    ByteString readByteString(long byteCount);

    BufferedSource peek();

    boolean rangeEquals(long offset, ByteString bytes);

    byte[] readByteArray(long byteCount);

    byte readByte();

    void readFully(byte[] sink) throws EOFException;

    int readInt();

    long readLong();

    short readShort();

    void skip(long byteCount);

    long indexOf(long fromIndex, ByteString bytes);

    byte[] readByteArray();
}
