package com.cydero.app.ui

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater

import coil.util._Bitmaps

import com.cydero.app.ChannelGroup
import com.cydero.app.xtream.EpgEntry

import kotlin.jvm.internal.Lambda

class LiveHeroInfoBodyContent(private val group: ChannelGroup, private val current: EpgEntry?, private val next: EpgEntry?, private val now: Long, private val compact: Boolean, private val changed: Int) : Lambda<Unit>(2), Function2<ComposerImpl, Int, Unit> {
      
  override fun invoke(composer: ComposerImpl, ignored: Int) {
      // Replays the body call with the captured arguments. The incoming int is ignored and the
      // saved changed flags are reused with 1 ORed in.
      _Bitmaps.InfoBody(group, current, next, now, compact, composer, Updater.updateChangedFlags(changed or 1))
   }
}
