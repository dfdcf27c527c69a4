/*
 * Builds and posts gym mode's notifications on one low-importance channel. On API 26 and later,
 * createChannel has to run before anything is posted on the channel, and builder picks the
 * channel-aware constructor. showRest formats the rest time left and posts it under a fixed id, so
 * each call replaces the previous rest notification.
 */
package app.pickup;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.Locale;

/** The gym-mode notification channel and the rest notification. */
public final class GymNotifications {
    public static final String CHANNEL_ID = "gym_mode";
    /**
     * This id differs from the gym service's own notification id (4201), so the rest notification
     * never replaces the service's ongoing one.
     */
    public static final int REST_NOTIFICATION_ID = 4202;

    private GymNotifications() {
    }

    /** Creates the channel (API 26+); creating it again changes nothing. */
    public static void createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Gym mode", NotificationManager.IMPORTANCE_LOW));
        }
    }

    /** A builder on the channel. */
    @SuppressWarnings("deprecation")
    public static Notification.Builder builder(Context context) {
        // Before API 26 there are no channels, so the plain constructor is used.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID)
                : new Notification.Builder(context);
    }

    /** Shows the rest notification with the whole seconds left until deadlineMs, or that the rest is over. */
    public static void showRest(long deadlineMs, Context context) {
        // Rounds up to whole seconds and clamps at zero. For example, 61001 ms left gives (61001 +
        // 999) / 1000 = 62, 1 ms left still gives 1, and a deadline already past gives 0.
        long secondsLeft = (Math.max(0, deadlineMs - System.currentTimeMillis()) + 999) / 1000;
        // Only a result of 0 reads as over; 62 seconds shows as 1:02 left.
        String text = secondsLeft == 0
                ? "Rest over"
                : String.format(Locale.US, "%d:%02d left", secondsLeft / 60, secondsLeft % 60);
        // setOnlyAlertOnce stops repeated countdown updates under the same id from making a sound
        // or vibrating again.
        Notification notification = builder(context)
                .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
                .setContentTitle("Rest")
                .setContentText(text)
                .setOnlyAlertOnce(true)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(REST_NOTIFICATION_ID, notification);
    }
}
