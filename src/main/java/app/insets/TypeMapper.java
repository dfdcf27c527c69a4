/*
 * Converts this code's bit mask of insets types into the platform's WindowInsets.Type mask, one
 * bit at a time, so platform insets can be queried with it.
 */
package app.insets;

import android.view.WindowInsets;

/** Maps the insets type bits (1 status bars ... 128 display cutout, 512 system overlays) to the platform's. */
public final class TypeMapper {
    private TypeMapper() {
    }

    public static int toPlatformTypes(int types) {
        // Types 0 gives an empty platform mask.
        int result = 0;
        // Walks bits 1, 2, 4 up to 512 by doubling, so bits above 512 are ignored. For example,
        // types 9 (bits 1 and 8) gives statusBars() | ime().
        for (int bit = 1; bit <= 512; bit <<= 1) {
            if ((types & bit) == 0) {
                continue;
            }
            switch (bit) {
                case 1: result |= WindowInsets.Type.statusBars(); break;
                case 2: result |= WindowInsets.Type.navigationBars(); break;
                case 4: result |= WindowInsets.Type.captionBar(); break;
                case 8: result |= WindowInsets.Type.ime(); break;
                case 16: result |= WindowInsets.Type.systemGestures(); break;
                case 32: result |= WindowInsets.Type.mandatorySystemGestures(); break;
                case 64: result |= WindowInsets.Type.tappableElement(); break;
                case 128: result |= WindowInsets.Type.displayCutout(); break;
                case 512: result |= WindowInsets.Type.systemOverlays(); break;
                // A set bit without a case of its own adds nothing to the result.
                default: break;
            }
        }
        return result;
    }
}
