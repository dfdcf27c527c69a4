/*
 * Static helpers around WindowInsetsController and WindowInsets.Builder for API 30 and later.
 * setSystemBarsAppearance takes a value and a mask, and only the bits in the mask change, so each
 * helper touches one appearance flag and leaves the others as they are.
 */
package platform;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

/** Calls on platform window classes of API 30 and later. */
public final class PlatformCompat {
    private PlatformCompat() {
    }

    public static void setLightStatusBars(WindowInsetsController controller) {
        int bit = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        controller.setSystemBarsAppearance(bit, bit);
    }

    public static void clearLightStatusBars(WindowInsetsController controller) {
        // A value of 0 with the flag as the mask clears just that flag.
        controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void setLightNavigationBars(WindowInsetsController controller) {
        int bit = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        controller.setSystemBarsAppearance(bit, bit);
    }

    public static void clearLightNavigationBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static void setInsets(WindowInsets.Builder builder, int types, Insets insets) {
        // types is a platform mask, such as the output of TypeMapper.toPlatformTypes.
        builder.setInsets(types, insets);
    }
}
