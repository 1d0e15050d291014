/*
 * Layers paint in declaration order inside one clipped 2:3 box: first the artwork or the initials,
 * then the focus gradient and title, then the tag badge, and the resume bar last, so each layer
 * sits above the ones before it.
 */
package com.cydero.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/** Poster artwork fills the whole card width; the title (while focused), badge
 *  and resume bar are overlaid. */
@Composable
internal fun BoxScope.PosterCardSurface(
    image: String?,
    clean: CleanTitle,
    progress: Float?,
    focused: Boolean,
) {
    // The 2:3 ratio makes the box one and a half times as tall as it is wide, so 120dp wide gives
    // 180dp tall. The focus border uses the same 10dp shape as the clip, so it follows the rounded
    // corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(2f / 3f)
            .clip(RoundedCornerShape(10.dp))
            .background(PanelHi)
            .then(
                if (focused) Modifier.border(3.dp, Color.White, RoundedCornerShape(10.dp))
                else Modifier,
            ),
        contentAlignment = Alignment.Center,
    ) {
        if (image != null) {
            AsyncImage(
                model = image,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
        } else {
            // Without artwork, the first two characters of the cleaned name are shown in upper
            // case, so "matrix" gives "MA".
            Text(clean.name.take(2).uppercase(), color = Muted, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        }
        if (focused) {
            // The gradient covers the lower half of the card, fading from clear to 92% black
            // behind the white title.
            Box(
                Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(.5f)
                    .align(Alignment.BottomCenter)
                    .background(
                        Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = .92f))),
                    ),
            )
            // Bottom padding grows from 7dp to 9dp when progress is positive, lifting the title
            // above the bar that shares the bottom-left corner.
            Text(
                clean.name,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 7.dp, end = 7.dp, bottom = if (progress != null && progress > 0f) 9.dp else 7.dp),
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
            )
        }
        // The outer padding spaces the badge from the card edge; the inner padding sits inside the
        // translucent black background.
        clean.tag?.let { tag ->
            Text(
                tag,
                Modifier
                    .align(Alignment.TopStart)
                    .padding(5.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(Color(0xCC000000))
                    .padding(horizontal = 5.dp, vertical = 1.dp),
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        // A null progress counts as zero, and the bar is drawn only for values strictly above
        // zero.
        if ((progress ?: 0f) > 0f) ProgressBar(progress ?: 0f, Modifier.align(Alignment.BottomStart))
    }
}
