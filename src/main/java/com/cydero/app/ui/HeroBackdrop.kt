/*
 * Draws the home screen's hero background, which is the wide image of the focused item faded into
 * Bg by two gradient overlays.
 */
package com.cydero.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import com.cydero.app.xtream.Movie

/** Fundo do destaque da tela inicial: a imagem larga do item focado, esmaecida para o fundo. */
@Composable
internal fun HeroBackdrop(item: HeroItem?, movieBackdrop: suspend (Movie) -> String?, modifier: Modifier) {
    // The state is keyed on item, so a new item restarts the producer. A null item clears the URL;
    // otherwise HeroBackdropWide runs in the producer scope and sets the URL.
    val url by produceState<String?>(null, item) { if (item != null) HeroBackdropWide(item, movieBackdrop)(this) else value = null }
    Box(modifier) {
        if (url != null) AsyncImage(url, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop, alpha = 0.6f)
        // The left edge fades into Bg horizontally and the bottom edge fades into Bg vertically;
        // both overlays are drawn even when there is no image.
        Box(Modifier.fillMaxSize().background(Brush.horizontalGradient(listOf(Bg, Color.Transparent))))
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(Color.Transparent, Bg))))
    }
}
