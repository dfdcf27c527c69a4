package base;

/**
 * Common base of the system-bar controllers and the pick-up events. Each method does nothing
 * unless a subclass overrides it.
 */
public abstract class BaseClass {
    public void setLightNavigationBars(boolean z) {
    }

    public void setLightStatusBars(boolean z) {
    }

    public void show(int i) {
    }

    public void hide(int i) {
    }
}
