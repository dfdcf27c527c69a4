/*
 * Holds fixed tilt, stillness and timing thresholds plus a smoothing factor, with equality,
 * hashing and text over all eight fields. Only minSetMs can differ between instances; it comes
 * from the constructor's mask and argument.
 */
package app.pickup;

public final class DetectorConfig {
    /**
     * These six values are constants, so every instance has the same ones.
     */
    public final double flatMaxTiltDeg = 20.0d;
    public final double liftMinTiltDeg = 35.0d;
    public final double stillMaxStdDev = 0.5d;
    public final long stillWindowMs = 1000;
    public final long settleMs = 4000;
    public final long liftHoldMs = 300;
    public final long minSetMs;
    public final double gravityAlpha;

    /**
     * Example: (65, 3000) gives minSetMs 10000 because bit 64 is set, while (1, 3000) keeps 3000.
     * No other mask bit has any effect.
     */
    public DetectorConfig(int defaultsMask, long minSetMs) {
        // bit 64 of the mask selects the default minSetMs
        this.minSetMs = (defaultsMask & 64) != 0 ? 10000L : minSetMs;
        // Always 0.8, whatever the arguments.
        this.gravityAlpha = 0.8d;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DetectorConfig)) {
            return false;
        }
        DetectorConfig detectorConfig = (DetectorConfig) obj;
        // Doubles are compared with Double.compare, so NaN equals NaN and 0.0 differs from -0.0.
        // This matches Double.hashCode below.
        return Double.compare(this.flatMaxTiltDeg, detectorConfig.flatMaxTiltDeg) == 0 && Double.compare(this.liftMinTiltDeg, detectorConfig.liftMinTiltDeg) == 0 && Double.compare(this.stillMaxStdDev, detectorConfig.stillMaxStdDev) == 0 && this.stillWindowMs == detectorConfig.stillWindowMs && this.settleMs == detectorConfig.settleMs && this.liftHoldMs == detectorConfig.liftHoldMs && this.minSetMs == detectorConfig.minSetMs && Double.compare(this.gravityAlpha, detectorConfig.gravityAlpha) == 0;
    }

    public final int hashCode() {
        // Folds the fields with multiplier 31 in declaration order, from flatMaxTiltDeg to
        // gravityAlpha, using the same fields as equals.
        return Double.hashCode(this.gravityAlpha) + ((Long.hashCode(this.minSetMs) + ((Long.hashCode(this.liftHoldMs) + ((Long.hashCode(this.settleMs) + ((Long.hashCode(this.stillWindowMs) + ((Double.hashCode(this.stillMaxStdDev) + ((Double.hashCode(this.liftMinTiltDeg) + (Double.hashCode(this.flatMaxTiltDeg) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        // The label is "Config(", not the class name.
        return "Config(flatMaxTiltDeg=" + this.flatMaxTiltDeg + ", liftMinTiltDeg=" + this.liftMinTiltDeg + ", stillMaxStdDev=" + this.stillMaxStdDev + ", stillWindowMs=" + this.stillWindowMs + ", settleMs=" + this.settleMs + ", liftHoldMs=" + this.liftHoldMs + ", minSetMs=" + this.minSetMs + ", gravityAlpha=" + this.gravityAlpha + ")";
    }
}
