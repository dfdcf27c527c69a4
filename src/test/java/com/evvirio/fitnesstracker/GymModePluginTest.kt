/*
 * Tests GymModePlugin end to end through GymHost. Each test arms or updates the plugin and moves
 * the fake accelerometer through sets and pick-ups. It then checks getState, the getSets journal,
 * the next rest alarm and the service's notification. State is compared as exact JSON strings, so
 * the key order active, paused, setsDetected is part of what is checked.
 */
package com.evvirio.fitnesstracker

import android.app.AlarmManager
import android.content.Context
import android.content.ContextWrapper
import android.content.ComponentName
import android.content.Intent
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GymModePluginTest {
    private val host = GymHost()
    private val plugin = host.plugin

    private fun state() = host.call(plugin::getState).resolved.toString()

    private fun sets() = host.call(plugin::getSets).resolved.getJSONArray("sets")

    /**
     * The earliest alarm still scheduled; the !! fails the test when there is none.
     */
    private fun nextAlarm() = shadowOf(host.app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!

    /** One set lying down for [seconds], then picked up. */
    private fun set(seconds: Double) {
        host.flat(seconds)
        host.upright(1.0)
    }

    @Test
    fun armStartsTheForegroundServiceWithOptionsOrDefaults() {
        // Called directly rather than through host.call, so the started intent stays queued for
        // inspection. nextStartedService then takes it off the queue, so the next host.call
        // delivers only its own intent.
        plugin.arm(PluginCall(JSObject()))
        val defaults = shadowOf(host.app).nextStartedService
        assertEquals("com.evvirio.fitnesstracker.gym.ARM", defaults.action)
        assertEquals(ComponentName(host.app, GymModeService::class.java), defaults.component)
        // With no options, arm sends a rest of 90 s, a minimum set of 10 s and the audio mode
        // "duck".
        assertEquals(listOf(90, 10, "duck"), listOf(defaults.getIntExtra("restSeconds", 0), defaults.getIntExtra("minSetSeconds", 0), defaults.getStringExtra("audioMode")))

        val call = host.call(plugin::arm, "restSeconds" to 60, "minSetSeconds" to 8, "audioMode" to "pause")
        assertEquals("""{"active":true,"paused":false,"setsDetected":0}""", call.resolved.toString())
        // The service went to the foreground with notification id 4201, the one notificationAction
        // reads.
        assertEquals(4201, shadowOf(host.service!!.get()).lastForegroundNotificationId)
        assertEquals("""{"active":true,"paused":false,"setsDetected":0}""", state())
    }

    @Test
    fun armFailureRejectsWithTheMessageOrTheDefault() {
        for ((message, expected) in listOf("not allowed" to "not allowed", null to "Couldn't start gym mode")) {
            val refusing = object : ContextWrapper(host.app) {
                // Every start attempt throws; the second round uses a null message to reach the
                // default text.
                override fun startForegroundService(service: Intent) = throw IllegalStateException(message)
            }
            val call = PluginCall(JSObject())
            // A fresh plugin is built on the refusing context, so the host's plugin and its
            // service are left untouched.
            GymModePlugin().apply { setContext(refusing) }.arm(call)
            assertEquals(expected, call.rejectMessage)
            assertNull(call.resolved)
        }
    }

    @Test
    fun aSetIsCountedJournaledAndStartsTheRestButAnEarlyPickUpIsNot() {
        host.call(plugin::arm, "restSeconds" to 60, "minSetSeconds" to 8, "audioMode" to "pause")
        host.upright(1.0)
        set(12.0)
        set(6.0)
        // The 12 s set counts, but the 6 s one is under minSetSeconds 8, so setsDetected stays 1.
        assertEquals("""{"active":true,"paused":false,"setsDetected":1}""", state())
        val journal = sets()
        assertEquals(1, journal.length())
        val downForMs = journal.getJSONObject(0).getLong("downForMs")
        // 12 s of flat samples is 600 events 20 ms apart; the range allows the measured down time
        // to come out up to a second shorter.
        assertTrue("$downForMs", downForMs in 11_000..12_000)
        val alarm = nextAlarm()
        // The rest alarm is due restSeconds after the set's journal time: at + 60 000 ms.
        assertEquals(journal.getJSONObject(0).getLong("at") + 60_000, alarm.triggerAtMs)
        // The alarm's PendingIntent carries the audio mode chosen at arm.
        assertEquals("pause", shadowOf(alarm.operation).savedIntent.getStringExtra("audioMode"))
    }

    @Test
    fun updateWhileRunningChangesTheNextSetAndRestWithoutReArming() {
        host.call(plugin::arm)
        set(12.0)
        // The first 12 s set counted under the default 10 s minimum; after this update the minimum
        // is 15 s, so the next 12 s set must not count.
        host.call(plugin::update, "minSetSeconds" to 15, "restSeconds" to 30, "audioMode" to "pause")
        set(12.0)
        assertEquals(1, sets().length())
        set(16.0)
        val journal = sets()
        assertEquals("""{"active":true,"paused":false,"setsDetected":2}""", state())
        // The alarm follows the updated 30 s rest, at the second set's at + 30 000 ms rather than
        // the default 90 000.
        assertEquals(journal.getJSONObject(1).getLong("at") + 30_000, nextAlarm().triggerAtMs)
        assertEquals("pause", shadowOf(nextAlarm().operation).savedIntent.getStringExtra("audioMode"))
    }

    @Test
    fun updateWhileStoppedStartsNothing() {
        val call = host.call(plugin::update, "restSeconds" to 30)
        // Update on a stopped plugin still resolves, with the inactive state.
        assertEquals("""{"active":false,"paused":false,"setsDetected":0}""", call.resolved.toString())
        // No intent was queued, so update neither starts nor re-arms the service.
        assertNull(shadowOf(host.app).nextStartedService)
    }

    @Test
    fun getSetsGivesAnEmptyListForAMissingOrBrokenJournal() {
        assertEquals("[]", sets().toString())
        // commit writes synchronously, so the broken JSON is in place before getSets reads it.
        host.app.getSharedPreferences("apex_gym_sets", Context.MODE_PRIVATE).edit().putString("sets", "{broken").commit()
        assertEquals("[]", sets().toString())
    }

    @Test
    fun disarmStopsTheServiceAndTheStoppedEventTellsWhy() {
        val events = mutableListOf<JSONObject>()
        host.call(plugin::arm)
        // No listener exists yet, so the stopped event from this disarm is held back by the
        // plugin.
        val disarm = host.call(plugin::disarm)
        assertEquals("""{"active":false,"paused":false,"setsDetected":0}""", disarm.resolved.toString())
        // The event was retained until a listener came.
        plugin.addListener("stopped") { events.add(it) }
        host.call(plugin::arm)
        // Taps the notification's Stop action; the service only sees it once the intent is
        // delivered.
        notificationAction("Stop").send()
        host.deliverServiceIntents()
        // The retained event arrives first, then the one from the notification.
        assertEquals(listOf("disarmed", "notification"), events.map { it.getString("reason") })
        assertEquals(false, events[1].getBoolean("active"))
        // The service stopped itself, so GymHost dropped its controller.
        assertNull(host.service)
    }

    @Test
    fun whilePausedNoSetIsCounted() {
        host.call(plugin::arm)
        notificationAction("Pause").send()
        host.deliverServiceIntents()
        assertEquals("""{"active":true,"paused":true,"setsDetected":0}""", state())
        set(12.0)
        // The 12 s set just held fell while paused and was not counted.
        notificationAction("Resume").send()
        host.deliverServiceIntents()
        set(12.0)
        // Only the set held after Resume counts.
        assertEquals("""{"active":true,"paused":false,"setsDetected":1}""", state())
    }

    /**
     * Finds the action on notification 4201 by its title; first throws when no action matches.
     */
    private fun notificationAction(title: String) =
        shadowOf(host.app.getSystemService(android.app.NotificationManager::class.java)).getNotification(4201)
            .actions.first { it.title == title }.actionIntent
}
