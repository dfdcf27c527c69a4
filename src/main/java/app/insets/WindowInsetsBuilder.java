/*
 * Sends each setInsets call straight to the platform builder, mapping the type mask through
 * TypeMapper and the value through toPlatformInsets.
 */
package app.insets;

import graphics.InsetsValue;
import platform.PlatformCompat;

public class WindowInsetsBuilder extends PlatformInsetsBuilder {
    public WindowInsetsBuilder() {
    }

    public WindowInsetsBuilder(WindowInsetsState insets) {
        super(insets);
    }

    @Override // app.insets.InsetsConsumer
    public void setInsets(int i, InsetsValue insets) {
        // The base setInsets is not called, so the slot array used by applyInsets is not filled on
        // this path. insets must be non-null.
        PlatformCompat.setInsets(this.platformBuilder, TypeMapper.toPlatformTypes(i), insets.toPlatformInsets());
    }
}
