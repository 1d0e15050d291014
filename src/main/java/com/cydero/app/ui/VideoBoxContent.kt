package com.cydero.app.ui

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.media3.exoplayer.ExoPlayer

import coil.util._Bitmaps
import coil.util._Calls

import com.cydero.app.ChannelGroup

import kotlin.jvm.internal.Lambda

class VideoBoxContent private constructor(private val kind: Int, private val group: Any?, private val previewOn: Boolean, private val player: Any?, private val status: String?, private val modifier: Any?, private val changed: Int) : Lambda<Unit>(2), Function2<ComposerImpl, Int, Unit> {

   constructor(group: ChannelGroup, previewOn: Boolean, player: ExoPlayer?, status: String?, modifier: Modifier, changed: Int) : this(0, group, previewOn, player, status, modifier, changed)

   /**
    * In the dialog form, subtitle goes in group, onSubmit in player, title in status and onDismiss
    * in modifier. Invoke reads them back in that order.
    */
   constructor(title: String, subtitle: String, showError: Boolean, onSubmit: (String) -> Unit, onDismiss: () -> Unit, changed: Int) : this(1, subtitle, showError, onSubmit, title, onDismiss, changed)

   @Suppress("UNCHECKED_CAST")
   override fun invoke(composer: ComposerImpl, ignored: Int) {
      // Kind 0 replays the video box, and any other value replays the PIN dialog.
      when (kind) {
         0 -> _Bitmaps.`_access$VideoBox`(group as ChannelGroup, previewOn, player as ExoPlayer?, status, modifier as Modifier, composer, Updater.updateChangedFlags(changed or 1))
         else -> _Calls.PinDialog(status, group as String, previewOn, player as Function1<String, Unit>, modifier as Function0<Unit>, composer, Updater.updateChangedFlags(changed or 1))
      }
   }
}
