/*
 * Turns accelerometer readings into shake callbacks. start() looks up the default accelerometer
 * and registers this object for SENSOR_DELAY_GAME updates, and stop() unregisters it. In
 * onSensorChanged, a sample is used only if at least UPTATE_INTERVAL_TIME ms have passed since the
 * last one it used. Its change from the stored x, y and z is scaled by the elapsed time and
 * compared with SPEED_SHRESHOLD, and the callback given to setOnShakeListener runs when the
 * threshold is reached.
 */
package com.lorleto.app.ui.me.order.dialog

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * 摇一摇
 */
class ShakeListener(private val mContext: Context) : SensorEventListener {

    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null

    /**
     * Starts at 0, so the first event always passes the interval check; its very large diffTime
     * keeps that first computed speed close to zero.
     */
    private var lastUpdateTime: Long = 0
    private var lastX: Float = 0f
    private var lastY: Float = 0f
    private var lastZ: Float = 0f

    private var onShakeListener: OnShakeListenerCallBack? = null

    fun start() {
        sensorManager = mContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        if (sensorManager != null) {
            sensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        }
        // Registration happens only when the device reports an accelerometer; without one, no
        // events ever arrive.
        if (sensor != null) {
            sensorManager!!.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)
        }
    }

    fun stop() {
        sensorManager!!.unregisterListener(this)
    }


    override fun onSensorChanged(event: SensorEvent) {
        val currentTime = System.currentTimeMillis()
        val diffTime = currentTime - lastUpdateTime
        // Samples closer together than the interval are dropped without touching the stored time
        // or coordinates.
        if (diffTime < UPTATE_INTERVAL_TIME) {
            return
        }
        lastUpdateTime = currentTime
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
        val deltaX = x - lastX
        val deltaY = y - lastY
        val deltaZ = z - lastZ
        lastX = x
        lastY = y
        lastZ = z

        // Distance between consecutive readings divided by elapsed ms, times 10000; e.g. deltas 3,
        // 4, 0 over 100 ms give 5 / 100 * 10000 = 500, below 7000.
        val speed = Math.sqrt((deltaX * deltaX + deltaY * deltaY).toDouble() + deltaZ * deltaZ) / diffTime * 10000
        if (speed >= SPEED_SHRESHOLD) {
            onShakeListener!!.onShake()
        }
    }

    interface OnShakeListenerCallBack {
        fun onShake()
    }

    fun setOnShakeListener(listener: OnShakeListenerCallBack?) {
        onShakeListener = listener
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    companion object {

        private const val SPEED_SHRESHOLD = 7000  //阀值
        private const val UPTATE_INTERVAL_TIME = 70  //时间变化范围
    }
}
