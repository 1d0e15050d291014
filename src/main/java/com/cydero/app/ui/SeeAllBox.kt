package com.cydero.app.ui

import androidx.compose.foundation.BorderKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.ParagraphKt
import androidx.compose.ui.text.font.FontWeight
import kotlin.ResultKt
import kotlin.jvm.internal.Lambda
import okhttp3.Headers

// Content of the "see all" tile: a rounded card with an arrow icon and a label, outlined while focused.
class SeeAllBox(val aspect: Float) : Lambda<Unit>(4), Function4<BoxScope, Boolean, ComposerImpl, Int, Unit> {
    override fun invoke(scope: BoxScope, focused: Boolean, composer: ComposerImpl, changed: Int) {
        var dirty = changed
        // When the caller has not already reported whether focused changed, compare it with the
        // value from the last composition.
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.changed(focused)) 32 else 16)
        }
        // Skip only when the composer allows it and focused is reported unchanged; otherwise the
        // tile is rebuilt.
        if ((dirty and 0x2d1) == 144 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val companion = Modifier.Companion
            // Height follows from the width and aspect, e.g. 160 wide at aspect 1.6 gives a
            // 100-high card.
            val modifier = OffsetKt.`aspectRatio$default`(SizeKt.fillMaxWidth(companion, 1.0f), aspect)
            val radius = 10f
            // Clipping comes before the background so the fill takes the rounded corners; the
            // focus border uses the same radius so its outline matches the clip.
            val cardModifier = BorderKt.background_bw27NRU(
                ClipKt.clip(modifier, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(radius)),
                ColorKt.Color(536870911),
                ColorKt.RectangleShape
            ).then(
                if (focused) BorderKt.border_xT4_qwU(
                    companion,
                    3f,
                    Color.White,
                    RoundedCornerShapeKt.RoundedCornerShape_0680j_4(radius)
                ) else companion
            )
            val horizontal = Alignment.Companion.CenterHorizontally
            val spacing = Arrangement.SpacedAligned(6f, false, Arrangement.`spacedBy$3`())
            composer.startReplaceableGroup(-483455358)
            val policy = ColumnKt.columnMeasurePolicy(spacing, horizontal, composer)
            composer.startReplaceableGroup(-1323940314)
            val compoundKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalScope()
            val constructor = ComposeUiNode.Companion.Constructor
            val materialized = LayoutKt.modifierMaterializerOf(cardModifier)
            // Building the node requires an Applier; without one this fails before any node is
            // emitted.
            if (composer.applier !is Applier<*>) {
                Updater.invalidApplier()
                throw NullPointerException()
            }
            composer.startReusableNode()
            // A fresh node is created only on first insertion; later recompositions reuse the
            // existing one.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
            Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            // The key hash is written on insertion or when the remembered hash differs, so an
            // unchanged node is not rewritten.
            if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                Modifier._CC.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
            }
            // Applies the materialized modifier and opens the column's content group.
            Modifier._CC.m(0, materialized, SkippableUpdater(composer), composer, 2058660585)
            // The arrow vector is built once and cached, so later compositions reuse it instead of
            // rebuilding the path.
            var vector = ParagraphKt._arrowForward
            if (vector == null) {
                val builder = ImageVector.Builder("Rounded.ArrowForward", false)
                val fill = SolidColor(Color.Black)
                val path = Headers.Builder(3)
                // The shaft runs from x 5 to 16.17 (5 + 11.17) between y 11 and 13, with a rounded
                // left end of radius 1.
                path.moveTo(5.0f, 13.0f)
                path.horizontalLineToRelative(11.17f)
                path.lineToRelative(-4.88f, 4.88f)
                path.curveToRelative(-0.39f, 0.39f, -0.39f, 1.03f, 0.0f, 1.42f)
                path.curveToRelative(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f)
                path.lineToRelative(6.59f, -6.59f)
                path.curveToRelative(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                path.lineToRelative(-6.58f, -6.6f)
                path.curveToRelative(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                path.curveToRelative(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
                path.lineTo(16.17f, 11.0f)
                path.horizontalLineTo(5.0f)
                path.curveToRelative(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                path.reflectiveCurveToRelative(0.45f, 1.0f, 1.0f, 1.0f)
                path.close()
                ImageVector.Builder.`addPath_oIyEayM$default`(builder, path.namesAndValues, fill)
                vector = builder.build()
                ParagraphKt._arrowForward = vector
            }
            // The arrow is drawn at a fixed 26 in the accent color, independent of the card's
            // width.
            IconKt.Icon_ww6aTOc(vector, SizeKt.size_3ABfNKs(companion, 26f), CommonKt.Accent, composer, 3504, 0)
            TextKt.Text__4IGK_g(
                "Ver todos", null, Color.White, ResultKt.getSp(12), null, FontWeight.SemiBold, null, 0L,
                null, null, 0L, 0, false, 0, 0, null, null, composer, 200070, 0, 131026
            )
            // Closes the column node and its groups.
            Modifier._CC.m(composer, false, true, false, false)
        }
    }
}
