/*
 * Checks when ShakeListener reports a shake, by feeding it accelerometer events that Robolectric
 * builds. A reading counts only if it comes after the interval given in the test's comment and
 * differs strongly from the last counted reading. The test sleeps for real between readings to get
 * past that interval.
 */
package com.lorleto.app.ui.me.order.dialog

import android.hardware.Sensor
import android.hardware.SensorEvent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class ShakeListenerTest {

    /**
     * Builds an accelerometer event whose only nonzero axis is x, so the change between readings
     * is just the difference in x.
     */
    private fun event(x: Float): SensorEvent = SensorEventBuilder.newBuilder()
        .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        .setValues(floatArrayOf(x, 0f, 0f))
        .build()

    @Test
    fun onlyAStrongChangeAfterTheIntervalIsAShake() {
        var shakes = 0
        val listener = ShakeListener(RuntimeEnvironment.getApplication())
        listener.setOnShakeListener(object : ShakeListener.OnShakeListenerCallBack {
            override fun onShake() {
                shakes++
            }
        })
        listener.onSensorChanged(event(0f))
        listener.onSensorChanged(event(300f)) // within 70 ms of the last reading: dropped
        assertEquals(0, shakes)
        Thread.sleep(100)
        // Now 100 ms later, and past the interval. The jump still counts, so the dropped 300
        // reading did not become the baseline.
        listener.onSensorChanged(event(300f))
        assertEquals(1, shakes)
        Thread.sleep(100)
        // From 300 to 301 is a change of 1, below the threshold, so the count stays at 1.
        listener.onSensorChanged(event(301f)) // a gentle change is no shake
        assertEquals(1, shakes)
    }
}
