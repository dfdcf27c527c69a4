/*
 * When playback finishes, releases the MediaPlayer and then invokes the stored
 * AudioFocusAbandoner.
 */
package app.pickup;

import android.media.MediaPlayer;

public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    public final AudioFocusAbandoner onFinished;

    public MediaCompletionListener(AudioFocusAbandoner audioFocusAbandoner) {
        this.onFinished = audioFocusAbandoner;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // The player is released before the callback runs, so it must not be used afterwards.
        mediaPlayer.release();
        this.onFinished.invoke();
    }
}
