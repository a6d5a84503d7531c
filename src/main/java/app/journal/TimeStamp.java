/*
 * Immutable pair of a wall-clock time and an elapsed-time reading in milliseconds, with equality
 * and hashing over both.
 */
package app.journal;

public final class TimeStamp {
    public final long wallMillis;
    public final long elapsedMillis;

    public TimeStamp(long wallMillis, long elapsedMillis) {

        this.wallMillis = wallMillis;
        this.elapsedMillis = elapsedMillis;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimeStamp)) {
            return false;
        }
        TimeStamp timeStamp = (TimeStamp) obj;
        if (this.wallMillis != timeStamp.wallMillis) {
            return false;
        }
        return this.elapsedMillis == timeStamp.elapsedMillis;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the high and low 32 bits; wall 1 and elapsed 2 give 1 * 31 + 2 = 33.
        return Long.hashCode(this.elapsedMillis) + (Long.hashCode(this.wallMillis) * 31);
    }

    @Override
    public String toString() {
        // The text starts with Stamp, not the class name.
        return "Stamp(wall=" + this.wallMillis + ", elapsed=" + this.elapsedMillis + ")";
    }
}
