/*
 * On a playback error, releases the MediaPlayer and then invokes the stored AudioFocusAbandoner.
 */
package app.pickup;

import android.media.MediaPlayer;

public final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    public final AudioFocusAbandoner onFinished;

    public MediaErrorListener(AudioFocusAbandoner audioFocusAbandoner) {
        this.onFinished = audioFocusAbandoner;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        mediaPlayer.release();
        this.onFinished.invoke();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
