package com.cydero.app.ui

import androidx.compose.animation.ChangeSize
import androidx.compose.animation.EnterTransitionImpl
import androidx.compose.animation.ExitTransitionImpl
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.media3.exoplayer.ExoPlayer

import coil.util._Bitmaps

import com.cydero.app.ChannelGroup

import kotlin.jvm.internal.Lambda

/**
 * One class serves two calls, chosen by kind. Fields are reused by position, so each constructor
 * must fill them in the order invoke reads them back.
 */
class LiveHeroSlotContent private constructor(private val kind: Int, private val group: Any?, private val previewOn: Boolean, private val player: Any?, private val status: String?, private val epg: Function<*>, private val modifier: Modifier, private val changed: Int) : Lambda<Unit>(2), Function2<ComposerImpl, Int, Unit> {

   constructor(group: ChannelGroup, previewOn: Boolean, player: ExoPlayer?, status: String?, epg: Function2<*, *, *>, modifier: Modifier, changed: Int) : this(0, group, previewOn, player, status, epg, modifier, changed)

   /**
    * In the visibility form, enter goes in group, exit in player, label in status and content in
    * epg.
    */
   constructor(visible: Boolean, modifier: Modifier, enter: EnterTransitionImpl, exit: ExitTransitionImpl, label: String, content: ComposableLambdaImpl, changed: Int) : this(1, enter, visible, exit, label, content, modifier, changed)
      
  override fun invoke(composer: ComposerImpl, ignored: Int) {
      when (kind) {
         0 -> _Bitmaps.LiveHero(group as ChannelGroup, previewOn, player as ExoPlayer?, status, epg as Function2<*, *, *>, modifier, composer, Updater.updateChangedFlags(changed or 1))
         else -> ChangeSize.AnimatedVisibility(previewOn, modifier, group as EnterTransitionImpl, player as ExitTransitionImpl, status, epg as ComposableLambdaImpl, composer, Updater.updateChangedFlags(changed or 1))
      }
   }
}
