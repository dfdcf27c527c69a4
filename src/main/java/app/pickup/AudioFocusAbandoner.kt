/*
 * A callback that gives back the audio focus taken for an alert. On API 26+ it abandons the stored
 * request only if one was set; earlier releases use the deprecated listener-less call.
 */
package app.pickup

import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import kotlin.jvm.internal.Ref

internal class AudioFocusAbandoner(
    private val focusRequest: Ref.ObjectRef<AudioFocusRequest?>,
    private val audioManager: AudioManager,
) : () -> Any? {
    override fun invoke(): Any? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        focusRequest.element?.let { audioManager.abandonAudioFocusRequest(it) }
    } else {
        @Suppress("DEPRECATION")
        audioManager.abandonAudioFocus(null)
    }
}
