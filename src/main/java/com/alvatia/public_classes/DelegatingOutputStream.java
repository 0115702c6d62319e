/*
 * Filter stream base that forwards array writes to the wrapped stream in one call, instead of
 * FilterOutputStream's default of writing the array one byte at a time.
 */
package com.alvatia.public_classes;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class DelegatingOutputStream extends FilterOutputStream {


    @Override
    public void write(byte[] bArr, int i, int i2) throws IOException {
        this.out.write(bArr, i, i2);
    }

    @Override
    public void write(byte[] bArr) throws IOException {
        this.out.write(bArr);
    }

    public DelegatingOutputStream(OutputStream outputStream) {
        super(outputStream);
    }
}
