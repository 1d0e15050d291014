/*
 * A private composable that passes every argument unchanged to PosterCard.
 */
package com.cydero.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
private fun PosterCardContent(
    title: String,
    image: String?,
    onClick: () -> Unit,
    modifier: Modifier,
    progress: Float?,
    onFocus: (() -> Unit)?,
) {
    PosterCard(title, image, onClick, modifier, progress, onFocus)
}
