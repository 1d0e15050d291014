package androidx.recyclerview;

/**
 * Twelve ids whose positions are fixed; reordering shifts every index-based lookup.
 */
public abstract class R$styleable {
    public static final int[] RecyclerView = {16842948, 16842987, 16842993, 2130837516, 2130837517, 2130837518, 2130837519, 2130837520, 2130837536, 2130837545, 2130837562, 2130837563};
}
