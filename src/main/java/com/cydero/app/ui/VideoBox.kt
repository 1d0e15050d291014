/*
 * Shows a channel group's preview tile: a rounded black box holding either a PlayerView bound to
 * the given player or the main channel's logo. A quality label sits in the top-left corner and an
 * optional status line at the bottom. The label comes from the variant whose stream id matches the
 * group's main channel.
 */
package com.cydero.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.cydero.app.ChannelGroup

/** Vídeo da prévia ao vivo; sem prévia (desligada ou ainda sem player), o logo do canal. */
@Composable
internal fun VideoBox(group: ChannelGroup, previewOn: Boolean, player: ExoPlayer?, status: String?, modifier: Modifier) {
    // clip comes before background so the black fill takes the 12 dp rounded corners.
    Box(modifier.clip(RoundedCornerShape(12.dp)).background(Color.Black), contentAlignment = Alignment.Center) {
        // Both conditions are needed: with preview switched on but no player yet, the logo still
        // shows.
        if (previewOn && player != null) {
            // update calls AttachPlayer with the player captured from this composition once the
            // view exists.
            AndroidView(
                factory = { SharedLambda.PLAYER_VIEW_FACTORY(it) as PlayerView },
                modifier = Modifier.fillMaxSize(),
                onRelease = { SharedLambda.PLAYER_VIEW_RELEASE(it) },
                update = { AttachPlayer(it, player) },
            )
        } else {
            ChannelLogo(group.main.logo, group.main.name)
        }
        // Quality of the version being previewed.
        group.variants.firstOrNull { it.channel.streamId == group.main.streamId }?.let {
            Text(
                variantLabel(it),
                modifier = Modifier.align(Alignment.TopStart).padding(8.dp).clip(RoundedCornerShape(5.dp)).background(Color(0x99000000)).padding(horizontal = 6.dp, vertical = 1.dp),
                color = Color.White,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        // Drawn last, the status sits at bottom centre above the video or logo.
        if (status != null) Text(status, color = Color.White, fontSize = 14.sp, modifier = Modifier.align(Alignment.BottomCenter).padding(8.dp))
    }
}
