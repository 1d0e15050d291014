package com.cydero.app

import coil.util._Calls

// Zero-argument function object that runs one of several small actions, chosen by classId,
// on the captured outer and id values.
class MainActivitySwitchProfileFunction(
    val outer: Any?,
    val classId: Int,
    val id: Any?,
) : kotlin.jvm.internal.Lambda<Any?>(0), kotlin.jvm.functions.Function0<Any?> {
    /**
     * The branch is picked by classId alone, and outer and id are cast to whatever that branch
     * needs. Any classId above 26 falls to the else branch.
     */
    override fun invoke(): Any? = when (classId) {
        // Returns true after switching.
        0 -> { (outer as com.cydero.app.MainActivity).doSwitchProfile(id as kotlin.String); true }
        1 -> { (outer as kotlinx.coroutines.channels.Channel<Any?>).trySend(id); kotlin.Unit }
        2 -> { ((outer as kotlin.jvm.internal.Ref.ObjectRef<Any?>)).element = androidx.compose.ui.node.Snake.currentValueOf(id as androidx.compose.foundation.FocusablePinnableContainerNode, androidx.compose.ui.layout.LocalPinnableContainer); kotlin.Unit }
        3 -> { val scope = (outer as androidx.compose.runtime.State<androidx.compose.foundation.lazy.grid.LazyGridIntervalContent>).value; val state = id as androidx.compose.foundation.lazy.grid.LazyGridState; androidx.compose.foundation.lazy.grid.LazyGridItemProviderImpl(state, scope, com.google.common.base.Splitter(state.scrollPosition.nearestRangeState.value as kotlin.ranges.IntRange, scope)) }
        4 -> { val rect = outer as androidx.compose.ui.geometry.Rect?; if (rect == null) { val coords = (id as androidx.compose.foundation.relocation.BringIntoViewRequesterNode).layoutCoordinates; if (coords != null) { androidx.compose.ui.geometry.Rect(androidx.compose.ui.geometry.Offset.Zero, _Calls.toSize_ozmzZPI(coords.size)) } else { null } } else { rect } }
        // The state is only written when the selection or the composition differs, so a value that
        // changes only its text is not stored.
        5 -> { val newValue = outer as androidx.compose.ui.text.input.TextFieldValue; if (newValue.selection == (id as androidx.compose.runtime.MutableState<androidx.compose.ui.text.input.TextFieldValue>).value.selection && newValue.composition == id.value.composition) { kotlin.Unit } else { id.value = newValue; kotlin.Unit } }
        6 -> { (outer as androidx.compose.foundation.text.TextFieldState).onImeActionPerformed.invoke((id as androidx.compose.ui.text.input.ImeOptions).imeAction); true }
        // Unspecified if there is no drag, the text is empty, no handle is dragged or there is no
        // layout. Otherwise the drag x is snapped onto the line of the handle's offset. The high
        // 32 bits of the packed size are the width. With width 200 the limit is 100, so a line
        // spanning 10..150 with a drag at 300 snaps to 150, is 150 away, and gives Unspecified.
        // The y value is the line's vertical middle.
        7 -> { val containerPacked = (id as androidx.compose.runtime.MutableState<androidx.compose.ui.unit.IntSize>).value.packedValue; val mgr = outer as androidx.compose.foundation.text.selection.TextFieldSelectionManager; val dragPosition = mgr.currentDragPosition; var result = androidx.compose.ui.geometry.Offset.Unspecified; if (dragPosition != null) { val text = mgr.state?.textDelegate?.text; if (text != null && text.length != 0) { val handle = mgr.draggingHandle; if (handle != null) { val sel = mgr.value.selection; val rawOffset = when (handle) { androidx.compose.foundation.text.Handle.Cursor, androidx.compose.foundation.text.Handle.SelectionStart -> sel.start; androidx.compose.foundation.text.Handle.SelectionEnd -> sel.end }; val layout = mgr.state?.layoutResult; if (layout != null) { val tt = mgr.state?.textDelegate?.text; if (tt != null) { val clamped = _Calls.coerceIn(mgr.offsetMapping.originalToTransformed(rawOffset), 0, tt.length); val localDrag = layout.translateDecorationToInnerCoordinates(dragPosition).x; val textRes = layout.value; val line = textRes.getLineForOffset(clamped); val left = textRes.getLineLeft(line); val right = textRes.getLineRight(line); val snapped = _Calls.coerceIn(localDrag, Math.min(left, right), Math.max(left, right)); result = if (Math.abs(localDrag - snapped) > ((containerPacked shr 32).toInt() / 2).toFloat()) { androidx.compose.ui.geometry.Offset.Unspecified } else { val top = textRes.getLineTop(line); androidx.compose.ui.geometry.Offset(snapped, (textRes.getLineBottom(line) - top) / 2 + top) } } } } } }; result }
        8 -> { (outer as androidx.compose.ui.draw.CacheDrawModifierNodeImpl).block.invoke(id as androidx.compose.ui.draw.CacheDrawScope); kotlin.Unit }
        9 -> { ((outer as kotlin.jvm.internal.Ref.ObjectRef<Any?>)).element = (id as androidx.compose.ui.focus.FocusTargetNode).fetchFocusProperties(); kotlin.Unit }
        // Walks the nodes from tail to parent, only when kind bit 8 is set in the head's
        // aggregate. In a delegating node, the first matching delegate is followed directly and
        // further ones go on a stack that is created on first need. A clearing node replaces
        // ref.element with a fresh configuration. Merging and applySemantics cast ref.element, so
        // it must already hold a SemanticsConfiguration.
        10 -> { val layoutNode = outer as androidx.compose.ui.node.LayoutNode; if ((layoutNode.nodes.head.aggregateChildKindSet and 8) != 0) { var node: androidx.compose.ui.Modifier.Node? = layoutNode.nodes.tail; while (node != null) { if ((node.kindSet and 8) != 0) { var stack: androidx.compose.runtime.collection.MutableVector<androidx.compose.ui.Modifier.Node>? = null; var fromStack: androidx.compose.ui.Modifier.Node? = node; while (fromStack != null) { if (fromStack is androidx.compose.ui.node.SemanticsModifierNode) { val ref = id as kotlin.jvm.internal.Ref.ObjectRef<Any?>; val modifier: androidx.compose.ui.node.SemanticsModifierNode = fromStack; if (modifier.shouldClearDescendantSemantics) { ref.element = androidx.compose.ui.semantics.SemanticsConfiguration().apply { isClearingSemantics = true } }; if (modifier.shouldMergeDescendantSemantics) { (ref.element as androidx.compose.ui.semantics.SemanticsConfiguration).isMergingSemanticsOfDescendants = true }; with(modifier) { (ref.element as androidx.compose.ui.semantics.SemanticsConfiguration).applySemantics() } } else if ((fromStack.kindSet and 8) != 0 && fromStack is androidx.compose.ui.node.DelegatingNode) { var child: androidx.compose.ui.Modifier.Node? = fromStack.delegate; var expanded = 0; while (child != null) { if ((child.kindSet and 8) != 0) { if (++expanded == 1) { fromStack = child } else { val stackNonNull: androidx.compose.runtime.collection.MutableVector<androidx.compose.ui.Modifier.Node> = stack ?: androidx.compose.runtime.collection.MutableVector(arrayOfNulls<androidx.compose.ui.Modifier.Node>(16), 0).also { stack = it }; if (fromStack != null) { stackNonNull.add(fromStack); fromStack = null }; stackNonNull.add(child) } }; child = child.child }; if (expanded == 1) continue }; fromStack = androidx.compose.ui.node.Snake.`_access$pop`(stack) } }; node = node.parent } }; kotlin.Unit }
        // Uses the wrapping coordinator's placement scope, falling back to the owner view's scope.
        // Placement uses a layer only when a layer block is set.
        11 -> { val del = (outer as androidx.compose.ui.node.LayoutNodeLayoutDelegate); val parent = del.outerCoordinator.wrappedBy?.placementScope ?: (androidx.compose.ui.node.Snake.requireOwner(del.layoutNode) as androidx.compose.ui.platform.AndroidComposeView).placementScope; val ref = id as androidx.compose.ui.node.LayoutNodeLayoutDelegate.MeasurePassDelegate; val layerBlock = ref.placeOuterCoordinatorLayerBlock; val oc = del.outerCoordinator; val pos = ref.placeOuterCoordinatorPosition; if (layerBlock == null) { with(parent) { oc.place(pos, ref.placeOuterCoordinatorZIndex) } } else { with(parent) { oc.placeWithLayer(pos, ref.placeOuterCoordinatorZIndex, layerBlock) } }; kotlin.Unit }
        12 -> { val coords = outer as androidx.compose.ui.node.NodeCoordinator; coords.drawContainedDrawModifiers(id as androidx.compose.ui.graphics.Canvas); kotlin.Unit }
        // The holder-to-node entry is removed first, and its result is the key removed from the
        // node-to-holder map, so both maps drop the pair.
        13 -> { val host = outer as androidx.compose.ui.platform.AndroidComposeView; val group = host.androidViewsHandler; val holder = id as androidx.compose.ui.viewinterop.AndroidViewHolder; group.removeViewInLayout(holder); host.androidViewsHandler.layoutNodeToHolder.remove(host.androidViewsHandler.holderToLayoutNode.remove(holder)); holder.setImportantForAccessibility(0); kotlin.Unit }
        // A delta counts as 0 when either its range or its old value is missing. The focused
        // node's bounds are refreshed only on real movement, and an IllegalStateException there is
        // ignored. Old values are saved on every call, so the next delta starts from this one.
        14 -> { val state = outer as androidx.compose.ui.platform.ScrollObservationScope; val x = state.horizontalScrollAxisRange; val y = state.verticalScrollAxisRange; val oldX = state.oldXValue; val oldY = state.oldYValue; val dx = if (x != null && oldX != null) x.value.invoke() - oldX else 0.0f; val dy = if (y != null && oldY != null) y.value.invoke() - oldY else 0.0f; if (dx != 0.0f || dy != 0.0f) { val delegate = id as androidx.compose.ui.platform.AndroidComposeViewAccessibilityDelegateCompat; val virtualId = delegate.semanticsNodeIdToAccessibilityVirtualNodeId(state.semanticsNodeId); val focused = delegate.currentSemanticsNodes[delegate.focusedVirtualViewId]; if (focused != null) { try { val ani = delegate.currentlyFocusedANI; if (ani != null) ani.setBoundsInScreen(delegate.boundsInScreen(focused)) } catch (iae: java.lang.IllegalStateException) { } }; delegate.view.invalidate(); val layoutNode = delegate.currentSemanticsNodes[virtualId]?.semanticsNode?.layoutNode; if (layoutNode != null) { if (x != null) { delegate.pendingHorizontalScrollEvents.put(virtualId, x) }; if (y != null) { delegate.pendingVerticalScrollEvents.put(virtualId, y) }; delegate.notifySubtreeAccessibilityStateChangedIfNeeded(layoutNode) } }; if (x != null) { state.oldXValue = x.value.invoke() }; if (y != null) { state.oldYValue = y.value.invoke() }; kotlin.Unit }
        // The pending ask is cleared before its id is added to the tab's hidden set.
        15 -> { val activity = outer as com.cydero.app.MainActivity; activity.hideAsk = null; val ask = id as com.cydero.app.MainActivity.HideAsk; val tab = ask.tab; activity.setHidden(tab, activity.hiddenOf(tab) + ask.id); kotlin.Unit }
        // The main stream and every variant are hidden together. The set drops repeated stream
        // ids.
        16 -> { val activity = outer as com.cydero.app.MainActivity; activity.hideChAsk = null; val toAdd = kotlin.collections.HashSet<kotlin.Int>(); val group = id as com.cydero.app.ChannelGroup; toAdd.add(group.main.streamId); for (variant in group.variants) { toAdd.add(variant.channel.streamId) }; activity.setHiddenChannels(activity.hiddenChannels() + toAdd); kotlin.Unit }
        17 -> { (id as androidx.compose.runtime.MutableState<kotlin.String>).value = (outer as com.cydero.app.ui.HomeTab).name; kotlin.Unit }
        18 -> { (outer as kotlin.jvm.functions.Function1<Any?, kotlin.Unit>).invoke((id as kotlin.collections.Set<*>)); kotlin.Unit }
        19 -> { (outer as kotlin.jvm.functions.Function1<Any?, kotlin.Unit>).invoke((id as com.cydero.app.ui.RecentCardData).item); kotlin.Unit }
        20 -> { (outer as kotlin.jvm.functions.Function1<Any?, kotlin.Unit>).invoke((id as com.cydero.app.ui.HomeTab)); kotlin.Unit }
        21 -> { (outer as kotlin.jvm.functions.Function1<Any?, kotlin.Unit>).invoke((id)); kotlin.Unit }
        22 -> { (outer as kotlin.jvm.functions.Function1<Any?, kotlin.Unit>).invoke((id as com.cydero.app.xtream.Account)); kotlin.Unit }
        23 -> { (outer as kotlin.jvm.functions.Function1<Any?, kotlin.Unit>).invoke((id as kotlin.String)); kotlin.Unit }
        // 24, the seek bar's drag end, is in SeekBarGestureLambda.
        25 -> { (id as androidx.compose.runtime.MutableState<kotlin.String>).value = (outer as com.cydero.app.Profiles.Profile).id; kotlin.Unit }
        26 -> { (outer as kotlin.jvm.functions.Function1<Any?, kotlin.Unit>).invoke((id as com.cydero.app.QualityPref)); kotlin.Unit }
        else -> { (outer as kotlin.jvm.functions.Function1<Any?, kotlin.Unit>).invoke((id as com.cydero.app.ui.TopDest)); kotlin.Unit }
    }
}
