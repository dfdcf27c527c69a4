/*
 * Wraps the platform ScrollFeedbackProvider created for one view, as the ScrollImpl used on API 35
 * and later.
 */
package app.insets;

import android.view.ScrollFeedbackProvider;
import android.view.View;

/** API 35+: the platform's scroll feedback for the view. */
public final class PlatformScrollImpl implements ScrollImpl {
    public final ScrollFeedbackProvider provider;

    public PlatformScrollImpl(View view) {
        this.provider = ScrollFeedbackProvider.createProvider(view);
    }
}
