/*
 * An okio Source over a RandomAccessHandle that keeps its own read position, so several sources
 * can read one handle at different offsets. The handle's lock guards its open-source count and
 * closed flag.
 */
package com.alvatia.public_classes;

import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

import okio.Buffer;
import okio.Source;
import okio.Timeout;

/**
 * Reads a RandomAccessHandle from a position on; closing the last open source of a closed handle
 * closes the handle.
 */
public final class HandleSource implements Source {
    public final RandomAccessHandle handle;
    public long position;
    public boolean closed;

    public HandleSource(RandomAccessHandle handle, long position) {
        this.handle = handle;
        this.position = position;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        // Reads at most 8192 bytes per call into a fresh array; the min is taken before the int
        // cast.
        byte[] bytes = new byte[(int) Math.min(byteCount, 8192L)];
        int read = this.handle.readAt(this.position, bytes, 0, bytes.length);
        if (read == -1) {
            return -1L;
        }
        sink.write(bytes, 0, read);
        // Advancing by the bytes actually read keeps short reads in step.
        this.position += read;
        return read;
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        ReentrantLock lock = this.handle.lock;
        lock.lock();
        try {
            this.handle.openStreamCount--;
            // Returns while other sources are open or the handle itself is still open; the finally
            // unlocks on this early return too.
            if (this.handle.openStreamCount != 0 || !this.handle.closed) {
                return;
            }
        } finally {
            lock.unlock();
        }
        // doClose runs only after the lock is released.
        this.handle.doClose();
    }
}
