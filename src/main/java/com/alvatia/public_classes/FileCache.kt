/*
 * Keeps two kinds of SDK storage: a synchronised in-memory list of reported events, and
 * file-backed JSON stores, each a pair of files named after the store. initialize should run first
 * so the files sit in the app's files directory; until then, files() falls back to the worker's
 * directory, or else to the JVM temp directory. readList rebuilds a list from a file with the
 * shared Gson, and discardFile blanks a file that failed.
 */
package com.alvatia.public_classes

/**
 * The SDK's record of reported events, kept in memory in the order they arrive.
 */
object FileCache {
    class Entry(val type: Int, val event: ReportEvent, val source: String?, val time: Long, val message: String?, val extra: Any?)

    /**
     * The wrapper synchronises single calls such as add, but iterating the list needs a
     * synchronized block on the list itself.
     */
    @JvmField
    val entries: MutableList<Entry> = java.util.Collections.synchronizedList(ArrayList())

    /** Whether reported events wait in the record. */
    val isPending: Boolean get() = entries.isNotEmpty()

    @JvmStatic
    fun record(config: CaptureConfig, event: ReportEvent, source: String?, time: Long = 0L, message: String?, extra: Any? = null) {
        entries.add(Entry(config.type, event, source, time, message, extra))
    }

    // The sensor-data and detail-batch stores: each a pair of JSON list files under its lock, in
    // two sets that isNetworkAvailable switches between.
    @JvmField var isNetworkAvailable = true
    @JvmField val gson = com.google.gson.Gson()
    @JvmField val listType: java.lang.reflect.Type = object : com.google.gson.reflect.TypeToken<ArrayList<AllSensorsData>>() {}.type
    @JvmField val sensorDataLock = Any()
    @JvmField val alternateSensorDataLock = Any()
    @JvmField val detailBatchLock = Any()
    @JvmField val alternateDetailBatchLock = Any()
    private var dir: java.io.File? = null

    @JvmStatic fun initialize(context: android.content.Context) { dir = context.filesDir }

    private fun files(name: String): Pair<java.io.File, java.io.File> {
        val base = dir ?: SdkInstance.instance?.workerLazy?.value?.filesDir ?: java.io.File(System.getProperty("java.io.tmpdir"))
        // For example, files("detail_batch") gives detail_batch_1.json and detail_batch_2.json in
        // the chosen base directory.
        return java.io.File(base, "${name}_1.json") to java.io.File(base, "${name}_2.json")
    }

    @JvmStatic fun sensorDataFiles() = files("sensor_data")
    @JvmStatic fun alternateSensorDataFiles() = files("sensor_data_alt")
    @JvmStatic fun detailBatchFiles() = files("detail_batch")
    @JvmStatic fun alternateDetailBatchFiles() = files("detail_batch_alt")

    /** The list a store file holds; empty when the file is missing or blank. */
    @JvmStatic fun readList(file: java.io.File, type: java.lang.reflect.Type): MutableList<Any?> {
        val text = if (file.exists()) file.readText().trim() else ""
        // Gson yields null for the JSON text null, so that case also becomes an empty list.
        return if (text.isEmpty()) ArrayList() else gson.fromJson<MutableList<Any?>>(text, type) ?: ArrayList()
    }

    /** Empties a store file that could not be read or written. */
    @JvmStatic fun discardFile(file: java.io.File) {
        try { file.writeText("") } catch (e: Exception) { file.delete() }
    }
}
