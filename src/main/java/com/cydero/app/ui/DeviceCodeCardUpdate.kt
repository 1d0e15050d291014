package com.cydero.app.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Card showing the device code, followed by the app version and, when
// present, the device key and license.
@Composable
fun DeviceCodeCard(
    code: String,
    version: String,
    modifier: Modifier = Modifier,
    deviceKey: String? = null,
    license: String? = null
) {
    Surface(shape = RoundedCornerShape(16.dp), modifier = modifier) {
        Column(modifier = Modifier.padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // Smaller code on narrow screens so it stays on a single line.
            BoxWithConstraints(contentAlignment = Alignment.Center) {
                // maxWidth is the width left inside the card's 20dp padding, not the screen width;
                // softWrap off keeps the code on one line even at 32sp.
                Text(
                    code,
                    color = Color.White,
                    fontSize = if (maxWidth < 600.dp) 22.sp else 32.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Monospace,
                    softWrap = false,
                    maxLines = 1
                )
            }
            // Version always shows; the two lines below appear only when non-null, and an empty
            // string still adds an empty line.
            Text(version, color = Muted, fontSize = 14.sp)
            deviceKey?.let { Text(it, color = Muted, fontSize = 14.sp) }
            license?.let { Text(it, color = Muted, fontSize = 14.sp) }
        }
    }
}
