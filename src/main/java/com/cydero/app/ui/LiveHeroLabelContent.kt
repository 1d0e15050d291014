package com.cydero.app.ui

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater

import coil.util._Bitmaps

import kotlin.ResultKt
import kotlin.jvm.internal.Lambda

class LiveHeroLabelContent(private val changed: Int, private val kind: Int, private val tag: String, private val time: String) : Lambda<Unit>(2), Function2<ComposerImpl, Int, Unit> {
      
  override fun invoke(composer: ComposerImpl, ignored: Int) {
      // Kind 0 renders a label, and any other value renders a footer item. Both get the same tag
      // and time strings.
      when (kind) {
         0 -> _Bitmaps.Label(tag, time, composer, Updater.updateChangedFlags(changed or 1))
         else -> ResultKt.FooterItem(tag, time, composer, Updater.updateChangedFlags(changed or 1))
      }
   }
}
