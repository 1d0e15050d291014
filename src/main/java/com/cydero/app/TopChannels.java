package com.cydero.app;

public final class TopChannels {

    public static final class Hit {
        public final int count;
        public final long last;

        /**
         * Takes last before count, the reverse of the field order.
         */
        public Hit(long last, int count) {
            this.count = count;
            this.last = last;
        }
    }
}
