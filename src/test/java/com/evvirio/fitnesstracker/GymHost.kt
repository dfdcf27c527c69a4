/*
 * Builds the Robolectric harness that the gym-mode tests share: a loaded GymModePlugin, a fake
 * accelerometer fed with timed samples, and a loop that turns started-service intents into a
 * running GymModeService. A test calls a plugin method through call, which then delivers any
 * queued service intents. It moves the phone with hold, flat and upright, whose events reach
 * whatever listener the service registered.
 */
package com.evvirio.fitnesstracker

import android.app.Application
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.SystemClock
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.SensorBuilder
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.Shadows.shadowOf

/** Plays Capacitor's host and Android around GymModePlugin under Robolectric. */
class GymHost {
    val app: Application = RuntimeEnvironment.getApplication()
    val plugin = GymModePlugin().apply { setContext(app); load() }

    init {
        // The service's static state outlives a test inside the same sandbox.
        GymModeService.running = false
        GymModeService.paused = false
        GymModeService.setCount = 0
    }

    private val sensorManager = app.getSystemService(SensorManager::class.java)
    /**
     * A fake accelerometer is added to the shadow SensorManager so that a listener can be
     * registered for it.
     */
    private val accelerometer = SensorBuilder.newBuilder().setType(Sensor.TYPE_ACCELEROMETER).build()
        .also { shadowOf(sensorManager).addSensor(it) }
    var service: ServiceController<GymModeService>? = null
    /**
     * Sample timestamps start at the current elapsed time and only move forward through hold.
     */
    private var sensorNanos = SystemClock.elapsedRealtimeNanos()

    /** Calls [method] as JS would, with [options], then lets Android hand the service what was sent to it. */
    fun call(method: (PluginCall) -> Unit, vararg options: Pair<String, Any>): PluginCall {
        val call = PluginCall(JSObject().apply { options.forEach { (key, value) -> put(key, value) } })
        method(call)
        deliverServiceIntents()
        return call
    }

    fun deliverServiceIntents() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            // One controller is kept across intents: create runs only when no service is alive,
            // and later intents go to the same instance.
            val controller = service ?: Robolectric.buildService(GymModeService::class.java, intent).create()
            service = controller
            controller.withIntent(intent).startCommand(0, 1)
            // A service that called stopSelf is destroyed and dropped, so the next intent creates
            // a new one.
            if (shadowOf(controller.get()).isStoppedBySelf) {
                controller.destroy()
                service = null
            }
        }
    }

    /** [seconds] of accelerometer samples at 50 Hz, all reading (x, y, z). */
    fun hold(seconds: Double, x: Float, y: Float, z: Float) {
        // 50 samples a second, truncated, so 1.0 s gives 50 samples and 0.99 s gives 49.
        repeat((seconds * 50).toInt()) {
            // 20 000 000 ns is 20 ms, one 50 Hz step; only the event timestamps advance here, not
            // Robolectric's clock or looper.
            sensorNanos += 20_000_000
            shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(x, y, z)).setTimestamp(sensorNanos).build())
        }
    }

    /** Lying on its back, still. */
    fun flat(seconds: Double) = hold(seconds, 0f, 0f, 9.81f)

    /** Held upright. */
    fun upright(seconds: Double) = hold(seconds, 0f, 9.81f, 0f)
}
