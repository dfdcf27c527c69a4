package app.pickup;

import android.content.Context;

import util.Helpers;

public final class CountdownTicker implements Runnable {
    public final long deadlineMs;
    public final Context context;

    public CountdownTicker(long deadlineMs, Context context) {
        this.deadlineMs = deadlineMs;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long msLeft = this.deadlineMs - System.currentTimeMillis();
        // With 400 ms or less left, pending ticks are cancelled and nothing more is posted.
        if (msLeft <= 400) {
            RestTimerScheduler.cancelPending();
            return;
        }
        Helpers.updateCountdown(this.deadlineMs, this.context);
        // wait until the next whole-second boundary before the deadline
        long wholeSecondsLeft = (long) Math.ceil(msLeft / 1000.0d) - 1;
        // msToBoundary lies in (0, 1000]. For example, msLeft 3250 gives wholeSecondsLeft 3 and
        // msToBoundary 250, and msLeft 3000 gives wholeSecondsLeft 2 and msToBoundary 1000.
        long msToBoundary = msLeft - (1000 * wholeSecondsLeft);
        // The delay is kept at 50 ms or more, so a boundary that has just passed does not cause a
        // burst of reposts.
        long delay = 50;
        if (msToBoundary >= 50) {
            delay = 1000;
            if (msToBoundary <= 1000) {
                delay = msToBoundary;
            }
        }
        RestTimerScheduler.mainHandler.postDelayed(this, delay);
    }
}
