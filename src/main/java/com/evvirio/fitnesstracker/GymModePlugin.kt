/*
 * Connects Capacitor JavaScript to GymModeService through action intents for arm, update and stop.
 * State answers come from the service's static fields. The stopped event returns through a
 * callback that the plugin sets on the service in load and clears in handleOnDestroy.
 */
package com.evvirio.fitnesstracker

import android.content.Context
import android.os.Build

import app.insets.ForegroundServiceStarter

import app.pickup.GymSetsLock

import com.getcapacitor.annotation.CapacitorPlugin

import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod

import intents.IntentFactory

import org.json.JSONArray

/**
 * Bridge to [GymModeService]. JS arms the service with the rest timer + audio config and listens
 * for "stopped".
 *
 * Methods:
 *  - [arm]       start (or re-arm) the service with the rest/min-set/audio config.
 *  - [disarm]    stop the service if it is running.
 *  - [getState]  { active, paused, setsDetected }.
 *  - [update]    tweak rest/min/audio of a running service without re-arming.
 *  - [getSets]   { sets: [...] } read from the saved set journal.
 *  Event:
 *  - stopped     emitted when the service stops, { active, paused, setsDetected, reason }.
 */
@CapacitorPlugin(name = "GymMode")
class GymModePlugin : Plugin() {

    /**
     * Callers override active after arm or disarm because startService is asynchronous, so running
     * may not have changed yet.
     */
    private fun stateJs(): JSObject {
        val r = JSObject()
        r.put("active", GymModeService.running)
        r.put("paused", GymModeService.paused)
        r.put("setsDetected", GymModeService.setCount)
        return r
    }

    @PluginMethod
    fun arm(call: PluginCall) {
        try {
            val ctx = context
            // Missing options fall back to 90 s rest, 10 s minimum set and "duck" audio. A re-arm
            // without options therefore sends these defaults and not earlier update values.
            val restSeconds = call.getInt("restSeconds", null) ?: 90
            val minSetSeconds = call.getInt("minSetSeconds", null) ?: 10
            val audioMode = call.getString("audioMode", null) ?: "duck"
            val startIntent = IntentFactory.serviceIntent(ctx, "com.evvirio.fitnesstracker.gym.ARM")
                .putExtra("restSeconds", restSeconds)
                .putExtra("minSetSeconds", minSetSeconds)
                .putExtra("audioMode", audioMode)
            // From API 26 a service started from the background must go through
            // startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ForegroundServiceStarter.startForegroundService(ctx, startIntent)
            else ctx.startService(startIntent)
            val r = stateJs()
            r.put("active", true)
            call.resolve(r)
        } catch (e: Exception) {
            call.reject(e.message ?: "Couldn't start gym mode", e)
        }
    }

    @PluginMethod
    fun disarm(call: PluginCall) {
        // STOP is sent only while running is true, so a second disarm sends no intent and never
        // starts the service just to stop it.
        if (GymModeService.running) {
            val ctx = context
            ctx.startService(IntentFactory.serviceIntent(ctx, "com.evvirio.fitnesstracker.gym.STOP"))
        }
        val r = stateJs()
        r.put("active", false)
        call.resolve(r)
    }

    @PluginMethod
    fun getState(call: PluginCall) { call.resolve(stateJs()) }

    @PluginMethod
    fun update(call: PluginCall) {
        if (!GymModeService.running) { call.resolve(stateJs()); return }  // don't start a service
        val ctx = context
        val intent = IntentFactory.serviceIntent(ctx, "com.evvirio.fitnesstracker.gym.UPDATE")
        // Only options the caller passed are put in the intent. Absent keys are left out rather
        // than filled with defaults.
        call.getInt("restSeconds", null)?.let { intent.putExtra("restSeconds", it.toInt()) }
        call.getInt("minSetSeconds", null)?.let { intent.putExtra("minSetSeconds", it.toInt()) }
        call.getString("audioMode", null)?.let { intent.putExtra("audioMode", it) }
        ctx.startService(intent)
        call.resolve(stateJs())
    }

    @PluginMethod
    fun getSets(call: PluginCall) {
        val r = JSObject()
        val ctx = context
        // Reading and parsing happen under GymSetsLock. A missing key or malformed JSON gives an
        // empty array instead of a rejection.
        val arr = synchronized(GymSetsLock) {
            val json = ctx.applicationContext.getSharedPreferences("apex_gym_sets", Context.MODE_PRIVATE)
                .getString("sets", null)
            try { if (json == null) JSONArray() else JSONArray(json) } catch (e: Exception) { JSONArray() }
        }
        r.put("sets", arr)
        call.resolve(r)
    }

    // --- stopped event -----------------------------------------------------

    override fun load() {
        // The service's static field keeps this plugin reachable until handleOnDestroy clears it.
        // Only the last loaded plugin gets stopped events.
        GymModeService.onStoppedCallback = { reason -> notifyStopped(this, reason) }
    }

    override fun handleOnDestroy() {
        GymModeService.onStoppedCallback = null
        super.handleOnDestroy()
    }

    companion object {
        private fun notifyStopped(self: GymModePlugin, reason: String) {
            val r = self.stateJs()
            r.put("reason", reason)
            // Passing true retains the event for a listener that registers later.
            self.notifyListeners("stopped", r, true)
        }
    }
}
