/*
 * Reports through a caller-supplied AtomicBoolean whether the window has let the app control the
 * soft keyboard's insets. The caller creates the flag, passes it in and registers this listener,
 * then reads the flag; the platform calls back with the mask of controllable types.
 */
package app.insets;

import android.view.WindowInsets;
import android.view.WindowInsetsController;

import java.util.concurrent.atomic.AtomicBoolean;

/** Sets its flag when the IME is among the insets types the app can control. */
public final class ControllableInsetsListener implements WindowInsetsController.OnControllableInsetsChangedListener {
    public final AtomicBoolean imeControllable;

    public ControllableInsetsListener(AtomicBoolean imeControllable) {
        this.imeControllable = imeControllable;
    }

    @Override // android.view.WindowInsetsController.OnControllableInsetsChangedListener
    public void onControllableInsetsChanged(WindowInsetsController controller, int typeMask) {
        // The flag is only set here and never cleared, so a later mask without the IME bit leaves
        // it true.
        if ((typeMask & WindowInsets.Type.ime()) != 0) {
            imeControllable.set(true);
        }
    }
}
