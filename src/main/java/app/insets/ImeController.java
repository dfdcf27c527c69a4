/*
 * Hides and shows the soft keyboard for one view. It prefers the view's WindowInsetsController and
 * falls back to the base controller when there is none. hide() returns early once the controller
 * path has run. show() always ends in the base show().
 */
package app.insets;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import java.util.concurrent.atomic.AtomicBoolean;

import ime.BaseImeController;

public final class ImeController extends BaseImeController {
    public View view;

    public ImeController(Object obj) {
        super(obj);
        // The same object is passed to the base constructor and kept here, so it must be a View.
        this.view = (View) obj;
    }

    @Override // ime.BaseImeController
    public final void hide() {
        View view = this.view;
        WindowInsetsController windowInsetsController;
        if (view != null) {
            windowInsetsController = view.getWindowInsetsController();
        } else {
            windowInsetsController = null;
        }
        if (windowInsetsController != null) {
            // The flag starts false and is shared with the listener. The InputMethodManager path
            // runs only if the flag is still false right after the listener is registered.
            AtomicBoolean atomicBoolean = new AtomicBoolean(false);
            ControllableInsetsListener listener = new ControllableInsetsListener(atomicBoolean);
            windowInsetsController.addOnControllableInsetsChangedListener(listener);
            if (!atomicBoolean.get() && view != null) {
                ((InputMethodManager) view.getContext().getSystemService("input_method"))
                        .hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // The listener is removed before the controller hides the IME, so it is attached only
            // for this check.
            windowInsetsController.removeOnControllableInsetsChangedListener(listener);
            // Runs whenever a controller exists, whichever way the flag went.
            windowInsetsController.hide(WindowInsets.Type.ime());
            return;
        }
        // Reached when the view is null or has no insets controller.
        super.hide();
    }

    @Override // ime.BaseImeController
    public final void show() {
        WindowInsetsController windowInsetsController;
        View view = this.view;
        if (view != null && Build.VERSION.SDK_INT < 33) {
            ((InputMethodManager) view.getContext().getSystemService("input_method")).isActive();
        }
        if (view != null) {
            windowInsetsController = view.getWindowInsetsController();
        } else {
            windowInsetsController = null;
        }
        if (windowInsetsController != null) {
            windowInsetsController.show(WindowInsets.Type.ime());
        }
        // Runs even after the controller has shown the IME, so both paths are asked to show it.
        super.show();
    }
}
