package com.alvatia.public_classes

/**
 * The SDK's record of reported events, kept in memory in the order they arrive.
 */
object FileCache {
    class Entry(val type: Int, val event: ReportEvent, val source: String?, val time: Long, val message: String?, val extra: Any?)

    @JvmField
    val entries: MutableList<Entry> = java.util.Collections.synchronizedList(ArrayList())

    /** Whether reported events wait in the record. */
    val isPending: Boolean get() = entries.isNotEmpty()

    @JvmStatic
    fun record(config: CaptureConfig, event: ReportEvent, source: String?, time: Long = 0L, message: String?, extra: Any? = null) {
        entries.add(Entry(config.type, event, source, time, message, extra))
    }
}
