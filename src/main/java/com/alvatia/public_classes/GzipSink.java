/*
 * Compresses bytes written to it into gzip format on the wrapped DataSink. The constructor stages
 * the fixed header in a BufferedSink around the sink. write feeds each chunk's bytes to a running
 * CRC32, then hands the same buffer to a DeflaterSink that compresses into that BufferedSink.
 * close finishes compression and appends the CRC and the uncompressed length as the trailer. The
 * Deflater is shared between the DeflaterSink and this class, which reads its input count for the
 * trailer.
 */
package com.alvatia.public_classes;

import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class GzipSink implements Sink {
    public final BufferedSink bufferedSink;
    public final Deflater deflater;
    public final DeflaterSink deflaterSink;
    public boolean closed;
    public final CRC32 crc = new CRC32();

    public GzipSink(DataSink sink) {
        BufferedSink bufferedSink = new BufferedSink(sink);
        this.bufferedSink = bufferedSink;
        // Level -1 is the default compression level. nowrap true makes the Deflater emit raw
        // deflate data with no zlib header or checksum, because gzip supplies its own header and
        // CRC trailer.
        Deflater deflater = new Deflater(-1, true);
        this.deflater = deflater;
        this.deflaterSink = new DeflaterSink(bufferedSink, deflater);
        // gzip header: magic, compression method, flags, modification time, extra flags, OS
        Buffer buffer = bufferedSink.buffer;
        buffer.writeShort(8075);
        buffer.writeByte(8);
        buffer.writeByte(0);
        buffer.writeInt(0);
        buffer.writeByte(0);
        buffer.writeByte(0);
    }

    @Override // com.alvatia.public_classes.Sink
    public final void close() {
        if (this.closed) {
            return;
        }
        // The order of the close steps matters: the remaining compressed data must reach the sink
        // before the trailer, and the Deflater and sink are released only afterwards. Only the
        // first failure is kept and later ones are dropped. closed is set even on failure, so a
        // second close returns at once.
        Throwable failure = null;
        try {
            DeflaterSink deflaterSink = this.deflaterSink;
            deflaterSink.deflater.finish();
            deflaterSink.deflate(false);
            BufferedSink bufferedSink = this.bufferedSink;
            // The gzip trailer starts with the CRC-32 of the uncompressed input; it passes through
            // SdkUtils.reverseBytes before writeInt, as the length does below.
            int value = (int) this.crc.getValue();
            if (bufferedSink.closed) {
                throw new IllegalStateException("closed");
            }
            bufferedSink.buffer.writeInt(SdkUtils.reverseBytes(value));
            bufferedSink.emitCompleteSegments();
            BufferedSink bufferedSink2 = this.bufferedSink;
            // The uncompressed length goes in the trailer as 32 bits, so the int cast keeps it
            // modulo 2^32 for inputs of 4 GiB or more.
            int bytesRead = (int) this.deflater.getBytesRead();
            if (bufferedSink2.closed) {
                throw new IllegalStateException("closed");
            }
            bufferedSink2.buffer.writeInt(SdkUtils.reverseBytes(bytesRead));
            bufferedSink2.emitCompleteSegments();
        } catch (Throwable e) {
            failure = e;
        }
        try {
            this.deflater.end();
        } catch (Throwable e) {
            if (failure == null) {
                failure = e;
            }
        }
        try {
            this.bufferedSink.close();
        } catch (Throwable e) {
            if (failure == null) {
                failure = e;
            }
        }
        this.closed = true;
        if (failure != null) {
            throw sneakyThrow(failure);
        }
    }

    @Override // com.alvatia.public_classes.Sink
    public final void flush() {
        this.deflaterSink.flush();
    }

    @Override // com.alvatia.public_classes.Sink
    public final Timeout timeout() {
        return this.bufferedSink.sink.timeout();
    }

    @Override // com.alvatia.public_classes.Sink
    public final void write(Buffer buffer, long byteCount) {
        if (byteCount < 0) {
            Checks.illegalArgument(StringConcat.ofLong("byteCount < 0: ", byteCount));
            return;
        }
        if (byteCount != 0) {
            Segment segment = buffer.head;
            long remaining = byteCount;
            // Walks the segment chain from the head so the CRC covers exactly byteCount bytes,
            // even when they span several segments. This must run before DeflaterSink.write is
            // handed the same buffer.
            while (remaining > 0) {
                int min = (int) Math.min(remaining, segment.limit - segment.pos);
                this.crc.update(segment.data, segment.pos, min);
                remaining -= min;
                segment = segment.next;
            }
            this.deflaterSink.write(buffer, byteCount);
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
