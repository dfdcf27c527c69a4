package app.pickup;

import base.BaseClass;

/**
 * An immutable pair of millisecond values, with equality, hashing and a readable form built from
 * both.
 */
public final class SetFinished extends BaseClass {
    public final long atMillis;
    public final long downForMillis;

    public SetFinished(long atMillis, long downForMillis) {
        this.atMillis = atMillis;
        this.downForMillis = downForMillis;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetFinished)) {
            return false;
        }
        SetFinished setFinished = (SetFinished) obj;
        return this.atMillis == setFinished.atMillis && this.downForMillis == setFinished.downForMillis;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // 31 times the hash of atMillis plus the hash of downForMillis. For example, at 2 and
        // downFor 5 gives 62 + 5 = 67.
        return Long.hashCode(this.downForMillis) + (Long.hashCode(this.atMillis) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        // Example output: SetFinished(at=2, downForMs=5). The label downForMs stands for the field
        // downForMillis.
        StringBuilder sb = new StringBuilder("SetFinished(at=");
        sb.append(this.atMillis);
        sb.append(", downForMs=");
        sb.append(this.downForMillis);
        sb.append(")");
        return sb.toString();
    }
}
