/*
 * Packs several one-argument functions into one Function1 class whose invoke switches on kind,
 * with the companion holding one shared instance per kind. The branches build and release a
 * PlayerView, turn a Variant into its quality label, read a Movie or Series field, or give a grid
 * item the full line span. Each branch casts its argument to the type it expects, so an argument
 * of any other type throws ClassCastException.
 */
package com.cydero.app.ui

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.media3.ui.PlayerView

import com.cydero.app.Variant
import com.cydero.app.xtream.Movie
import com.cydero.app.xtream.Series

import kotlin.jvm.internal.Lambda

class SharedLambda(arity: Int, private val kind: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {

   override fun invoke(value: Any?): Any? {
      // Kinds 0 to 10 have their own branches. Any other kind, such as 11 for FULL_LINE_SPAN,
      // makes the item span every column of its lazy grid line.
      when (kind) {
         0 -> {
            val view = PlayerView(value as Context)
            // The view only displays video: it has no controller, and neither it nor any child can
            // take focus.
            view.useController = false
            view.setShutterBackgroundColor(Color.BLACK)
            view.isFocusable = false
            view.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            return view
         }
         1 -> {
            val label = (value as Variant).quality.label
            // An empty quality label becomes "normal".
            return if (label.length == 0) "normal" else label
         }
         2 -> return (value as Movie).streamId
         3 -> return (value as Movie).name
         4 -> return (value as Movie).poster
         5 -> return (value as Series).seriesId
         6 -> return (value as Series).name
         7 -> return (value as Series).poster
         8 -> {
            // Only checks that the argument is a Series; the result is always null.
            value as Series
            return null
         }
         // Detaches the player from the view and returns Unit.
         9 -> {
            (value as PlayerView).player = null
            return Unit
         }
         10 -> {
            // Behaves exactly like kind 1.
            val label = (value as Variant).quality.label
            return if (label.length == 0) "normal" else label
         }
         else -> return GridItemSpan((value as LazyGridItemSpanScope).maxLineSpan)
      }
   }

   companion object {
      @JvmField val VARIANT_LABEL: SharedLambda = SharedLambda(1, 1)
      @JvmField val MOVIE_ID: SharedLambda = SharedLambda(1, 2)
      @JvmField val MOVIE_NAME: SharedLambda = SharedLambda(1, 3)
      @JvmField val MOVIE_POSTER: SharedLambda = SharedLambda(1, 4)
      @JvmField val SERIES_ID: SharedLambda = SharedLambda(1, 5)
      @JvmField val SERIES_NAME: SharedLambda = SharedLambda(1, 6)
      @JvmField val SERIES_POSTER: SharedLambda = SharedLambda(1, 7)
      @JvmField val SERIES_NONE: SharedLambda = SharedLambda(1, 8)
      @JvmField val PLAYER_VIEW_FACTORY: SharedLambda = SharedLambda(1, 0)
      @JvmField val PLAYER_VIEW_RELEASE: SharedLambda = SharedLambda(1, 9)
      @JvmField val VARIANT_LABEL_SECONDARY: SharedLambda = SharedLambda(1, 10)
      @JvmField val FULL_LINE_SPAN: SharedLambda = SharedLambda(1, 11)
   }
}
