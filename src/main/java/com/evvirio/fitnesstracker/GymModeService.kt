/*
 * Runs gym mode as a started foreground service driven by intent actions. ARM clears the set
 * journal, builds a new detector and starts listening to the accelerometer. UPDATE changes the
 * settings in place, PAUSE and RESUME let samples through or block them, and STOP ends the
 * service. Every SetFinished from PickupDetector is appended, under GymSetsLock, to a JSON array
 * in shared preferences; it is then counted in the companion's shared fields and followed by a
 * scheduled rest alarm. The ongoing notification is rebuilt on each change, and its buttons send
 * these same actions back here.
 */
package com.evvirio.fitnesstracker

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.IBinder
import android.os.SystemClock
import app.pickup.DetectorConfig
import app.pickup.GymNotifications
import app.pickup.GymSetsLock
import app.pickup.PickupDetector
import app.pickup.RestTimerScheduler
import app.pickup.SetFinished
import intents.IntentFactory
import org.json.JSONArray
import org.json.JSONObject

/**
 * Foreground service of gym mode: counts sets from the accelerometer while armed, journals them and
 * starts the rest timer after each. Its ongoing notification pauses, resumes and stops it.
 */
class GymModeService : Service(), SensorEventListener {
    /**
     * These defaults hold until ARM or UPDATE supplies values.
     */
    private var restSeconds = 90
    private var audioMode = "duck"
    /**
     * Built the same way as detectorConfig with its default of 10 seconds; ARM replaces it, and so
     * does a resume after a pause.
     */
    private var detector = PickupDetector(DetectorConfig(0, 10_000L))
    /**
     * Passed to onStoppedCallback in onDestroy; STOP replaces it, and otherwise the service
     * reports destroyed.
     */
    private var stopReason = "destroyed"

    /** Wall-clock time at the sensor clock's zero, so sensor timestamps become wall-clock ms. */
    private var clockOffsetMs = 0L

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or an unknown action changes nothing.
        when (intent?.action) {
            ACTION_ARM -> arm(intent)
            ACTION_UPDATE -> {
                // UPDATE keeps the current value of any setting whose extra is absent.
                restSeconds = intent.getIntExtra("restSeconds", restSeconds)
                audioMode = intent.getStringExtra("audioMode") ?: audioMode
                if (intent.hasExtra("minSetSeconds")) {
                    // Only the config is swapped, so the detector keeps its mode and any timers it
                    // has already started.
                    detector.state.config = detectorConfig(intent)
                }
            }
            ACTION_PAUSE -> setPaused(true)
            ACTION_RESUME -> setPaused(false)
            ACTION_STOP -> {
                stopReason = intent.getStringExtra("reason") ?: "disarmed"
                // onDestroy then unregisters the sensor and reports this reason.
                stopSelf()
            }
        }
        // With START_NOT_STICKY the system does not recreate the service after its process is
        // killed, so gym mode has to be armed again.
        return START_NOT_STICKY
    }

    private fun arm(intent: Intent) {
        // Unlike UPDATE, ARM falls back to fixed defaults rather than the current values.
        restSeconds = intent.getIntExtra("restSeconds", 90)
        audioMode = intent.getStringExtra("audioMode") ?: "duck"
        detector = PickupDetector(detectorConfig(intent))
        // Taken once per ARM; a later change to the wall clock does not move this offset.
        clockOffsetMs = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        // The journal is cleared under the same lock the set writer takes, so clearing and
        // appending never interleave.
        synchronized(GymSetsLock) { journal().edit().remove("sets").apply() }
        setCount = 0
        paused = false
        // Registering only when not already running means a repeated ARM does not add a second
        // registration.
        if (!running) {
            val sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
            // A device without an accelerometer still arms and shows the notification, but never
            // receives samples.
            sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
                sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME)
            }
        }
        running = true
        // On API 26 and later, the channel has to exist before startForeground posts on it.
        GymNotifications.createChannel(this)
        // Promotes the service to the foreground with the ongoing notification; ARM is the only
        // path that calls this.
        startForeground(NOTIFICATION_ID, notification())
    }

    /**
     * minSetSeconds is in whole seconds, so 45 becomes a 45000 ms minimum set.
     */
    private fun detectorConfig(intent: Intent) = DetectorConfig(0, intent.getIntExtra("minSetSeconds", 10) * 1000L)

    private fun setPaused(value: Boolean) {
        // Resuming starts from a fresh state, so nothing seen before the pause completes a set.
        if (paused && !value) detector = PickupDetector(detector.state.config)
        paused = value
        // Rebuilding the notification switches its Pause button to Resume or back.
        showNotification()
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Samples that arrive while paused are dropped, so the detector sees nothing during a
        // pause.
        if (paused) return
        val v = event.values
        // Sensor timestamps are in nanoseconds, so dividing by 1000000 gives ms; for example,
        // 5000000000 ns becomes 5000 ms, plus the offset.
        val e = detector.onSample(clockOffsetMs + event.timestamp / 1_000_000, v[0].toDouble(), v[1].toDouble(), v[2].toDouble())
        // PutDown and PickedUpEarly are ignored; only a finished set is counted.
        if (e is SetFinished) onSetFinished(e)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    private fun onSetFinished(set: SetFinished) {
        setCount++
        synchronized(GymSetsLock) {
            val prefs = journal()
            // A missing or unreadable journal starts a new empty array instead of failing.
            val sets = try { JSONArray(prefs.getString("sets", null) ?: "[]") } catch (e: Exception) { JSONArray() }
            // Each entry records when the phone was lifted and how long it lay down.
            sets.put(JSONObject().put("at", set.atMillis).put("downForMs", set.downForMillis))
            prefs.edit().putString("sets", sets.toString()).apply()
        }
        // The deadline counts from the lift, not from now. For example, a lift at t with 90
        // seconds of rest sets the alarm for t + 90000.
        RestTimerScheduler.schedule(this, set.atMillis + restSeconds * 1000L, audioMode, true)
        showNotification()
    }

    private fun journal() = applicationContext.getSharedPreferences("apex_gym_sets", Context.MODE_PRIVATE)

    private fun showNotification() {
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(NOTIFICATION_ID, notification())
    }

    @Suppress("DEPRECATION")
    private fun notification(): Notification {
        // The reason extra lets onDestroy report a stop from the notification separately from
        // other stops.
        val stop = IntentFactory.serviceIntent(this, ACTION_STOP).putExtra("reason", "notification")
        val builder = GymNotifications.builder(this)
            .setSmallIcon(android.R.drawable.ic_menu_compass)
            .setContentTitle("Gym mode")
            .setContentText(if (paused) "Paused, $setCount sets" else "$setCount sets detected")
            .setOngoing(true)
        if (paused) {
            builder.addAction(android.R.drawable.ic_media_play, "Resume", serviceAction(1, IntentFactory.serviceIntent(this, ACTION_RESUME)))
        } else {
            builder.addAction(android.R.drawable.ic_media_pause, "Pause", serviceAction(1, IntentFactory.serviceIntent(this, ACTION_PAUSE)))
        }
        return builder.addAction(android.R.drawable.ic_delete, "Stop", serviceAction(2, stop)).build()
    }

    /**
     * Stop has its own request code, 2. FLAG_IMMUTABLE stops the receiving side from filling in
     * the intent, and FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent, such
     * as the stop reason.
     */
    private fun serviceAction(requestCode: Int, intent: Intent) =
        PendingIntent.getService(this, requestCode, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

    override fun onDestroy() {
        (getSystemService(Context.SENSOR_SERVICE) as SensorManager).unregisterListener(this)
        // Resetting the shared flags means a later ARM registers the sensor again and the
        // notification text starts unpaused.
        running = false
        paused = false
        // The callback may be null, in which case nobody is told.
        onStoppedCallback?.invoke(stopReason)
        super.onDestroy()
    }

    companion object {
        const val ACTION_ARM = "com.evvirio.fitnesstracker.gym.ARM"
        const val ACTION_UPDATE = "com.evvirio.fitnesstracker.gym.UPDATE"
        const val ACTION_STOP = "com.evvirio.fitnesstracker.gym.STOP"
        const val ACTION_PAUSE = "com.evvirio.fitnesstracker.gym.PAUSE"
        const val ACTION_RESUME = "com.evvirio.fitnesstracker.gym.RESUME"
        private const val NOTIFICATION_ID = 4201

        @Volatile var running = false
        @Volatile var paused = false
        @Volatile var setCount = 0
        @Volatile var onStoppedCallback: ((String) -> Unit)? = null
    }
}
