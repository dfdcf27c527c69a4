/*
 * Chooses the scroll implementation once, at construction: one wrapping the NestedScrollView on
 * API 35 and up, otherwise a FallbackImpl built with 10.
 */
package app.insets;

import android.os.Build;

import androidx.core.widget.NestedScrollView;

import fallback.FallbackImpl;

public final class ScrollInsetsHolder {
    public final ScrollImpl impl;

    public ScrollInsetsHolder(NestedScrollView nestedScrollView) {
        this.impl = Build.VERSION.SDK_INT >= 35 ? new PlatformScrollImpl(nestedScrollView) : new FallbackImpl(10);
    }
}
