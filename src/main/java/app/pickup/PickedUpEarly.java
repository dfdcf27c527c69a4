/*
 * An immutable pair of millisecond values, with equality, hashing and a readable form built from
 * both.
 */
package app.pickup;

import base.BaseClass;

public final class PickedUpEarly extends BaseClass {
    public final long atMillis;
    public final long downForMillis;

    public PickedUpEarly(long atMillis, long downForMillis) {
        this.atMillis = atMillis;
        this.downForMillis = downForMillis;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PickedUpEarly)) {
            return false;
        }
        PickedUpEarly pickedUpEarly = (PickedUpEarly) obj;
        return this.atMillis == pickedUpEarly.atMillis && this.downForMillis == pickedUpEarly.downForMillis;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // 31 times the hash of atMillis plus the hash of downForMillis. For example, at 1 and
        // downFor 2 gives 31 + 2 = 33.
        return Long.hashCode(this.downForMillis) + (Long.hashCode(this.atMillis) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        // Example output: PickedUpEarly(at=1, downForMs=2). The label downForMs stands for the
        // field downForMillis.
        StringBuilder sb = new StringBuilder("PickedUpEarly(at=");
        sb.append(this.atMillis);
        sb.append(", downForMs=");
        sb.append(this.downForMillis);
        sb.append(")");
        return sb.toString();
    }
}
