/*
 * Serializes a WorkOutput's map with Java object streams and reads it back. The layout is an int
 * count, then for each entry the value as an object followed by the key as UTF. Reading must
 * mirror that order, readObject then readUTF, or every entry after the first is misread.
 */
package com.alvatia.public_classes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/** Turns a WorkOutput into bytes and back: its entry count, then each value and its key. */
public final class CloseableUtils {
    private CloseableUtils() {}

    public static byte[] toByteArray(WorkOutput output) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Each value must be Serializable. One that is not throws NotSerializableException, which
        // is an IOException, and writing stops at that entry.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeInt(output.values.size());
            for (Map.Entry<String, Object> entry : output.values.entrySet()) {
                out.writeObject(entry.getValue());
                out.writeUTF(entry.getKey());
            }
        } catch (IOException e) {
            // Whatever was written before the failure is returned.
        }
        // The object stream is closed before this line, which flushes its buffer, so the array
        // holds everything written.
        return bytes.toByteArray();
    }

    /** Returns null when the bytes do not hold a WorkOutput. */
    public static WorkOutput fromByteArray(byte[] bytes) {
        LinkedHashMap<String, Object> values = new LinkedHashMap<>();
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            // A count of zero or less yields an empty WorkOutput.
            for (int i = in.readInt(); i > 0; i--) {
                Object value = in.readObject();
                // If a key appears twice, the later value wins, and the key keeps the position of
                // its first insertion.
                values.put(in.readUTF(), value);
            }
        } catch (IOException | ClassNotFoundException e) {
            // Truncated or corrupt bytes, bytes written by something else, and a value whose class
            // cannot be found all give null. An empty array fails on the stream header.
            return null;
        }
        return new WorkOutput(values);
    }
}
