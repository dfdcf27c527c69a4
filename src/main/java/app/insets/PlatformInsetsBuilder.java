/*
 * Collects insets per kind into one platform WindowInsets.Builder and turns the result into a
 * WindowInsetsState. The builder can start from an existing state's platform insets, so kinds
 * nobody sets keep their values. Each setter converts the pixel sides and writes one kind into the
 * builder. getInsetsCompat calls applyInsets and then builds, so the state it returns includes
 * whatever the setters have written by then.
 */
package app.insets;

import android.view.WindowInsets;

import graphics.InsetsValue;

/** Builds platform WindowInsets from the insets collected per type. */
public class PlatformInsetsBuilder extends InsetsConsumer {
    public final WindowInsets.Builder platformBuilder;

    /**
     * Starts from a blank builder, for a consumer with no initial state.
     */
    public PlatformInsetsBuilder() {
        this.platformBuilder = new WindowInsets.Builder();
    }

    public PlatformInsetsBuilder(WindowInsetsState insets) {
        super(insets);
        WindowInsets platformInsets = insets.impl.platformInsets;
        // An empty state has no platform insets, so the builder starts blank; otherwise it starts
        // as a copy of the given insets.
        this.platformBuilder = platformInsets == null ? new WindowInsets.Builder() : new WindowInsets.Builder(platformInsets);
    }

    @Override // app.insets.InsetsConsumer
    public WindowInsetsState getInsetsCompat() {
        // applyInsets runs before build, so anything it writes through these setters ends up in
        // the returned state; building first would leave it out.
        applyInsets();
        return new WindowInsetsState(platformBuilder.build());
    }

    @Override // app.insets.InsetsConsumer
    @SuppressWarnings("deprecation")
    public void setSystemWindowInsets(InsetsValue value) {
        // A later call for the same kind overwrites the earlier one; the builder keeps only the
        // last value per kind.
        platformBuilder.setSystemWindowInsets(value.toPlatformInsets());
    }

    /** The insets that stay while bars are shown or hidden: the platform's stable insets. */
    @Override // app.insets.InsetsConsumer
    @SuppressWarnings("deprecation")
    public void setVisibleInsets(InsetsValue value) {
        platformBuilder.setStableInsets(value.toPlatformInsets());
    }

    @Override // app.insets.InsetsConsumer
    @SuppressWarnings("deprecation")
    public void setSystemGestures(InsetsValue value) {
        platformBuilder.setSystemGestureInsets(value.toPlatformInsets());
    }

    @Override // app.insets.InsetsConsumer
    @SuppressWarnings("deprecation")
    public void setMandatorySystemGestures(InsetsValue value) {
        platformBuilder.setMandatorySystemGestureInsets(value.toPlatformInsets());
    }

    @Override // app.insets.InsetsConsumer
    @SuppressWarnings("deprecation")
    public void setTappableElement(InsetsValue value) {
        platformBuilder.setTappableElementInsets(value.toPlatformInsets());
    }
}
