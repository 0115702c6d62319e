/*
 * Static helpers over MutableMap. The first merges another map's entries into a target, copying
 * the target first when it is not mutable; the second inspects a map for a given value.
 */
package com.alvatia.public_classes;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;

public final class MapUtils {
    public static MutableMap mergeMaps(Object target, Object other) {
        MutableMap mutableMap = (MutableMap) target;
        AbstractMap map = (MutableMap) other;
        // An empty source returns the target as passed, so no copy is made even when the target is
        // not mutable.
        if (!map.isEmpty()) {
            if (!mutableMap.isMutable) {
                // The copy is what gets filled and returned, so the caller's original map stays
                // unchanged in that case.
                mutableMap = mutableMap.mutableCopy();
            }
            mutableMap.ensureMutable();
            if (!map.isEmpty()) {
                mutableMap.putAll(map);
            }
        }
        return mutableMap;
    }

    public static void checkNoEntries(Object target, Object entryValue) {
        MutableMap map = (MutableMap) target;
        // With a null value, an empty map returns at once.
        if (entryValue == null) {
            if (!map.isEmpty()) {
                Iterator it = map.entrySet().iterator();
                if (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    entry.getKey();
                    entry.getValue();
                    throw null;
                }
                return;
            }
            return;
        }
        io.sentry.b2.f();
    }
}
