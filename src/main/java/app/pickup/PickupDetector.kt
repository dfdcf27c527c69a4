/*
 * Passes each accelerometer sample through a low-pass gravity estimate and a sliding window of
 * magnitudes, both kept in the shared PickupState, and then to the watcher for the current mode.
 * Each watcher records when its condition first held and returns an event only once the condition
 * has lasted long enough. A break in the condition resets that start time. A transition flips the
 * mode and sets stateSince, which the other watcher then measures from.
 */
package app.pickup

import base.BaseClass
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.sqrt

/**
 * Turns accelerometer samples into pick-up events. In HANDHELD, the phone lying flat and still for
 * settleMs gives PutDown and mode DOWN. In DOWN, the phone tilted past liftMinTiltDeg for liftHoldMs
 * gives SetFinished, or PickedUpEarly when it lay down for less than minSetMs, and mode HANDHELD.
 */
internal class PickupDetector(config: DetectorConfig) {
    val state = PickupState(config)

    /** [atMs] is wall-clock; x, y and z are in m/s². Returns the event this sample completes, if any. */
    fun onSample(atMs: Long, x: Double, y: Double, z: Double): BaseClass? {
        val s = state
        val alpha = s.config.gravityAlpha
        // Exponential low-pass filter. For example, with alpha 0.9, a stored 0 and a sample of
        // 9.8, gravityZ becomes 0.98, so the estimate settles over many samples and ignores brief
        // jolts.
        s.gravityX = alpha * s.gravityX + (1 - alpha) * x
        s.gravityY = alpha * s.gravityY + (1 - alpha) * y
        s.gravityZ = alpha * s.gravityZ + (1 - alpha) * z
        val gravity = sqrt(s.gravityX * s.gravityX + s.gravityY * s.gravityY + s.gravityZ * s.gravityZ)
        // Angle between the screen's normal and the vertical: 0 lying on its back or face.
        val tiltDeg = if (gravity == 0.0) 90.0 else Math.toDegrees(acos(abs(s.gravityZ) / gravity))
        // The window holds the raw magnitudes, not the filtered ones, so it still shows the
        // shaking that the gravity estimate smooths away.
        s.sampleWindow.add(atMs, sqrt(x * x + y * y + z * z))
        // Only samples from the last stillWindowMs count toward stillness.
        s.sampleWindow.dropBefore(atMs - s.config.stillWindowMs)
        // Needs at least two samples, because a single sample always has a standard deviation of 0
        // and would count as still.
        s.stillFlag = s.sampleWindow.size >= 2 && s.sampleWindow.stdDev() <= s.config.stillMaxStdDev
        return if (s.mode == PhoneState.HANDHELD) watchPutDown(atMs, tiltDeg) else watchPickUp(atMs, tiltDeg)
    }

    private fun watchPutDown(atMs: Long, tiltDeg: Double): BaseClass? {
        val s = state
        // Any movement or any tilt past flatMaxTiltDeg restarts the settle timer, so settleMs has
        // to pass without a break.
        if (!s.stillFlag || tiltDeg > s.config.flatMaxTiltDeg) {
            s.lastStillAt = null
            return null
        }
        // The first qualifying sample starts the timer and is also the time used for the check
        // below.
        val stillSince = s.lastStillAt ?: atMs.also { s.lastStillAt = it }
        if (atMs - stillSince < s.config.settleMs) return null
        s.mode = PhoneState.DOWN
        // The set is taken to start when the phone first lay still, not when settleMs ran out.
        s.stateSince = stillSince
        s.lastStillAt = null
        return PutDown(stillSince)
    }

    private fun watchPickUp(atMs: Long, tiltDeg: Double): BaseClass? {
        val s = state
        // Dropping back under liftMinTiltDeg cancels a lift that is still pending.
        if (tiltDeg < s.config.liftMinTiltDeg) {
            s.pickedUpAt = null
            return null
        }
        val liftedAt = s.pickedUpAt ?: atMs.also { s.pickedUpAt = it }
        if (atMs - liftedAt < s.config.liftHoldMs) return null
        // Measured up to the start of the lift. For example, still since 1000 and lifted at 31000
        // gives downForMs 30000; with minSetMs 10000 that is a SetFinished.
        val downForMs = liftedAt - s.stateSince
        s.mode = PhoneState.HANDHELD
        s.stateSince = liftedAt
        s.pickedUpAt = null
        return if (downForMs >= s.config.minSetMs) SetFinished(liftedAt, downForMs) else PickedUpEarly(liftedAt, downForMs)
    }
}
