/*
 * Wraps one BaseImeController reference, set at construction, so the controller can be passed
 * around as a single value.
 */
package controls;

import ime.BaseImeController;

/** Holds the soft-keyboard controller that SystemBarsController uses for the IME bit in variant 0. */
public final class ControllerHolder {
    public final BaseImeController imeController;

    public ControllerHolder(BaseImeController imeController) {
        this.imeController = imeController;
    }
}
