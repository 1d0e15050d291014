package com.cydero.app.ui

import androidx.compose.foundation.gestures.DefaultScrollableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableKt
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.text.`TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1`
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.`Recomposer$effectJob$1$1`
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$_CC`
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusTraversalKt
import androidx.compose.ui.geometry.RectKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpKt
import androidx.compose.ui.unit.LayoutDirection
import coil.util._Calls
import kotlin.ResultKt
import kotlin.jvm.internal.Lambda
import okhttp3.Headers

/**
 * One class serves three bodies picked by classId. tab, onToggleGuide and guide are cast to a
 * different type in each body, so pairing them with the wrong id throws ClassCastException.
 */
class HomeScreen10Lambda2(
    val classId: Int,
    val tab: Any?,
    val onToggleGuide: Any?,
    val guide: Boolean,
) : Lambda<Any?>(3), (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val unit = Unit
        val flag = guide
        val captured = onToggleGuide
        val subject = tab
        when (classId) {
            0 -> {
                p1 as RowScopeInstance
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                // When the changed flags show nothing new and the composer is skipping, the
                // earlier output is kept and none of the body runs.
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Only the LIVE tab gets the guide toggle. Any other tab, or a null tab, emits
                    // nothing here.
                    if ((subject as HomeTab?) == HomeTab.LIVE) {
                        // The schedule icon is built once and cached
                        var vector: ImageVector? = RectKt._schedule
                        if (vector == null) {
                            val builder = ImageVector.Builder("Rounded.Schedule", false)
                            val color = SolidColor(Color.Black)
                            val builder1 = Headers.Builder(3)
                            builder1.moveTo(11.99f, 2.0f)
                            builder1.curveTo(6.47f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                            builder1.reflectiveCurveToRelative(4.47f, 10.0f, 9.99f, 10.0f)
                            builder1.curveTo(17.52f, 22.0f, 22.0f, 17.52f, 22.0f, 12.0f)
                            builder1.reflectiveCurveTo(17.52f, 2.0f, 11.99f, 2.0f)
                            builder1.close()
                            builder1.moveTo(12.0f, 20.0f)
                            builder1.curveToRelative(-4.42f, 0.0f, -8.0f, -3.58f, -8.0f, -8.0f)
                            builder1.reflectiveCurveToRelative(3.58f, -8.0f, 8.0f, -8.0f)
                            builder1.reflectiveCurveToRelative(8.0f, 3.58f, 8.0f, 8.0f)
                            builder1.reflectiveCurveToRelative(-3.58f, 8.0f, -8.0f, 8.0f)
                            builder1.close()
                            builder1.moveTo(11.78f, 7.0f)
                            builder1.horizontalLineToRelative(-0.06f)
                            builder1.curveToRelative(-0.4f, 0.0f, -0.72f, 0.32f, -0.72f, 0.72f)
                            builder1.verticalLineToRelative(4.72f)
                            builder1.curveToRelative(0.0f, 0.35f, 0.18f, 0.68f, 0.49f, 0.86f)
                            builder1.lineToRelative(4.15f, 2.49f)
                            builder1.curveToRelative(0.34f, 0.2f, 0.78f, 0.1f, 0.98f, -0.24f)
                            builder1.curveToRelative(0.21f, -0.34f, 0.1f, -0.79f, -0.25f, -0.99f)
                            builder1.lineToRelative(-3.87f, -2.3f)
                            builder1.lineTo(12.5f, 7.72f)
                            builder1.curveToRelative(0.0f, -0.4f, -0.32f, -0.72f, -0.72f, -0.72f)
                            builder1.close()
                            // The three subpaths share one black-filled path. The vector is stored
                            // in RectKt._schedule, so later compositions skip this build.
                            vector = builder.addPath(builder1.namesAndValues, fill = color).build()
                            RectKt._schedule = vector
                        }
                        val guideOn = guide
                        // The label reads "Lista" while guide is true and "Guia" while it is
                        // false. The selected state is guide itself.
                        _Calls.NavItem(
                            vector,
                            if (guideOn) "Lista" else "Guia",
                            guideOn,
                            captured as () -> Unit,
                            null,
                            composer,
                            0,
                            16
                        )
                    }
                }
                return unit
            }
            // Builds a scroll modifier from a TextFieldScrollerPosition. flag enables scrolling
            // and captured is the interaction source, which may be null.
            1 -> {
                p1 as Modifier
                val composer = p2 as ComposerImpl
                (p3 as Number).toInt()
                composer.startReplaceableGroup(805428266)
                val rtl = if (composer.consume(CompositionLocalsKt.LocalLayoutDirection) == LayoutDirection.Rtl) 1 else 0
                val position = subject as TextFieldScrollerPosition
                // Reversed unless the field is horizontal in right-to-left layout. Horizontal in
                // LTR gives true, horizontal in RTL gives false, and vertical is always true.
                val reverseDirection = position.orientation == Orientation.Vertical || rtl == 0
                composer.startReplaceableGroup(753734506)
                val positionChanged = composer.changed(position)
                var onDelta = composer.rememberedValue()
                val empty = Composer.Empty
                // The delta handler is rebuilt only when position changes. Otherwise the
                // remembered one is reused.
                if (positionChanged || onDelta === empty) {
                    onDelta = `Recomposer$effectJob$1$1`(14, position)
                    composer.updateRememberedValue(onDelta)
                }
                val function = onDelta as Function1<*, *>
                composer.end(false)
                composer.startReplaceableGroup(-180460798)
                // The scrollable state reads the latest handler through this holder, so a new
                // handler does not need a new state.
                val state = Updater.rememberUpdatedState(function, composer)
                composer.startReplaceableGroup(-492369756)
                var rememberedState = composer.rememberedValue()
                // Created only on the first composition and kept after that, even when position
                // changes.
                if (rememberedState === empty) {
                    val created = DefaultScrollableState(`CommonKt$FocusSurface$3$1`(state, 1))
                    composer.updateRememberedValue(created)
                    rememberedState = created
                }
                composer.end(false)
                val state1 = rememberedState as ScrollableState
                composer.end(false)
                composer.startReplaceableGroup(511388516)
                // The wrapper is rebuilt if either the scrollable state or the position changes,
                // because it holds both.
                val stateChanged = composer.changed(state1) or composer.changed(position)
                var wrapped = composer.rememberedValue()
                if (stateChanged || wrapped === empty) {
                    wrapped = `TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1`(state1, position)
                    composer.updateRememberedValue(wrapped)
                }
                composer.end(false)
                val wrappedState = wrapped as `TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1`
                // Scrolling is on only when flag is true and position.maximum is nonzero. With
                // maximum 0.0 there is no range, so it stays off even when flag is true.
                val scrollModifier = ScrollableKt.`scrollable$default`(
                    Modifier,
                    wrappedState,
                    position.orientation,
                    null,
                    flag && position.maximum != 0.0f,
                    reverseDirection,
                    null,
                    captured as MutableInteractionSourceImpl?
                )
                // Closes the group opened first in this body. Every startReplaceableGroup needs a
                // matching end, or the composer's group structure breaks.
                composer.end(false)
                return scrollModifier
            }
            // Id 2, the player's tracks drawer header row, is TracksDrawerRowContent in PlayerOverlay.kt.
            else -> return unit
        }
    }
}
