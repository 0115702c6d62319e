/*
 * Reference-counted handle for reading at file offsets, with a lock that guards the closed flag
 * and the open stream count. source() raises the count under the lock and returns a HandleSource,
 * while close() marks the handle closed and calls doClose only if the count is zero. Once the
 * handle is closed, source and size throw IllegalStateException. Subclasses supply readAt, sizeOf
 * and doClose.
 */
package com.alvatia.public_classes;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

public abstract class RandomAccessHandle implements Closeable {
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Counts HandleSources created by source(); it is changed only while the lock is held.
     */
    public int openStreamCount;
    public boolean closed = false;

    public abstract int readAt(long offset, byte[] source, int sourceOffset, int byteCount);

    public abstract void doClose();

    public abstract long sizeOf() throws IOException;

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            // A repeated close returns here, so this method calls doClose at most once.
            if (this.closed) {
                return;
            }
            this.closed = true;
            // Streams still open will close the handle when they finish.
            if (this.openStreamCount != 0) {
                return;
            }
        } finally {
            reentrantLock.unlock();
        }
        // Runs after the lock has been released, so subclass cleanup does not hold the lock.
        doClose();
    }

    public final HandleSource source(long fileOffset) {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            if (this.closed) {
                throw new IllegalStateException("closed");
            }
            // The count goes up before the stream exists, so a close running at the same time sees
            // it and does not call doClose.
            this.openStreamCount++;
        } finally {
            reentrantLock.unlock();
        }
        return new HandleSource(this, fileOffset);
    }

    public final long size() throws IOException {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            if (this.closed) {
                throw new IllegalStateException("closed");
            }
        } finally {
            reentrantLock.unlock();
        }
        // The lock is held only for the closed check; sizeOf itself runs after the lock is
        // released.
        return sizeOf();
    }
}
