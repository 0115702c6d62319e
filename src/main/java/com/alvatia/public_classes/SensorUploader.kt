/*
 * Collects motion, magnetic and pressure readings and hands them to FileEventFlusher in one-second
 * batches. startSensors registers this object as the listener for each available sensor and starts
 * a coroutine on the IO dispatcher. Every second, that coroutine swaps currentBatch between two
 * AllSensorsData objects and passes the filled one to addSensorData. onSensorChanged appends each
 * reading to whichever batch is current, under the same lock as the swap. Events are dropped until
 * a successful startSensors sets the shared registered flag.
 */
package com.alvatia.public_classes

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SensorUploader(val context: Context?) : SensorEventListener {

    /**
     * Null when context is null or the service is missing; every sensor below is then null and
     * nothing gets registered.
     */
    val sensorManager: SensorManager? = context?.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    val listener = this
    val accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    val gyroscope = sensorManager?.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
    val magnetometer = sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
    val pressureSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_PRESSURE)
    val sensors = listOf(accelerometer, gyroscope, magnetometer, pressureSensor)
    val session = FileEventFlusher
    var started = false
    var writeJob : Job? = null

    companion object {
        /**
         * Shared by all instances through the companion: once any instance registers, the others
         * skip registration and accept events.
         */
        @JvmField var registered = false
        @JvmField var writing = false
    }

    fun startSensors(): Boolean {
        return if (BehaviouralConfigProvider.isInitialized() && BehaviouralConfigProvider.getConfig().isSensorEnabled()) {
            // register each available sensor once
            if (!registered) {
                sensors.forEach {
                    if (it != null && sensorManager != null) {
                        val sa = when (it.type) {
                            Sensor.TYPE_PRESSURE -> SensorManager.SENSOR_DELAY_NORMAL
                            else -> (1000000L / BehaviouralConfigProvider.getConfig().getSensorFrequency().coerceIn(1L, 200L)).toInt()
                        }
                        sensorManager.registerListener(listener, it, sa) }
                }
                registered = true}
            if(!started){
                started = true
                val job = writeJob
                // A new writer starts only when none exists or the previous one has ended.
                if (job == null || !job.isActive) writeJob = CoroutineScope(Dispatchers.IO).launch(
                    CoroutineName("SensorListener_startWritingData")
                ) {
                    // alternate between the two copies of the queue while sampling runs
                    while (isActive) {
                        delay(1000L)
                        val filled = synchronized(initialSnapshot) {
                            val batch = currentBatch
                            // The swap happens under the same lock as onSensorChanged, so each
                            // reading lands in exactly one batch; the batch that was filling is
                            // the one returned.
                            currentBatch = if (currentBatch === initialSnapshot.first) initialSnapshot.second else initialSnapshot.first
                            batch
                        }
                        session.addSensorData(filled)
                    }
                }
            }
            writing = true
            // The else branch returns false with nothing registered when the config is not
            // initialized or sensors are disabled.
            true
        } else { false }
    }

    // two copies of the session's queue; readings start in the first one
    val initialSnapshot = AllSensorsData().let { Pair(it, AllSensorsData()) }

    var currentBatch = initialSnapshot.first

    // last event timestamp per sensor name, -1 until a reading arrives
    val lastTimestamps = linkedMapOf(
        accelerometer?.name.toString() to -1L,
        gyroscope?.name.toString() to -1L,
        magnetometer?.name.toString() to -1L,
        pressureSensor?.name.toString() to -1L
    )

    override fun onSensorChanged(event: SensorEvent) {
        if (registered) {
            registered = true
            lastTimestamps[event.sensor.name] = event.timestamp
            // Event timestamps are in nanoseconds, so 1500000000 ns becomes 1500 ms.
            val instant = event.timestamp / 1000000L
            val sensor = event.sensor
            synchronized(initialSnapshot) {
            if (sensor == accelerometer) {
                currentBatch?.accelerometerData?.add(BehaviouralSensorData(instant, ArrayList(event.values.asList())).copy())
            } else if (sensor == gyroscope) {
                currentBatch?.gyroscopeData?.add(BehaviouralSensorData(instant, ArrayList(event.values.asList())).copy())
            } else if (sensor == pressureSensor) {
                currentBatch?.pressureData?.add(BehaviouralSensorData(instant, ArrayList(event.values.asList())).copy())
            } else if (sensor == magnetometer) {
                currentBatch?.magneticFieldData?.add(BehaviouralSensorData(instant, ArrayList(event.values.asList())).copy())
            }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // Not used
    }

}
