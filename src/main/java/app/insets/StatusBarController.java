/*
 * A SystemBarsController whose light navigation bar setting ignores the variant. That setting
 * always goes through window flags and decor visibility bits.
 */
package app.insets;

import android.view.Window;

import controls.ControllerHolder;

public final class StatusBarController extends SystemBarsController {
    public StatusBarController(Window window, ControllerHolder holder, int variant) {
        super(window, holder, variant);
    }

    @Override // app.insets.SystemBarsController, base.BaseClass
    public final void setLightNavigationBars(boolean light) {
        if (light) {
            // Turning it on clears window flag 134217728, adds Integer.MIN_VALUE, then sets decor
            // bit 16. Turning it off only clears bit 16 and leaves the window flags as they are.
            window.clearFlags(134217728);
            window.addFlags(Integer.MIN_VALUE);
            addSystemUiFlags(16);
            return;
        }
        removeSystemUiFlags(16);
    }
}
