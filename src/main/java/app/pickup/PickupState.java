/*
 * Mutable per-session detector state. It starts in HANDHELD mode with the given config. Gravity
 * components start at 0 and the boxed timestamps start as null.
 */
package app.pickup;

import buffers.SampleQueue;

public final class PickupState {
    public double gravityX;
    public double gravityY;
    public double gravityZ;
    public boolean stillFlag;
    /**
     * A boxed Long, so it is null until first set.
     */
    public Long lastStillAt;
    public long stateSince;
    /**
     * Also null until set.
     */
    public Long pickedUpAt;
    public DetectorConfig config;
    public PhoneState mode;
    public final SampleQueue sampleWindow = new SampleQueue();

    public PickupState(DetectorConfig detectorConfig) {
        this.config = detectorConfig;
        this.mode = PhoneState.HANDHELD;
    }
}
