/*
 * Compare-and-swap of an ObjectNode field through Unsafe that retries when the swap fails but the
 * field still holds the expected value.
 */
package com.alvatia.public_classes;

import sun.misc.Unsafe;

public abstract class CasHelper {
    // retries while the field still holds the expected value
    public static boolean compareAndSwap(Unsafe unsafe, UnsafeTarget unsafeTarget, long offset, ObjectNode expected, ObjectNode update) {
        do {
            if (unsafe.compareAndSwapObject(unsafeTarget, offset, expected, update)) {
                return true;
            }
        } while (unsafe.getObject(unsafeTarget, offset) == expected);
        // Reached only once the field holds something other than expected.
        return false;
    }
}
