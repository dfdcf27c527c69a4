/*
 * Handles the rest alarm's broadcast. It clears RestTimerScheduler's pending state, switches the
 * rest notification to its over state and then plays the alert in the requested audio mode.
 */
package com.evvirio.fitnesstracker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.pickup.AudioMode
import app.pickup.GymNotifications
import app.pickup.RestTimerAudio
import app.pickup.RestTimerScheduler

/** The rest alarm's target: ends the countdown, shows that the rest is over and plays the alert. */
class RestTimerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        RestTimerScheduler.cancelPending()
        RestTimerScheduler.scheduledAt = null
        // A deadline of now shows the rest as over.
        GymNotifications.showRest(System.currentTimeMillis(), context)
        // Only the exact text pause picks PAUSE; a missing or different value ducks.
        val mode = if (intent.getStringExtra("audioMode") == "pause") AudioMode.PAUSE else AudioMode.DUCK
        RestTimerAudio.playAlert(context, mode)
    }
}
