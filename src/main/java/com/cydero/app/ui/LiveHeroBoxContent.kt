package com.cydero.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer

import coil.util._Bitmaps

import com.cydero.app.ChannelGroup
import com.cydero.app.xtream.EpgEntry

import kotlin.jvm.internal.Lambda

/**
 * Body of the hero's constrained box: it picks a stacked or side-by-side layout from the box's max
 * width, with the video first in both.
 */
class LiveHeroBoxContent(private val group: ChannelGroup, private val previewOn: Boolean, private val player: ExoPlayer?, private val status: String?, private val current: EpgEntry?, private val next: EpgEntry?, private val now: Long) : Lambda<Unit>(3), Function3<BoxWithConstraintsScopeImpl, ComposerImpl, Int, Unit> {
      
  override fun invoke(scope: BoxWithConstraintsScopeImpl, composer: ComposerImpl, changed: Int) {
      var dirty = changed
      // When the caller supplied no state for scope, it is compared here so that a new scope
      // counts as changed.
      if ((changed and 14) == 0) {
         dirty = changed or (if (composer.changed(scope)) 4 else 2)
      }

      // This block skips only when the flags show no argument change and the composer allows
      // skipping. Any change reruns the whole layout.
      if ((dirty and 91) != 18 || !composer.skipping) {
         // Narrow screens stack the video above the info; wider ones lay them out side by side.
         if (scope.maxWidth < 600.dp) {
            composer.startReplaceableGroup(1384246084)
            val companion = Modifier.Companion
            val spacing = Arrangement.spacedBy(8.dp)
            composer.startReplaceableGroup(-483455358)
            val measurePolicy = ColumnKt.columnMeasurePolicy(spacing, Alignment.Start, composer)
            composer.startReplaceableGroup(-1323940314)
            val compoundKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val node = ComposeUiNode.Companion
            val constructor = node.Constructor
            val materializer = LayoutKt.modifierMaterializerOf(companion)
            if (composer.applier !is Applier<*>) {
               Updater.invalidApplier()
            }

            composer.startReusableNode()
            // A new node is made only while inserting. On recomposition the existing node is
            // reused.
            if (composer.inserting) {
               composer.createNode(constructor)
            } else {
               composer.useNode()
            }

            Updater.set_impl(composer, measurePolicy, node.SetMeasurePolicy)
            Updater.set_impl(composer, localMap, node.SetResolvedCompositionLocals)
            val setKeyHash = node.SetCompositeKeyHash
            // The key hash is pushed to the node only when the node is new or the hash differs
            // from the remembered one.
            if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
               composer.updateRememberedValue(compoundKeyHash)
               composer.apply(compoundKeyHash, setKeyHash)
            }

            materializer.invoke(SkippableUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            // The aspect ratio is width over height, so at 360dp wide the video is 202.5dp tall.
            _Bitmaps.`_access$VideoBox`(group, previewOn, player, status, companion.fillMaxWidth(1.0f).aspectRatio(1.7777778f), composer, 25096)
            // No modifier is passed here, so the info uses its own default, unlike the wide
            // branch, which passes a weight.
            _Bitmaps.`_access$Info`(group, current, next, now, true, null, composer, 24584, 32)
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
         } else {
            composer.startReplaceableGroup(1384517737)
            val companion = Modifier.Companion
            // The row is fixed at 210dp high and the video fills that height, so at this ratio it
            // is about 373dp wide and the info takes the rest.
            val rowModifier = companion.height(210.dp)
            val spacing = Arrangement.spacedBy(20.dp)
            composer.startReplaceableGroup(693286680)
            val measurePolicy = RowKt.rowMeasurePolicy(spacing, Alignment.Top, composer)
            composer.startReplaceableGroup(-1323940314)
            val compoundKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val node = ComposeUiNode.Companion
            val constructor = node.Constructor
            val materializer = LayoutKt.modifierMaterializerOf(rowModifier)
            if (composer.applier !is Applier<*>) {
               Updater.invalidApplier()
            }

            composer.startReusableNode()
            if (composer.inserting) {
               composer.createNode(constructor)
            } else {
               composer.useNode()
            }

            Updater.set_impl(composer, measurePolicy, node.SetMeasurePolicy)
            Updater.set_impl(composer, localMap, node.SetResolvedCompositionLocals)
            val setKeyHash = node.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
               composer.updateRememberedValue(compoundKeyHash)
               composer.apply(compoundKeyHash, setKeyHash)
            }

            materializer.invoke(SkippableUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            _Bitmaps.`_access$VideoBox`(group, previewOn, player, status, companion.fillMaxHeight(1.0f).aspectRatio(1.7777778f), composer, 25096)
            // Weight must be positive. With 1.0 the info takes all the width left after the video
            // and spacing.
            require(1.0f > 0.0) { "invalid weight ${1.0f}; must be greater than zero" }
            val weight = LayoutWeightElement(1.0f.coerceAtMost(Float.MAX_VALUE), true)
            _Bitmaps.`_access$Info`(group, current, next, now, false, weight, composer, 24584, 0)
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
         }
      } else {
         composer.skipToGroupEnd()
      }

   }
}
