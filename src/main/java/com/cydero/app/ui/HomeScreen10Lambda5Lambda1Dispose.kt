package com.cydero.app.ui

import androidx.activity.Cancellable
import androidx.activity.compose.`BackHandlerKt$BackHandler$backCallback$1$1`
import androidx.compose.animation.core.Transition
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnableItem
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.platform.DisposableSaveableStateRegistry
import androidx.compose.ui.window.PopupLayout
import androidx.lifecycle.LifecycleOwnerKt
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Each classId expects a different type in onPreviewStop. Pairing one with the wrong id throws
 * ClassCastException.
 */
class HomeScreen10Lambda5Lambda1Dispose(
    val classId: Int,
    val onPreviewStop: Any?,
) : DisposableEffectResult {

    override fun dispose() {
        when (classId) {
            0 -> {
                (onPreviewStop as Function0<*>).invoke()
                return
            }
            1 -> {
                val cancellables = (onPreviewStop as `BackHandlerKt$BackHandler$backCallback$1$1`)
                    .cancellables as CopyOnWriteArrayList<Cancellable>
                // A CopyOnWriteArrayList iterates over a snapshot, so the list may change during
                // cancel() without error.
                for (cancellable in cancellables) {
                    cancellable.cancel()
                }
                return
            }
            2 -> {
                (onPreviewStop as Transition<*>).onTransitionEnd()
                return
            }
            3 -> {
                (onPreviewStop as LazyLayoutItemContentFactory.CachedItemContent)._content = null
                return
            }
            4 -> {
                val item = onPreviewStop as LazyLayoutPinnableItem
                // The count is read once, so release runs exactly that many times even if
                // pinsCount changes meanwhile.
                val pinsCount = item.pinsCount
                repeat(pinsCount) {
                    item.release()
                }
                return
            }
            5 -> {
                (onPreviewStop as TextFieldSelectionManager).hideSelectionToolbar()
                return
            }
            6 -> {
                (onPreviewStop as DisposableSaveableStateRegistry).onDispose()
                return
            }
            else -> {
                val layout = onPreviewStop as PopupLayout
                // The composition is disposed before the view leaves the window manager. The owner
                // is cleared in between.
                val composition = layout.composition
                if (composition != null) {
                    composition.dispose()
                }
                layout.composition = null
                layout.requestLayout()
                LifecycleOwnerKt.set(layout, null)
                // Removes the view synchronously, so it is gone when dispose returns.
                layout.windowManager.removeViewImmediate(layout)
                return
            }
        }
    }
}
