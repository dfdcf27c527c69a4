/*
 * Plays the default notification sound once as a rest alert. It first requests transient audio
 * focus. It then prepares and starts a MediaPlayer whose completion and error listeners share one
 * AudioFocusAbandoner. If setup throws, the player is released and focus is abandoned directly.
 */
package app.pickup

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import kotlin.jvm.internal.Ref

internal object RestTimerAudio {
    private val alertAttributes = AudioAttributes.Builder()
        .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
        .build()

    fun playAlert(
        context: Context,
        mode: AudioMode,
    ) {
        // Returns silently when the audio service is unavailable, so no focus is requested.
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        // PAUSE asks other audio to pause, while any other mode lets it keep playing at lower
        // volume.
        val focusGain = if (mode == AudioMode.PAUSE) {
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        } else {
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
        }
        // The request sits in a shared ref so that the abandoner built later sees the same object,
        // or null before API 26.
        val focusRequest = Ref.ObjectRef<AudioFocusRequest?>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest.element =
                AudioFocusRequest.Builder(focusGain)
                    .setAudioAttributes(alertAttributes)
                    .build()
            // The focus result is ignored, and playback goes ahead even if focus is denied.
            audioManager.requestAudioFocus(focusRequest.element!!)
        } else {
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(null, AudioManager.STREAM_NOTIFICATION, focusGain)
        }
        val abandonFocus = AudioFocusAbandoner(focusRequest, audioManager)
        var player: MediaPlayer? = null
        runCatching {
            val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // The player is stored before setup so the failure path can release an instance that
            // was only partly built.
            MediaPlayer().also { player = it }.apply {
                setAudioAttributes(alertAttributes)
                setDataSource(context, sound)
                setOnCompletionListener(MediaCompletionListener(abandonFocus))
                setOnErrorListener(MediaErrorListener(abandonFocus))
                // prepare runs synchronously on the calling thread before start.
                prepare()
                start()
            }
        }.onFailure {
            Log.e("RestTimerAudio", "Could not play the rest alert", it)
            player?.release()
            abandonFocus()
        }
    }
}
