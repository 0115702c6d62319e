package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/** One stored batch of behavioural detail records; DetailBatch() is an empty one. */
data class DetailBatch(
    @SerializedName("a") private val entries: MutableList<Any?> = mutableListOf(),
    @SerializedName("b") private val events: MutableList<Any?> = mutableListOf(),
    @SerializedName("c") private val samples: MutableList<Any?> = mutableListOf(),
    @SerializedName("d") private val readings: MutableList<Any?> = mutableListOf(),
    @SerializedName("e") private val records: MutableList<Any?> = mutableListOf()
) {
    fun getEntries(): List<Any?> = entries
    fun getEvents(): List<Any?> = events
    fun getSamples(): List<Any?> = samples
    fun getReadings(): List<Any?> = readings
    fun getRecords(): List<Any?> = records

    /** A copy with its own lists, to serialize while the store goes on. */
    fun toPayload(): DetailBatch = DetailBatch(ArrayList(entries), ArrayList(events), ArrayList(samples), ArrayList(readings), ArrayList(records))
}
