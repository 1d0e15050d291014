package com.cydero.app.ui

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

import coil.util._Bitmaps

import com.cydero.app.ChannelGroup
import com.cydero.app.xtream.EpgEntry

import kotlin.jvm.internal.Lambda

/**
 * Replays the captured arguments, including default, so a recomposition calls the info composable
 * exactly as the first call did.
 */
class LiveHeroInfoContent(private val group: ChannelGroup, private val current: EpgEntry?, private val next: EpgEntry?, private val now: Long, private val compact: Boolean, private val modifier: Modifier?, private val changed: Int, private val default: Int) : Lambda<Unit>(2), Function2<ComposerImpl, Int, Unit> {
      
  override fun invoke(composer: ComposerImpl, ignored: Int) {
      _Bitmaps.`_access$Info`(group, current, next, now, compact, modifier, composer, Updater.updateChangedFlags(changed or 1), default)
   }
}
