/*
 * Small static helpers: one refreshes the rest notification, the other turns an insets type bit
 * into an index.
 */
package util;

import android.content.Context;

import app.pickup.GymNotifications;

public final class Helpers {
    private Helpers() {
    }

    /** Refreshes the rest notification with the time left until deadlineMs. */
    public static void updateCountdown(long deadlineMs, Context context) {
        GymNotifications.showRest(deadlineMs, context);
    }

    /** Slot of an insets type bit: 1 -> 0, 2 -> 1, ... 512 -> 9. */
    public static int typeIndex(int type) {
        // Counts trailing zeros, so a mask with several bits gives the slot of its lowest bit, and
        // 0 gives 32.
        return Integer.numberOfTrailingZeros(type);
    }
}
