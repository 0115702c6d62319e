/*
 * Packs a text size into one long, with the float's bits in the low 32 bits and a unit type in
 * bits 32 to 39. The static helpers decode such longs directly, and an instance wraps one long for
 * equals, hashCode and toString.
 */
package com.alvatia.public_classes;

public final class TextUnit
{
    public static final TextUnit2[] UNITS;

    static
    {
        // The three type values keep the type in the upper word: 0, 1 << 32 (4294967296) and 2 <<
        // 32 (8589934592).
        TextUnit2[] arr = new TextUnit2[3];
        TextUnit2 sp = new TextUnit2(0L);

        arr[0] = sp;
        sp = new TextUnit2(4294967296L);

        arr[1] = sp;
        sp = new TextUnit2(8589934592L);

        arr[2] = sp;
        UNITS = arr;
    }

    public final long packedValue;

    public static final long NAN_BITS = 0x00000000FFFFFFFFL & Float.floatToRawIntBits(Float.NaN);

    public TextUnit(long packed)
    {
        this.packedValue = packed;
    }

    public static final boolean isSame(long a, long b) {
        return a == b;
    }

    public static final long getTypeValue(long packed)
    {
        // Only bits 32 to 39 are read, giving index 0 to 255; for (1L << 32) | floatBits(16f) the
        // index is 1 and the result is 4294967296, and any index above 2 throws
        // ArrayIndexOutOfBoundsException.
        int index = (int) ((packed & (0xFFL << 32)) >>> 32);
        return UNITS[index].packedValue;
    }

    public static final float getFloatValue(long packed)
    {
        // Reinterprets the low 32 bits as float bits; for example 0x41800000 decodes to 16.0.
        return Float.intBitsToFloat((int) (packed & 0xFFFFFFFFL));
    }

    public static String formatUnit(long packed)
    {
        long type = getTypeValue(packed);
        // Type 0 prints "Unspecified" without reading the float; types 1 and 2 both print the
        // float alone, so a 16f size shows as "16.0" either way.
        if (TextUnit2.rawEquals(type, 0L)) return "Unspecified";
        if (TextUnit2.rawEquals(type, 4294967296L)) return getFloatValue(packed) + "";
        if (TextUnit2.rawEquals(type, 8589934592L)) return getFloatValue(packed) + "";
        return "Invalid";
    }

    @Override
    public final boolean equals(Object o)
    {
        if (o instanceof TextUnit)
        {
            long other = ((TextUnit)o).packedValue;
            // Equality compares the raw packed bits, so two values are equal only if both type and
            // float bits match.
            return packedValue == other;
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        return Long.hashCode(packedValue);
    }

    @Override
    public final String toString()
    {
        return formatUnit(packedValue);
    }
}
