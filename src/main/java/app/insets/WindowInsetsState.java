/*
 * Wraps an optional platform WindowInsets and answers per-type insets queries from it. The empty
 * state, with no platform insets, answers zero on every side. PlatformInsetsBuilder reads
 * impl.platformInsets to seed its builder.
 */
package app.insets;

import android.graphics.Insets;
import android.view.WindowInsets;

import graphics.InsetsValue;

/** Window insets by type: empty, or read from platform WindowInsets. */
public final class WindowInsetsState {
    public final Impl impl;

    public WindowInsetsState() {
        // The no-argument form is the empty state.
        this(null);
    }

    public WindowInsetsState(WindowInsets platformInsets) {
        this.impl = new Impl(platformInsets);
    }

    public static final class Impl {
        /** Null when the state is empty. */
        public final WindowInsets platformInsets;

        Impl(WindowInsets platformInsets) {
            this.platformInsets = platformInsets;
        }

        /** The insets of the given type bits; none when the state is empty. */
        public InsetsValue getInsets(int type) {
            if (platformInsets == null) {
                return InsetsValue.NONE;
            }
            // The type bits are first mapped to the platform mask; when several bits are set, the
            // platform returns the insets of those types combined.
            Insets insets = platformInsets.getInsets(TypeMapper.toPlatformTypes(type));
            return new InsetsValue(insets.left, insets.top, insets.right, insets.bottom);
        }
    }
}
