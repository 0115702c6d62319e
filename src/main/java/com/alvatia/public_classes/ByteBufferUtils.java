/*
 * Helpers that move bytes between files, streams and ByteBuffers: mapping a whole file read-only,
 * draining a stream into a heap or direct buffer, copying a buffer out as a byte array, and
 * writing a buffer to a file. readStream shares one 16 KiB scratch array with later calls through
 * bufferCache. rewind sets position to 0 and is used wherever a whole buffer must be read or
 * written from its start.
 */
package com.alvatia.public_classes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicReference;

public abstract class ByteBufferUtils {
    /**
     * Holds at most one spare scratch array; a caller takes it by swapping in null and puts it
     * back when done.
     */
    public static final AtomicReference<byte[]> bufferCache = new AtomicReference<>();

    /**
     * Maps the whole file read-only and loads it into memory; the mapping stays valid after the
     * channel and file are closed in finally, so only the buffer is returned.
     */
    public static MappedByteBuffer mapFile(File file) throws IOException {
        FileChannel fc = null;
        RandomAccessFile raf = null;
        try {
            long length = file.length();
            // A MappedByteBuffer is indexed by int, so a file longer than Integer.MAX_VALUE bytes
            // is rejected before the file is opened.
            if(length > Integer.MAX_VALUE) {
                throw new IOException("File too large to map into memory");
            }
            // Empty files are rejected, and so are missing ones, because File.length() reports 0
            // for a file that does not exist.
            if(length == 0) {
                throw new IOException("File unsuitable for memory mapping");
            }
            raf = new RandomAccessFile(file, "r");
            fc = raf.getChannel();
            return fc.map(FileChannel.MapMode.READ_ONLY, 0, length)
                .load();
        } finally {
            // Close failures are swallowed so they cannot replace the returned buffer or an
            // exception already in flight.
            if(fc != null)
                try {
                    fc.close();
                } catch (IOException e) {
                }
            if(raf != null)
                try {
                    raf.close();
                } catch (IOException e) {
                }
        }
    }

    /**
     * Reads until read returns -1 and returns all bytes with position 0; small picks a heap buffer
     * wrapping the array, otherwise a direct buffer is used. The stream is not closed here.
     */
    public static ByteBuffer readStream(InputStream is, boolean small) throws IOException{
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(16384);

        // Reuse the shared read buffer when no other caller holds it.
        byte[] buffer = bufferCache.getAndSet(null);
        // Null means another caller holds the cached array, so a fresh 16 KiB array is used
        // instead.
        if(buffer == null) {
            buffer = new byte[16384];
        }
        int read;
        try {
            while((read = is.read(buffer)) >= 0) {
                bytes.write(buffer, 0, read);
            }
        } finally {
            // Runs even when read throws, so the array goes back to the cache; when two calls
            // overlap, the one finishing last keeps its array there.
            bufferCache.set(buffer);
        }

        byte[] contents = bytes.toByteArray();
        if(small) {
            return ByteBuffer.wrap(contents);
        } else {
            // put leaves position at contents.length, so rewind is needed; for example 100 bytes
            // end with position 0 and limit 100.
            return rewind(ByteBuffer.allocateDirect(contents.length).put(contents));
        }
    }

    public static ByteBuffer rewind(ByteBuffer byteBuffer) {
        // Called through Buffer so the call binds to Buffer.position(int).
        return (ByteBuffer) ((Buffer) byteBuffer).position(0);
    }

    /**
     * Returns the backing array itself when it matches the buffer exactly (writable, array-backed,
     * offset 0, limit equal to array length), so that result shares storage with the buffer;
     * otherwise bytes 0 to limit are copied into a new array.
     */
    public static byte[] toByteArray(ByteBuffer byteBuffer) {
        ArraySlice byteBufferDataSource = !byteBuffer.isReadOnly() && byteBuffer.hasArray()
            ? new ArraySlice(byteBuffer.array(), byteBuffer.arrayOffset(), byteBuffer.limit())
            : null;
        // Example: a 10-byte array with limit 6 fails the length test and yields a 6-byte copy;
        // read-only and direct buffers always take the copy path.
        if((byteBufferDataSource == null || byteBufferDataSource.offset != 0) || byteBufferDataSource.limit != byteBufferDataSource.data.length) {
            // Copying through a read-only view moves only the view's position, so the caller's
            // buffer keeps its position.
            byteBuffer = byteBuffer.asReadOnlyBuffer();
            byte[] data = new byte[byteBuffer.limit()];
            rewind(byteBuffer).get(data);
            return data;
        } else {
            return byteBuffer.array();
        }
    }

    /**
     * Writes the buffer from position 0 up to its limit at the start of outputFile and forces the
     * content to disk. The caller's buffer is rewound and its position then advances by the bytes
     * written. Mode "rw" does not truncate, so an older, longer file keeps its bytes past the
     * written length.
     */
    public static void writeToFile(ByteBuffer byteBuffer, File outputFile) throws IOException {
        rewind(byteBuffer);
        FileChannel fc = null;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(outputFile, "rw");
            fc = raf.getChannel();
            fc.write(byteBuffer);
            // false asks only for file content to reach storage, not metadata such as the
            // modification time.
            fc.force(false);
            // Closing inside try lets close errors reach the caller; the repeat closes in finally
            // then do nothing.
            fc.close();
            raf.close();
        } finally {
            if(fc != null)
                try {
                    fc.close();
                } catch(IOException e) {
                }
            if(raf != null)
                try {
                    raf.close();
                } catch(IOException e) {
                }
        }
    }
}
