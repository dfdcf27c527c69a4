/*
 * Collects per-type insets in a ten-slot array and pushes them to abstract setters. setInsets must
 * come first: until it runs, the array is null and applyInsets does nothing. applyInsets combines
 * slots 0 and 1, filling any missing one from the compat state, into the system window insets. It
 * forwards the three optional slots only when they are set.
 */
package app.insets;

import graphics.InsetsValue;
import util.Helpers;

public abstract class InsetsConsumer {
    /**
     * Null until the first setInsets call, then ten slots, one per type bit from 1 to 512.
     */
    public InsetsValue[] insets;
    public final WindowInsetsState compat;

    public InsetsConsumer() {
        this(new WindowInsetsState());
    }

    public final void applyInsets() {
        InsetsValue[] insets = this.insets;
        if (insets != null) {
            InsetsValue first = insets[0];
            InsetsValue second = insets[1];
            WindowInsetsState compat = this.compat;
            // A missing slot 1 is read from compat with type 2, and a missing slot 0 with type 1.
            if (second == null) {
                second = compat.impl.getInsets(2);
            }
            if (first == null) {
                first = compat.impl.getInsets(1);
            }
            setSystemWindowInsets(InsetsValue.combine(first, second));
            // The three optional setters are no-ops by default, so subclasses see these only if
            // they override them.
            InsetsValue systemGestures = this.insets[Helpers.typeIndex(16)];
            if (systemGestures != null) {
                setSystemGestures(systemGestures);
            }
            InsetsValue mandatorySystemGestures = this.insets[Helpers.typeIndex(32)];
            if (mandatorySystemGestures != null) {
                setMandatorySystemGestures(mandatorySystemGestures);
            }
            InsetsValue tappableElement = this.insets[Helpers.typeIndex(64)];
            if (tappableElement != null) {
                setTappableElement(tappableElement);
            }
        }
    }

    public abstract WindowInsetsState getInsetsCompat();

    public void setInsets(int i, InsetsValue value) {
        if (this.insets == null) {
            this.insets = new InsetsValue[10];
        }
        // Each set bit of the mask writes the same value to its own slot. For example, i = 3
        // stores value under bits 1 and 2. Bits above 512 are never looked at.
        for (int i2 = 1; i2 <= 512; i2 <<= 1) {
            if ((i & i2) != 0) {
                this.insets[Helpers.typeIndex(i2)] = value;
            }
        }
    }

    public abstract void setSystemWindowInsets(InsetsValue value);

    public abstract void setVisibleInsets(InsetsValue value);

    public void setSystemGestures(InsetsValue value) {
    }

    public void setMandatorySystemGestures(InsetsValue value) {
    }

    public void setTappableElement(InsetsValue value) {
    }

    public InsetsConsumer(WindowInsetsState compat) {
        this.compat = compat;
    }
}
