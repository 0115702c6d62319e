/*
 * Reads one entry of a FlatBuffers-encoded table. The root table holds a vector of tables at
 * vtable offset 6, and this entry picks its element by index. From that element it reads an int
 * vector of codepoints at offset 16 and a single int at offset 4. getAccessor points a per-thread
 * TableAccessor at the entry's table, and codepointAt and toString read their fields through it.
 */
package com.alvatia.public_classes;

import java.nio.ByteBuffer;

public final class CodepointTable {
    /**
     * One accessor per thread is reused, so each getAccessor call repositions the same object; a
     * reader must be done with the previous accessor before calling again on that thread.
     */
    public static final ThreadLocal accessorCache = new ThreadLocal();
    public final int index;
    public volatile int lazyValue = 0;
    public final CacheHolder table;

    public CodepointTable(CacheHolder cacheHolder, int index) {
        this.table = cacheHolder;
        this.index = index;
    }

    public final int codepointAt(int i) {
        FlatBufferTable accessor = getAccessor();
        int offset = accessor.offset(16);
        if (offset != 0) {
            ByteBuffer byteBuffer = (ByteBuffer) accessor.buffer;
            int vectorPosition = accessor.position + offset;
            // The field holds a relative offset to the vector, whose length int sits at its start,
            // with elements following 4 bytes later. For example, a field at 100 holding 20 puts
            // the length at 120 and element 2 at 120+4+8=132. i must be below that length, as
            // toString's loop ensures.
            return byteBuffer.getInt((i * 4) + byteBuffer.getInt(vectorPosition) + vectorPosition + 4);
        }
        return 0;
    }

    // Positions the per-thread accessor on this entry's table inside the root table.
    public final TableAccessor getAccessor() {
        ThreadLocal threadLocal = accessorCache;
        TableAccessor tableAccessor = (TableAccessor) threadLocal.get();
        if (tableAccessor == null) {
            tableAccessor = new TableAccessor();
            threadLocal.set(tableAccessor);
        }
        FlatBufferTable flatBufferTable = (RootTable) this.table.rootTable;
        int offset = flatBufferTable.offset(6);
        if (offset != 0) {
            int vectorPosition = offset + flatBufferTable.position;
            int elementsStart = (vectorPosition + ((ByteBuffer) flatBufferTable.buffer).getInt(vectorPosition)) + 4;
            int elementPosition = (this.index * 4) + elementsStart;
            offset = elementPosition + ((ByteBuffer) flatBufferTable.buffer).getInt(elementPosition);
            ByteBuffer byteBuffer = (ByteBuffer) flatBufferTable.buffer;
            tableAccessor.buffer = byteBuffer;
            if (byteBuffer != null) {
                tableAccessor.position = offset;
                // The vtable start is found by subtracting the signed int stored at the table's
                // position, and the vtable's first short gives its size.
                elementsStart = offset - byteBuffer.getInt(offset);
                tableAccessor.vtableStart = elementsStart;
                offset = ((ByteBuffer) tableAccessor.buffer).getShort(elementsStart);
                tableAccessor.vtableSize = offset;
            } else {
                tableAccessor.position = 0;
                tableAccessor.vtableStart = 0;
                tableAccessor.vtableSize = 0;
                return tableAccessor;
            }
        }
        return tableAccessor;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append("");
        FlatBufferTable accessor = getAccessor();
        int offset = accessor.offset(4);
        sb.append(Integer.toHexString(offset != 0 ? ((ByteBuffer) accessor.buffer).getInt(offset + accessor.position) : 0));
        sb.append(", codepoints:");
        accessor = getAccessor();
        offset = accessor.offset(16);
        int count = 0;
        if (offset != 0) {
            offset += accessor.position;
            // The int at the vector's start is its element count, which bounds the loop below.
            count = ((ByteBuffer) accessor.buffer).getInt(offset + ((ByteBuffer) accessor.buffer).getInt(offset));
        }
        for (int i = 0; i < count; i++) {
            sb.append(Integer.toHexString(codepointAt(i)));
            sb.append(" ");
        }
        return sb.toString();
    }
}
