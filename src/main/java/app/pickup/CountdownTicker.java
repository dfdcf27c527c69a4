package app.pickup;

import android.content.Context;
import android.os.Handler;

import util.Helpers;

public final class CountdownTicker implements Runnable {
    public final long deadlineMs;
    public final Context context;

    public CountdownTicker(long j, Context context) {
        this.deadlineMs = j;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long currentTimeMillis = System.currentTimeMillis();
        long deadlineMs = this.deadlineMs;
        long j = deadlineMs - currentTimeMillis;
        // With 400 ms or less left, pending ticks are cancelled and nothing more is posted.
        if (j <= 400) {
            RestTimerScheduler.cancelPending();
            return;
        }
        Helpers.updateCountdown(deadlineMs, this.context);
        // wait until the next whole-second boundary before the deadline
        long j3 = (long) Math.ceil(j / 1000.0d) - 1;
        // j4 lies in (0, 1000]. For example, j 3250 gives j3 3 and j4 250, and j 3000 gives j3 2
        // and j4 1000.
        long j4 = j - (1000 * j3);
        Handler handler = RestTimerScheduler.mainHandler;
        // The delay is kept at 50 ms or more, so a boundary that has just passed does not cause a
        // burst of reposts.
        long j5 = 50;
        if (j4 >= 50) {
            j5 = 1000;
            if (j4 <= 1000) {
                j5 = j4;
            }
        }
        handler.postDelayed(this, j5);
    }
}
