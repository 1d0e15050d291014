package com.cydero.app

import androidx.compose.runtime.MutableState
import com.cydero.app.ui.HomeTab
import com.cydero.app.ui.RecentCardData
import com.cydero.app.ui.TopDest
import com.cydero.app.xtream.Account
import kotlin.jvm.internal.Lambda

// Zero-argument function object that runs one of several small actions, chosen by classId,
// on the captured outer and payload values.
class MainActivityPayloadAction(
    val outer: Any?,
    val classId: Int,
    val payload: Any?,
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * The branch is picked by classId alone, and outer and payload are cast to whatever that branch
     * needs. Any classId not listed (negative, 1 to 14, 24, or above 26) falls to the else branch.
     */
    override fun invoke(): Any? = when (classId) {
        // Returns true after switching.
        0 -> { (outer as MainActivity).doSwitchProfile(payload as String); true }
        // The pending ask is cleared before its id is added to the tab's hidden set.
        15 -> { val activity = outer as MainActivity; activity.hideAsk = null; val ask = payload as MainActivity.HideAsk; val tab = ask.tab; activity.setHidden(tab, activity.hiddenOf(tab) + ask.id); Unit }
        // The main stream and every variant are hidden together. The set drops repeated stream
        // ids.
        16 -> { val activity = outer as MainActivity; activity.hideChAsk = null; val toAdd = HashSet<String>(); val group = payload as ChannelGroup; toAdd.add(group.main.streamId); for (variant in group.variants) { toAdd.add(variant.channel.streamId) }; activity.setHiddenChannels(activity.hiddenChannels() + toAdd); Unit }
        17 -> { (payload as MutableState<String>).value = (outer as HomeTab).name; Unit }
        18 -> { (outer as Function1<Any?, Unit>).invoke(payload as Set<*>); Unit }
        19 -> { (outer as Function1<Any?, Unit>).invoke((payload as RecentCardData).item); Unit }
        20 -> { (outer as Function1<Any?, Unit>).invoke(payload as HomeTab); Unit }
        21 -> { (outer as Function1<Any?, Unit>).invoke(payload); Unit }
        22 -> { (outer as Function1<Any?, Unit>).invoke(payload as Account); Unit }
        23 -> { (outer as Function1<Any?, Unit>).invoke(payload as String); Unit }
        25 -> { (payload as MutableState<String>).value = (outer as Profiles.Profile).id; Unit }
        26 -> { (outer as Function1<Any?, Unit>).invoke(payload as QualityPref); Unit }
        else -> { (outer as Function1<Any?, Unit>).invoke(payload as TopDest); Unit }
    }
}
