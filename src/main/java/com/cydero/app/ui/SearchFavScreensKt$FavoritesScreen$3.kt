package com.cydero.app.ui

import androidx.compose.animation.ChangeSize
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.Transition
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.cydero.app.ChannelGroup
import com.cydero.app.xtream.Movie
import com.cydero.app.xtream.Series

// classId selects which of the merged restart lambdas this instance runs.
internal class FavoritesScreenContent(
    private val favorites: Any,
    private val onBack: Any,
    private val onChannel: Any,
    private val onMovie: Any,
    private val onSeries: Function<*>,
    private val changed: Int,
    private val classId: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // The flags come from the captured changed value, and the changedFlags passed to invoke
        // are ignored.
        val flags = updateChangedFlags(changed or 1)
        // The field names fit only classId 0. For ids 1 and above, the same fields carry the
        // transition, modifier, enter, exit and content.
        when (classId) {
            0 -> FavoritesScreen(
                favorites as MixedList,
                onBack as () -> Unit,
                onChannel as (ChannelGroup, Int) -> Unit,
                onMovie as (Movie) -> Unit,
                onSeries as (Series) -> Unit,
                composer,
                flags,
            )
            // Ids 0 and 1 are matched explicitly, and every other id falls through to
            // AnimatedVisibilityImpl.
            1 -> ChangeSize.AnimatedEnterExitImpl(
                favorites as Transition<Any?>,
                onBack as Modifier,
                onChannel as EnterTransition,
                onMovie as ExitTransition,
                onSeries as Function3<Any?, Composer, Int, Unit>,
                composer,
                flags,
            )
            else -> ChangeSize.AnimatedVisibilityImpl(
                favorites as Transition<Any?>,
                onBack as Modifier,
                onChannel as EnterTransition,
                onMovie as ExitTransition,
                onSeries as Function3<Any?, Composer, Int, Unit>,
                composer,
                flags,
            )
        }
    }
}
