package com.cydero.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Progresso de reprodução por chave ("vod:<id>", "ep:<id>") em SharedPreferences("progress"),
 * guardado como "posição,duração" em ms.
 */
public final class Progress {

    /**
     * Constructor takes position before duration, the reverse of the field declaration order.
     */
    public static final class Entry {
        public final long durationMs;
        public final long positionMs;

        public Entry(long positionMs, long durationMs) {
            this.positionMs = positionMs;
            this.durationMs = durationMs;
        }

        /**
         * A zero or negative duration yields 0 rather than dividing by zero. The result is not
         * clamped: 30000 of 120000 gives 0.25, and 150000 gives 1.25.
         */
        public final float getFraction() {
            return this.durationMs > 0L ? (float) this.positionMs / this.durationMs : 0.0F;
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
                if (!(obj instanceof Entry)) {
                    return false;
                }
                Entry other = (Entry) obj;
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

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("progress", Context.MODE_PRIVATE);
    }

    public static Entry get(Context context, String key) {
        String raw = prefs(context).getString(key, null);
        if (raw == null) return null;
        String[] parts = raw.split(",");
        try {
            return new Entry(Long.parseLong(parts[0]), Long.parseLong(parts[1]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void save(Context context, String key, long positionMs, long durationMs) {
        prefs(context).edit().putString(key, positionMs + "," + durationMs).apply();
    }

    /**
     * Where to resume: the saved position once past 30 s and before 95% of a known duration, as
     * the continue-watching row counts it; otherwise null (start from the beginning).
     */
    public static Long resumeAt(Context context, String key) {
        Entry e = get(context, key);
        if (e == null || e.positionMs < 30_000L || (e.durationMs > 0L && e.getFraction() >= 0.95f)) return null;
        return e.positionMs;
    }
}
