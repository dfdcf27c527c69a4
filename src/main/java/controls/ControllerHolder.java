package controls;

/** Holds the soft-keyboard controller that SystemBarsController uses for the IME bit in variant 0. */
public final class ControllerHolder {
    public final Object imeController;

    public ControllerHolder(Object imeController) {
        this.imeController = imeController;
    }
}
