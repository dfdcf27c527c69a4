/*
 * Each animation frame makes the parent of the host target's view redraw, by invalidating that
 * parent.
 */
package app.insets;

import android.animation.ValueAnimator;
import android.view.View;

import anim.AnimatorHost;
import ui.ViewOwner;

public final class AnimatorInvalidateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatorHost host;

    public AnimatorInvalidateListener(AnimatorHost host, View view) {
        this.host = host;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The host's target must be a ViewOwner whose view has a parent that is itself a View, or
        // the casts fail.
        View view = (View) ((ViewOwner) this.host.target).view.getParent();
        view.invalidate();
    }
}
