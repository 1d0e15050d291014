package com.cydero.app;

public final class TopChannels$Hit {
    public final int count;
    public final long last;

    /**
     * Takes last before count, the reverse of the field order.
     */
    public TopChannels$Hit(long last, int count) {
        this.count = count;
        this.last = last;
    }
}
