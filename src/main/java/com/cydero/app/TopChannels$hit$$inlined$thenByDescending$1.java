package com.cydero.app;

import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.semantics.SemanticsNode;

import coil.util._Calls;

import java.util.Comparator;
import java.util.Map;

public final class TopChannels$hit$$inlined$thenByDescending$1 implements Comparator {
    public final int $r8$classId;
    public final Comparator $this_thenByDescending;

    /**
     * This constructor selects the SemanticsNode layout tie-break.
     */
    public TopChannels$hit$$inlined$thenByDescending$1(Comparator comparator) {
        this.$r8$classId = 1;
        this.$this_thenByDescending = comparator;
    }

    public TopChannels$hit$$inlined$thenByDescending$1(Comparator comparator, int classId) {
        this.$r8$classId = classId;
        this.$this_thenByDescending = comparator;
    }

    // Falls back to a secondary ordering when the wrapped comparator reports a tie
    @Override
    public final int compare(Object first, Object second) {
        // Any id other than 0, 1 or 2 falls to default, which behaves exactly like case 0.
        switch (this.$r8$classId) {
            case 0:
                int compare = this.$this_thenByDescending.compare(first, second);
                if (compare == 0) {
                    // Arguments are swapped, so ties put the entry with the larger last first.
                    // Both elements must be Map.Entry values holding TopChannels$Hit, or the casts
                    // throw ClassCastException.
                    return _Calls.compareValues(Long.valueOf(((TopChannels$Hit) ((Map.Entry) second).getValue()).last), Long.valueOf(((TopChannels$Hit) ((Map.Entry) first).getValue()).last));
                }
                return compare;
            case 1:
                int compare2 = this.$this_thenByDescending.compare(first, second);
                if (compare2 != 0) {
                    return compare2;
                }
                LayoutNode layoutNode = ((SemanticsNode) first).layoutNode;
                LayoutNode layoutNode2 = ((SemanticsNode) second).layoutNode;
                // Ties go to the z-order comparison of each node's layoutNode.
                return LayoutNode.ZComparator.compare(layoutNode, layoutNode2);
            case 2:
                int compare3 = this.$this_thenByDescending.compare(first, second);
                if (compare3 == 0) {
                    // Unlike cases 0 and default, this tie-break is ascending by id.
                    return _Calls.compareValues(Integer.valueOf(((SemanticsNode) first).id), Integer.valueOf(((SemanticsNode) second).id));
                }
                return compare3;
            default:
                int compare4 = this.$this_thenByDescending.compare(first, second);
                if (compare4 == 0) {
                    return _Calls.compareValues(Long.valueOf(((TopChannels$Hit) ((Map.Entry) second).getValue()).last), Long.valueOf(((TopChannels$Hit) ((Map.Entry) first).getValue()).last));
                }
                return compare4;
        }
    }
}
