package com.cydero.app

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
        // The pending ask is cleared before its id is added to the tab's hidden set.
        15 -> { val activity = outer as com.cydero.app.MainActivity; activity.hideAsk = null; val ask = id as com.cydero.app.MainActivity.HideAsk; val tab = ask.tab; activity.setHidden(tab, activity.hiddenOf(tab) + ask.id); kotlin.Unit }
        // The main stream and every variant are hidden together. The set drops repeated stream
        // ids.
        16 -> { val activity = outer as com.cydero.app.MainActivity; activity.hideChAsk = null; val toAdd = kotlin.collections.HashSet<kotlin.String>(); val group = id as com.cydero.app.ChannelGroup; toAdd.add(group.main.streamId); for (variant in group.variants) { toAdd.add(variant.channel.streamId) }; activity.setHiddenChannels(activity.hiddenChannels() + toAdd); kotlin.Unit }
        17 -> { (id as androidx.compose.runtime.MutableState<kotlin.String>).value = (outer as com.cydero.app.ui.HomeTab).name; kotlin.Unit }
        18 -> { (outer as kotlin.jvm.functions.Function1<Any?, kotlin.Unit>).invoke((id as kotlin.collections.Set<*>)); kotlin.Unit }
        19 -> { (outer as kotlin.jvm.functions.Function1<Any?, kotlin.Unit>).invoke((id as com.cydero.app.ui.RecentCardData).item); kotlin.Unit }
        20 -> { (outer as kotlin.jvm.functions.Function1<Any?, kotlin.Unit>).invoke((id as com.cydero.app.ui.HomeTab)); kotlin.Unit }
        21 -> { (outer as kotlin.jvm.functions.Function1<Any?, kotlin.Unit>).invoke((id)); kotlin.Unit }
        22 -> { (outer as kotlin.jvm.functions.Function1<Any?, kotlin.Unit>).invoke((id as com.cydero.app.xtream.Account)); kotlin.Unit }
        23 -> { (outer as kotlin.jvm.functions.Function1<Any?, kotlin.Unit>).invoke((id as kotlin.String)); kotlin.Unit }
        // 24, the seek bar's drag end, is in SeekBarDragDetector.
        25 -> { (id as androidx.compose.runtime.MutableState<kotlin.String>).value = (outer as com.cydero.app.Profiles.Profile).id; kotlin.Unit }
        26 -> { (outer as kotlin.jvm.functions.Function1<Any?, kotlin.Unit>).invoke((id as com.cydero.app.QualityPref)); kotlin.Unit }
        else -> { (outer as kotlin.jvm.functions.Function1<Any?, kotlin.Unit>).invoke((id as com.cydero.app.ui.TopDest)); kotlin.Unit }
    }
}
