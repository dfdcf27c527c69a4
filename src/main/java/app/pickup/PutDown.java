/*
 * An immutable single timestamp with value equality and a readable form.
 */
package app.pickup;

import base.BaseClass;

public final class PutDown extends BaseClass {
    public final long atMillis;

    public PutDown(long atMillis) {
        this.atMillis = atMillis;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PutDown)) {
            return false;
        }
        // Two instances are equal exactly when their atMillis values match.
        return this.atMillis == ((PutDown) obj).atMillis;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Same as Long.hashCode of the timestamp, so equal timestamps hash alike.
        return Long.hashCode(this.atMillis);
    }

    @Override // java.lang.Object
    public final String toString() {
        // Example output: PutDown(at=1500).
        StringBuilder sb = new StringBuilder("PutDown(at=");
        sb.append(this.atMillis);
        sb.append(")");
        return sb.toString();
    }
}
