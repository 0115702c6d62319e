/*
 * Sizes a protobuf map entry from a schema whose first and second slots hold the key and value
 * field types. The constructor builds that schema, while sizeOf is static and reads the types back
 * from whatever schema it is given. Each half is costed as the tag size for its field number plus
 * the encoded size of its value under that field type, and the two halves are added together.
 */
package com.alvatia.public_classes;

public final class WireSizeEstimator {
    /**
     * The first slot holds the key type and the second the value type, both cast back to
     * WireFieldType by sizeOf.
     */
    public final ResultAction schema;

    public WireSizeEstimator(WireFieldType keyType, WireFieldType valueType, EntryDefaultValue entryDefaultValue) {
        this.schema = new ResultAction(10, keyType, valueType, entryDefaultValue, false);
    }

    // Encoded size of a map entry: the key as field 1 and the value as field 2.
    public static int sizeOf(ResultAction resultAction, Object obj, Object obj2) {
        WireFieldType keyType = (WireFieldType) resultAction.first;
        int i4 = WireDefaults.DEFAULT_VALUE;
        // Starts at 1 so that a boolean value, whose case assigns nothing, counts as one byte.
        int i = 1;
        // A GROUP field needs both a start and an end tag, which is why the tag size is doubled.
        int h4 = WireSizes.tagSize(1);
        GroupFieldType groupType = WireFieldType.GROUP;
        if (keyType == groupType) {
            h4 *= 2;
        }
        int h;
        int size;
        int sizeLength;
        // Cases are matched by ordinal, so which size rule applies depends on the declaration
        // order of WireFieldType; reordering that enum changes the results.
        switch (keyType.ordinal()) {
            case 0:
                ((Double) obj).getClass();
                h = 8;
                break;
            case 1:
                ((Float) obj).getClass();
                h = 4;
                break;
            case 2:
                // Variable-length size of the long value, so small values take fewer bytes.
                h = WireSizes.uint64Size(((Long) obj).longValue());
                break;
            case 3:
                h = WireSizes.uint64Size(((Long) obj).longValue());
                break;
            case 4:
                // The int is passed straight to the 64-bit varint size rather than the 32-bit one
                // used in case 12.
                h = WireSizes.uint64Size(((Integer) obj).intValue());
                break;
            case 5:
                ((Long) obj).getClass();
                h = 8;
                break;
            case 6:
                ((Integer) obj).getClass();
                h = 4;
                break;
            case 7:
                ((Boolean) obj).getClass();
                h = 1;
                break;
            case 8:
                // A string-typed value may arrive already as bytes; either way the size includes
                // the length prefix.
                if (obj instanceof ProtoBytes) {
                    size = ((ProtoBytes) obj).size();
                    sizeLength = WireSizes.uint32Size(size);
                    h = size + sizeLength;
                    break;
                }
                h = WireSizes.stringSize((String) obj);
                break;
            case 9:
                // No length prefix is added in this case, unlike case 10, which adds the varint
                // length of the message size.
                h = ((GeneratedMessageBase) ((MessageBase) obj)).serializedSize(null);
                break;
            case 10:
                size = ((GeneratedMessageBase) ((MessageBase) obj)).serializedSize(null);
                sizeLength = WireSizes.uint32Size(size);
                h = size + sizeLength;
                break;
            case 11:
                if (obj instanceof ProtoBytes) {
                    size = ((ProtoBytes) obj).size();
                    sizeLength = WireSizes.uint32Size(size);
                    h = size + sizeLength;
                    break;
                }
                // A value that is not a ProtoBytes must be a byte[], sized as its length plus the
                // varint length of that length.
                size = ((byte[]) obj).length;
                sizeLength = WireSizes.uint32Size(size);
                h = size + sizeLength;
                break;
            case 12:
                h = WireSizes.uint32Size(((Integer) obj).intValue());
                break;
            case 13:
                h = WireSizes.uint64Size(((Integer) obj).intValue());
                break;
            case 14:
                ((Integer) obj).getClass();
                h = 4;
                break;
            case 15:
                ((Long) obj).getClass();
                h = 8;
                break;
            case 16:
                int intValue = ((Integer) obj).intValue();
                // Zigzag mapping keeps small magnitudes small: -1 gives (-1)^(-2) = 1, 1 gives 0^2
                // = 2, and -2 gives (-1)^(-4) = 3.
                h = WireSizes.uint32Size((intValue >> 31) ^ (intValue << 1));
                break;
            case 17:
                long longValue = ((Long) obj).longValue();
                h = WireSizes.uint64Size((longValue >> 63) ^ (longValue << 1));
                break;
            default:
                // Reached only for an ordinal past 17; it returns 0 for the whole entry, not just
                // for the key half.
                Logger2.log("There is no way to get here, but the compiler thinks otherwise.");
                return 0;
        }
        // The key half: the encoded size of the key plus its tag size.
        int i5 = h + h4;
        WireFieldType valueType = (WireFieldType) resultAction.second;
        int h5 = WireSizes.tagSize(2);
        // A GROUP value also needs a start and an end tag, as for the key.
        if (valueType == groupType) {
            h5 *= 2;
        }
        int size2;
        int sizeLength2;
        switch (valueType.ordinal()) {
            case 0:
                ((Double) obj2).getClass();
                i = 8;
                break;
            case 1:
                ((Float) obj2).getClass();
                i = 4;
                break;
            case 2:
                i = WireSizes.uint64Size(((Long) obj2).longValue());
                break;
            case 3:
                i = WireSizes.uint64Size(((Long) obj2).longValue());
                break;
            case 4:
                i = WireSizes.uint64Size(((Integer) obj2).intValue());
                break;
            case 5:
                ((Long) obj2).getClass();
                i = 8;
                break;
            case 6:
                ((Integer) obj2).getClass();
                i = 4;
                break;
            case 7:
                ((Boolean) obj2).getClass();
                // Leaves i at the 1 set at the start, which is the one-byte size of a boolean.
                break;
            case 8:
                if (obj2 instanceof ProtoBytes) {
                    size2 = ((ProtoBytes) obj2).size();
                    sizeLength2 = WireSizes.uint32Size(size2);
                    i = sizeLength2 + size2;
                    break;
                }
                i = WireSizes.stringSize((String) obj2);
                break;
            case 9:
                i = ((GeneratedMessageBase) ((MessageBase) obj2)).serializedSize(null);
                break;
            case 10:
                size2 = ((GeneratedMessageBase) ((MessageBase) obj2)).serializedSize(null);
                sizeLength2 = WireSizes.uint32Size(size2);
                i = sizeLength2 + size2;
                break;
            case 11:
                if (obj2 instanceof ProtoBytes) {
                    size2 = ((ProtoBytes) obj2).size();
                    sizeLength2 = WireSizes.uint32Size(size2);
                    i = sizeLength2 + size2;
                    break;
                }
                size2 = ((byte[]) obj2).length;
                sizeLength2 = WireSizes.uint32Size(size2);
                i = sizeLength2 + size2;
                break;
            case 12:
                i = WireSizes.uint32Size(((Integer) obj2).intValue());
                break;
            case 13:
                i = WireSizes.uint64Size(((Integer) obj2).intValue());
                break;
            case 14:
                ((Integer) obj2).getClass();
                i = 4;
                break;
            case 15:
                ((Long) obj2).getClass();
                i = 8;
                break;
            case 16:
                int intValue2 = ((Integer) obj2).intValue();
                i = WireSizes.uint32Size((intValue2 >> 31) ^ (intValue2 << 1));
                break;
            case 17:
                long longValue2 = ((Long) obj2).longValue();
                i = WireSizes.uint64Size((longValue2 >> 63) ^ (longValue2 << 1));
                break;
            default:
                Logger2.log("There is no way to get here, but the compiler thinks otherwise.");
                return 0;
        }
        // Total is value size plus value tag plus key half; with one-byte tags, a boolean key and
        // a fixed32 value give 4 + 1 + (1 + 1) = 7.
        return i + h5 + i5;
    }
}
