package com.cydero.app.xtream;

import android.util.JsonToken;

public abstract class Json$WhenMappings {
    /**
     * Indexed by JsonToken ordinal. Tokens not listed stay 0, and the listed ones map to 1 through
     * 5.
     */
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized from values(), so every ordinal present at runtime indexes within bounds.
        int[] mapping = new int[JsonToken.values().length];
        try {
            mapping[JsonToken.STRING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[JsonToken.NUMBER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[JsonToken.BOOLEAN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[JsonToken.NULL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[JsonToken.BEGIN_ARRAY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
