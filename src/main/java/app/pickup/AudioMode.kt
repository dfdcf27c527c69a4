/*
 * Picked by RestTimerReceiver from the intent's audioMode text; any value other than pause gives
 * DUCK.
 */
package app.pickup

/** How the rest alert treats other audio: PAUSE pauses it, DUCK lowers its volume. */
enum class AudioMode {
    PAUSE,
    DUCK,
}
