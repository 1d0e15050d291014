package com.cydero.app;

/**
 * Constructor takes position before duration, the reverse of the field declaration order.
 */
public final class Progress$Entry {
    public final long durationMs;
    public final long positionMs;

    public Progress$Entry(long positionMs, long durationMs) {
        this.positionMs = positionMs;
        this.durationMs = durationMs;
    }

    /**
     * A zero or negative duration yields 0 rather than dividing by zero. The result is not
     * clamped: 30000 of 120000 gives 0.25, and 150000 gives 1.25.
     */
    public final float getFraction() {
        long durationMs = this.durationMs;
        return durationMs > 0L ? (float) this.positionMs / durationMs : 0.0F;
    }

    public final int hashCode() {
        long position = this.positionMs;
        // Each long is folded by xoring its high and low halves, then combined as position * 31 +
        // duration.
        int result = ((int) (position ^ (position >>> 32))) * 31;
        long duration = this.durationMs;
        return result + ((int) (duration ^ (duration >>> 32)));
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof Progress$Entry)) {
                return false;
            }
            Progress$Entry other = (Progress$Entry) obj;
            // Compares the same two fields the hash uses, so equal entries hash alike.
            if (this.positionMs != other.positionMs || this.durationMs != other.durationMs) {
                return false;
            }
        }
        return true;
    }

    public final String toString() {
        return "Entry(positionMs=" + this.positionMs + ", durationMs=" + this.durationMs + ")";
    }
}
