/*
 * Buffers behavioural events by kind and hands them off in batches: collectors append through the
 * accessor lists, isEmpty tells whether anything is waiting, and drain swaps the contents out for
 * upload. Gson writes each part under a one-letter key.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName
import java.util.Collections

/**
 * The behavioural events collected since the last upload; listeners add from the main thread while
 * the writer drains from IO, so every list is synchronized.
 */
class BehaviouralBiometricsData(
    @SerializedName("a") private val moves: MutableList<MoveEvent> = Collections.synchronizedList(ArrayList()),
    @SerializedName("b") private val swipes: MutableList<OnFling> = Collections.synchronizedList(ArrayList()),
    @SerializedName("c") private val scrolls: MutableList<OnScrollEvent> = Collections.synchronizedList(ArrayList()),
    @SerializedName("d") private val longPresses: MutableList<LongPressEvent> = Collections.synchronizedList(ArrayList()),
    @SerializedName("e") private val taps: MutableList<TapEvent> = Collections.synchronizedList(ArrayList()),
    @SerializedName("f") private val texts: MutableList<TextChangeEvent> = Collections.synchronizedList(ArrayList()),
    @SerializedName("g") private val focuses: MutableList<FocusEvent> = Collections.synchronizedList(ArrayList()),
    @SerializedName("h") private val sensors: AllSensorsData = AllSensorsData()
) {
    /**
     * The accessors return the live lists, not copies, so callers that add to them add to this
     * batch; iterating one needs a lock on that list.
     */
    fun moveEvents(): MutableList<MoveEvent> = moves
    fun swipeEvents(): MutableList<OnFling> = swipes
    fun scrollEvents(): MutableList<OnScrollEvent> = scrolls
    fun longPressEvents(): MutableList<LongPressEvent> = longPresses
    fun tapEvents(): MutableList<TapEvent> = taps
    fun textEvents(): MutableList<TextChangeEvent> = texts
    fun focusEvents(): MutableList<FocusEvent> = focuses
    fun sensorData(): AllSensorsData = sensors

    /**
     * Empty means all seven lists are empty and the sensor data equals a freshly built
     * AllSensorsData, compared under the sensors lock.
     */
    fun isEmpty(): Boolean = listOf(moves, swipes, scrolls, longPresses, taps, texts, focuses).all { it.isEmpty() } &&
        synchronized(sensors) { sensors == AllSensorsData() }

    /** Moves everything collected so far into a new batch and leaves this one empty. */
    fun drain(): BehaviouralBiometricsData {
        // The copy and the clear happen under the list's own lock, so an event added at the same
        // time lands either in the batch or here, never lost or doubled.
        fun <T> take(list: MutableList<T>): MutableList<T> = synchronized(list) { ArrayList(list).also { list.clear() } }
        val sensorCopy = synchronized(sensors) { sensors.deepCopy().also { sensors.clear() } }
        return BehaviouralBiometricsData(take(moves), take(swipes), take(scrolls), take(longPresses), take(taps), take(texts), take(focuses), sensorCopy)
    }
}
