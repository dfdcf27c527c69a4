/*
 * Static entry point that asks the platform to start a service in the foreground.
 */
package app.insets;

import android.content.Context;
import android.content.Intent;

public final class ForegroundServiceStarter {
    /**
     * Private constructor, so no instances exist and callers use the static method.
     */
    private ForegroundServiceStarter() {
    }

    /** API 26+: the service must call startForeground soon after it starts. */
    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
