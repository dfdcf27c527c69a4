/*
 * Gives the bar controllers and the pick-up events one common type; each subclass overrides only
 * the calls it needs, and the rest stay no-ops.
 */
package base;

/**
 * Common base of the system-bar controllers and the pick-up events. Each method does nothing
 * unless a subclass overrides it.
 */
public abstract class BaseClass {
    public void setLightNavigationBars(boolean light) {
    }

    public void setLightStatusBars(boolean light) {
    }

    public void show(int types) {
    }

    public void hide(int types) {
    }
}
