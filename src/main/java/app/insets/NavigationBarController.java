/*
 * Adds nothing to SystemBarsController; its behaviour depends only on the window, holder and
 * variant it is given.
 */
package app.insets;

import android.view.Window;

import controls.ControllerHolder;

public final class NavigationBarController extends SystemBarsController {
    public NavigationBarController(Window window, ControllerHolder holder, int variant) {
        super(window, holder, variant);
    }
}
