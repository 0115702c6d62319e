/*
 * Runs getprop, parses each line of the form [key]: [value] into a map, and caches that map in a
 * volatile field. readAll loads on first use and returns a non-null copy.
 */
package com.alvatia.public_classes

/** The device's system properties as getprop lists them, read once and kept. */
object SystemProperties {
    @JvmField
    @Volatile
    var cache: MutableMap<String?, String?>? = null

    fun load() {
        val properties = HashMap<String?, String?>()
        try {
            // Greedy groups with matchEntire: for the line [ro.x]: [a] the key is ro.x and the
            // value is a, and lines that do not match are dropped.
            val pattern = Regex("""\[(.*)]: \[(.*)]""")
            Runtime.getRuntime().exec("getprop").inputStream.bufferedReader().useLines { lines ->
                lines.mapNotNull { pattern.matchEntire(it) }.forEach { properties[it.groupValues[1]] = it.groupValues[2] }
            }
        } catch (e: Exception) {
            // Without getprop the map stays empty, so every property reads as unknown.
        }
        cache = properties
    }

    /** Every property, read on first use. */
    fun readAll(): Map<String, String> {
        // Two threads can both load on first use; the later assignment wins, and each map is
        // complete before it is assigned.
        if (cache == null) load()
        // Null keys or values become empty strings in the returned copy.
        return cache.orEmpty().entries.associate { (key, value) -> key.orEmpty() to value.orEmpty() }
    }
}
