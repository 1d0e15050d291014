package com.cydero.app

import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.foundation.BorderKt
import androidx.compose.foundation.`IndicationKt$indication$2`
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.foundation.text.TextFieldDelegateKt
import androidx.compose.foundation.text.TextFieldSize
import androidx.compose.foundation.text.selection.SelectionMagnifierKt
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.selection.`TextFieldSelectionManager_androidKt$textFieldMagnifier$1$2$1`
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NeverEqualPolicy
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$_CC`
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.text.ParagraphKt
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.SystemFontFamily
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import coil.compose.`ContentPainterNode$measure$1`
import coil.util._Calls
import com.cydero.app.ui.CleanTitle
import com.cydero.app.ui.CommonKt
import com.cydero.app.ui.`ComposableSingletons$CommonKt`
import com.cydero.app.ui.HomeTab
import com.cydero.app.ui.`LiveHeroKt$VideoBox$1$1`
import com.cydero.app.xtream.LiveChannel
import kotlin.ResultKt
import kotlin.Unit
import kotlin.collections.CollectionsKt
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda
import kotlin.math.MathKt

/**
 * A single three-argument function whose behaviour depends on classId. thisRef is the one captured
 * value, and each branch casts it to the type that branch needs.
 */
class MainActivityOnCreateLambda90(
    val classId: Int,
    val thisRef: Any?,
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {
    /**
     * The types of p1, p2 and p3 depend on classId. Passing the wrong types for a branch throws
     * ClassCastException at the first cast.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Used as the text when there is no number to show, so the label still renders, just
        // blank.
        val s = ""
        val companion = Modifier
        // Sentinel returned by rememberedValue when nothing has been stored yet. Each remember
        // block compares against it to decide whether to compute the value.
        val policy = Composer.Empty
        val unit = Unit
        val o3 = thisRef
        return when (classId) {
            0 -> {
                val tab = p1 as HomeTab
                val id = p2 as String
                val name = p3 as String
                // Storing the request in the activity is the whole effect. The branch has no other
                // output than Unit.
                val ask = MainActivity.HideAsk(tab, id, name)
                (o3 as MainActivity).hideAsk = ask
                unit
            }
            1 -> {
                val scope = p1 as MeasureScope
                val measurable = p2 as Measurable
                // Layout branch: measures the child at least at the remembered minimum size. The
                // minimum is still clamped into the incoming constraints.
                val value = (p3 as Constraints).value
                SizeKt.defaultMinSize_VpY3zN4(companion, Float.NaN, Float.NaN)
                // minSize packs the width in the high 32 bits and the height in the low 32 bits.
                // Each half is coerced into the min/max range of the constraints. For example, a
                // width of 120 under constraints 0..100 becomes 100, and a width of 40 under
                // 60..200 becomes 60.
                val minSize = (o3 as TextFieldSize).minSize
                val placeable: Placeable =
                    measurable.measure_BRTryo0(
                        Constraints.`copy_Zbe2FdA$default`(
                            value,
                            _Calls.coerceIn(
                                (minSize shr 32).toInt(),
                                Constraints.getMinWidth_impl(value),
                                Constraints.getMaxWidth_impl(value)
                            ),
                            0,
                            _Calls.coerceIn(
                                (minSize and 0xFFFFFFFFL).toInt(),
                                Constraints.getMinHeight_impl(value),
                                Constraints.getMaxHeight_impl(value)
                            ),
                            0,
                            10
                        )
                    )
                val width = placeable.width
                val height = placeable.height
                val o4 = `ContentPainterNode$measure$1`(placeable, 7)
                // The layout takes the placeable's own size, so a clamped minimum also sets this
                // node's size.
                scope.layout(width, height, emptyMap(), o4)
            }
            2 -> {
                val modifier = p1 as Modifier
                val impl = p2 as ComposerImpl
                (p3 as Number).toInt()
                // Each startReplaceableGroup needs a matching end(false) before the branch
                // returns. An unmatched group corrupts the composer's slot table.
                impl.startReplaceableGroup(1582736677)
                val density = impl.consume(CompositionLocalsKt.LocalDensity) as Density
                val resolver =
                    impl.consume(CompositionLocalsKt.LocalFontFamilyResolver) as FontFamily.Resolver
                val direction = impl.consume(CompositionLocalsKt.LocalLayoutDirection) as LayoutDirection
                impl.startReplaceableGroup(511388516)
                val style = o3 as TextStyle
                // Resolved defaults are recomputed only when the style or the layout direction
                // changes. Otherwise the remembered TextStyle is reused.
                val z = impl.changed(style) or impl.changed(direction)
                var o4 = impl.rememberedValue()
                if (z || o4 == policy) {
                    o4 = MathKt.resolveDefaults(style, direction)
                    impl.updateRememberedValue(o4)
                }
                impl.end(false)
                val style1 = o4 as TextStyle
                impl.startReplaceableGroup(511388516)
                // Font resolution is keyed on the resolver and the resolved style. Missing weight
                // falls back to Normal, missing style to 0, and missing synthesis to 1.
                val z1 = impl.changed(resolver) or impl.changed(style1)
                var o5 = impl.rememberedValue()
                if (z1 || o5 == policy) {
                    val spanStyle: SpanStyle = style1.spanStyle
                    val fontFamily: SystemFontFamily = spanStyle.fontFamily
                    val fontWeight: FontWeight? = spanStyle.fontWeight
                    val weight = fontWeight ?: FontWeight.Normal
                    val fontStyle: FontStyle? = spanStyle.fontStyle
                    val i = if (fontStyle != null) fontStyle.value else 0
                    val fontSynthesis: FontSynthesis? = spanStyle.fontSynthesis
                    val i1 = if (fontSynthesis != null) fontSynthesis.value else 1
                    o5 = (resolver as FontFamilyResolverImpl).resolve_DPcqOEQ(fontFamily, weight, i, i1)
                    impl.updateRememberedValue(o5)
                }
                impl.end(false)
                // The resolved typeface is held as State. Reading its value during composition
                // makes later typeface loads trigger recomposition.
                val state = o5 as State<*>
                impl.startReplaceableGroup(-492369756)
                var o6 = impl.rememberedValue()
                // The TextFieldSize holder is created only once per call site. Later compositions
                // update it in place rather than replacing it.
                if (o6 == policy) {
                    val value = state.value
                    val textFieldSize = TextFieldSize()
                    o6 = textFieldSize
                    textFieldSize.layoutDirection = direction
                    textFieldSize.density = density
                    textFieldSize.fontFamilyResolver = resolver
                    textFieldSize.resolvedStyle = style
                    textFieldSize.typeface = value
                    textFieldSize.minSize =
                        TextFieldDelegateKt.`computeSizeForDefaultText$default`(style, density, resolver)
                    impl.updateRememberedValue(o6)
                }
                impl.end(false)
                val size = o6 as TextFieldSize
                val value = state.value
                // minSize is recomputed only when one of its five inputs differs from the last
                // stored one. This avoids text measurement on every composition.
                if (direction != size.layoutDirection || density != size.density
                    || resolver != size.fontFamilyResolver || style1 != size.resolvedStyle
                    || value != size.typeface
                ) {
                    size.layoutDirection = direction
                    size.density = density
                    size.fontFamilyResolver = resolver
                    size.resolvedStyle = style1
                    size.typeface = value
                    size.minSize =
                        TextFieldDelegateKt.`computeSizeForDefaultText$default`(style1, density, resolver)
                }
                // The layout modifier captures this same holder. The measure pass therefore always
                // reads the latest minSize without recreating the modifier.
                val modifier1 = LayoutKt.layout(companion, MainActivityOnCreateLambda90(1, size))
                impl.end(false)
                modifier1
            }
            3 -> {
                val modifier = p1 as Modifier
                val impl = p2 as ComposerImpl
                (p3 as Number).toInt()
                impl.startReplaceableGroup(1980580247)
                val density = impl.consume(CompositionLocalsKt.LocalDensity) as Density
                impl.startReplaceableGroup(-492369756)
                var o4 = impl.rememberedValue()
                if (o4 == policy) {
                    // NeverEqualPolicy makes every write notify readers, even when the new IntSize
                    // equals the old one.
                    o4 = Updater.mutableStateOf(IntSize(0L), NeverEqualPolicy.`INSTANCE$2`)
                    impl.updateRememberedValue(o4)
                }
                impl.end(false)
                val state = o4 as MutableState<*>
                val manager = o3 as TextFieldSelectionManager
                val o5 = `MainActivity$switchProfile$1`(manager, 7, state)
                impl.startReplaceableGroup(-753410549)
                // The magnifier size function is rebuilt when the state object or the density
                // changes. A density change alters the conversion between pixels and dp.
                val z = impl.changed(state) or impl.changed(density)
                var o6 = impl.rememberedValue()
                if (z || o6 == policy) {
                    o6 = `TextFieldSelectionManager_androidKt$textFieldMagnifier$1$2$1`(density, state, 0)
                    impl.updateRememberedValue(o6)
                }
                val function = o6 as Function1<*, *>
                impl.end(false)
                val d: AnimationVector2D = SelectionMagnifierKt.UnspecifiedAnimationVector2D
                val modifier1 = ParagraphKt.`composed$default`(modifier, `IndicationKt$indication$2`(o5, 3, function))
                impl.end(false)
                modifier1
            }
            4 -> {
                val composer = (p1 as SkippableUpdater<*>).composer
                val impl = p2 as ComposerImpl
                (p3 as Number).toInt()
                // The compound key hash must be read from the outer composer before the node's own
                // group is opened.
                val compoundKeyHash = impl.compoundKeyHash
                val modifier = ParagraphKt.materializeModifier(impl, o3 as Modifier)
                composer.startReplaceableGroup(509942095)
                ComposeUiNode.Companion.javaClass
                Updater.set_impl(composer, modifier, ComposeUiNode.Companion.SetModifier)
                val o4 = ComposeUiNode.Companion.SetCompositeKeyHash
                // The key hash is written only when the node is being inserted, or when the stored
                // hash differs from the current one. This skips redundant writes on recomposition.
                if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                    `Modifier$_CC`.m(
                        compoundKeyHash,
                        composer,
                        compoundKeyHash,
                        o4
                    )
                }
                composer.end(false)
                unit
            }
            5 -> {
                val impl = p1 as LazyItemScopeImpl
                val impl1 = p2 as ComposerImpl
                val intValue = (p3 as Number).toInt()
                // When the composer is skipping and the change flags show nothing relevant
                // changed, the whole body is skipped. Otherwise the row is recomposed.
                if ((intValue and 81) == 16 && impl1.skipping) impl1.skipToGroupEnd() else {
                    val lambda1 = `ComposableSingletons$CommonKt`.lambda_1
                    // The captured Function0 becomes the row's action. Every row built here shares
                    // the same content lambda.
                    CommonKt.FocusRow(
                        false,
                        o3 as Function0<*>,
                        null,
                        null,
                        null,
                        lambda1,
                        impl1,
                        196614,
                        28
                    )
                }
                unit
            }
            6 -> {
                val instance = p1 as RowScopeInstance
                val impl = p2 as ComposerImpl
                val intValue = (p3 as Number).toInt()
                if ((intValue and 81) == 16 && impl.skipping) impl.skipToGroupEnd() else {
                    val entry = o3 as CatEntry
                    // Shows the entry name followed by its count, for example "Sports (12)". The
                    // text is limited to one line.
                    TextKt.Text__4IGK_g(
                        entry.name + " (" + entry.count + ")",
                        null,
                        Color.White,
                        ResultKt.getSp(15),
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        1,
                        0,
                        null,
                        null,
                        impl,
                        3456,
                        3072,
                        122866
                    )
                }
                unit
            }
            // Ids 7 (the channel drawer row) and 8 (the tracks drawer's nothing-to-pick text) are
            // DrawerChannelRow and NothingToPickItem in ui/PlayerOverlay.kt.
            else -> {
                val instance = p1 as RowScopeInstance
                val impl = p2 as ComposerImpl
                val intValue = (p3 as Number).toInt()
                // The change flags for the row scope are filled in from changed() when the caller
                // left them unset. Skipping happens only when those flags and the composer both
                // allow it.
                if ((((if ((intValue and 14) == 0) intValue or (if (impl.changed(instance)) 4 else 2) else intValue) and 91) == 18) && impl.skipping) impl.skipToGroupEnd() else {
                    val group = o3 as ChannelGroup
                    val num = group.main.num
                    // A number of zero or below is treated as absent and shows as empty text in
                    // the 52-wide cell.
                    val s1 = if (num > 0) num.toString() else s
                    val l = CommonKt.Muted
                    val sp = ResultKt.getSp(15)
                    val companion1 = Modifier
                    TextKt.Text__4IGK_g(
                        s1,
                        SizeKt.width_3ABfNKs(companion1, 52),
                        l,
                        sp,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        impl,
                        3504,
                        0,
                        131056
                    )
                    val main: LiveChannel = group.main
                    CommonKt.ChannelLogo(main.logo, main.name, null, impl, 0, 4)
                    OffsetKt.Spacer(impl, SizeKt.width_3ABfNKs(companion1, 12))
                    impl.startReplaceableGroup(164302840)
                    val name = main.name
                    // cleanTitle runs again only when the channel name changes. Otherwise the
                    // remembered name and tag are reused.
                    val changed = impl.changed(name)
                    var o4 = impl.rememberedValue()
                    if (changed || o4 == policy) {
                        o4 = CommonKt.cleanTitle(name)
                        impl.updateRememberedValue(o4)
                    }
                    val title = o4 as CleanTitle
                    impl.end(false)
                    val name1 = title.name
                    val l1 = Color.White
                    val sp1 = ResultKt.getSp(17)
                    // The name takes the remaining row width without filling it, so the optional
                    // tag stays next to it.
                    TextKt.Text__4IGK_g(
                        name1,
                        instance.weight(1.0f, false),
                        l1,
                        sp1,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        2,
                        false,
                        1,
                        0,
                        null,
                        null,
                        impl,
                        3456,
                        3120,
                        120816
                    )
                    // The tag branch sits in its own group so that appearing or disappearing does
                    // not shift the slots of the following siblings.
                    impl.startReplaceableGroup(164313496)
                    val tag = title.tag
                    if (tag != null) {
                        val sp2 = ResultKt.getSp(11)
                        val weight = FontWeight.Bold
                        TextKt.Text__4IGK_g(
                            tag,
                            OffsetKt.padding_VpY3zN4(
                                BorderKt.background_bw27NRU(
                                    ClipKt.clip(
                                        OffsetKt.`padding_qDBjuR0$default`(
                                            companion1,
                                            8,
                                            0.0f,
                                            0.0f,
                                            0.0f,
                                            14
                                        ),
                                        RoundedCornerShapeKt.RoundedCornerShape_0680j_4(5)
                                    ),
                                    ColorKt.Color(872415231),
                                    ColorKt.RectangleShape
                                ),
                                6,
                                1
                            ),
                            l1,
                            sp2,
                            null,
                            weight,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            null,
                            impl,
                            200064,
                            0,
                            131024
                        )
                    }
                    impl.end(false)
                    // A tiny weight pushes the variants text to the end of the row, while taking
                    // almost no share of the free space.
                    OffsetKt.Spacer(impl, `Modifier$_CC`.`weight$default`(instance, 0.001f))
                    // Variants are listed only when there are at least two, joined with " · ".
                    // With a single variant the label would add nothing.
                    if (group.variants.size > 1) {
                        val o5 = `LiveHeroKt$VideoBox$1$1`.`INSTANCE$10`
                        TextKt.Text__4IGK_g(
                            CollectionsKt.`joinToString$default`(
                                group.variants,
                                " · ",
                                null,
                                null,
                                o5,
                                30
                            ),
                            null,
                            l,
                            ResultKt.getSp(13),
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            null,
                            impl,
                            3456,
                            0,
                            131058
                        )
                    }
                }
                unit
            }
        }
    }
}
