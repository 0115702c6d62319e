/*
 * Codec for maps with string keys that stores each entry as two consecutive elements: the key at
 * an even index and its value at the next one. Decoding reads a key and then requires the value's
 * index to be exactly one greater; serializing walks the entries and writes key and value pairs,
 * advancing the index by two. Both paths cast this to LinkedMapCodec to get the map descriptor, so
 * subclasses must be that type.
 */
package com.alvatia.public_classes;

import java.util.Iterator;
import java.util.Map;

public abstract class MapFieldCodec extends CollectionCodec {
    public final Codec valueCodec;

    public MapFieldCodec(Codec codec) {
        super();
        this.valueCodec = codec;
    }

    @Override
    public final void mergeEntry(ElementDecoder decoder, int i, Object obj) {
        Map map = (Map) obj;
        map.getClass();
        LinkedMapCodec linkedMapCodec = (LinkedMapCodec) this;
        StringCodec stringCodec = StringCodec.INSTANCE;
        MapDescriptor descriptor = linkedMapCodec.descriptor;
        Object key = decoder.decodeElement(descriptor, i, stringCodec, null);
        int valueIndex = decoder.nextIndex(descriptor);
        // For a key at index 4, the value must come back at index 5; any other index raises an
        // error that reports both numbers.
        if (valueIndex == i + 1) {
            boolean containsKey = map.containsKey(key);
            Codec codec = this.valueCodec;
            // If the key already exists and the value is not scalar, the existing value is passed
            // in so the decoder can merge into it; otherwise a fresh value replaces it.
            map.put(key, (containsKey && !(codec.getDescriptor().getKind() instanceof ScalarKind)) ? decoder.decodeElement(descriptor, valueIndex, codec, MapLookup.valueFor(key, map)) : decoder.decodeElement(descriptor, valueIndex, codec, null));
        } else {
            SerializationErrors.raise(Strings.joinWithInts(i, valueIndex, "Value must follow key in a map, index for key: ", ", returned index for value: "));
        }
    }

    @Override
    public final void serialize(OutputEncoder outputEncoder, Object obj) {
        sizeOf(obj);
        LinkedMapCodec linkedMapCodec = (LinkedMapCodec) this;
        OutputEncoder streamEncoder = (StreamEncoder) outputEncoder;
        MapDescriptor descriptor = linkedMapCodec.descriptor;
        descriptor.getClass();
        StructureEncoder structure = streamEncoder.beginStructure(descriptor);
        Iterator iterator = iteratorOf(obj);
        int i = 0;
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            // Indices for entry n are 2n and 2n+1: the first entry uses 0 and 1, the second 2 and
            // 3.
            int valueIndex = i + 1;
            StringCodec stringCodec = StringCodec.INSTANCE;
            StreamEncoder elementEncoder = (StreamEncoder) structure;
            elementEncoder.encodeElement(descriptor, i, stringCodec, key);
            i += 2;
            elementEncoder.encodeElement(descriptor, valueIndex, this.valueCodec, value);
        }
        structure.endStructure(descriptor);
    }
}
