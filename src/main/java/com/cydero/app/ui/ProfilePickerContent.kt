package com.cydero.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cydero.app.Profiles.Profile

@Composable
private fun ProfilePickerContent(p: Profile) {
    Column(
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 18.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ProfileAvatar(p, size = 92.dp)
        Spacer(Modifier.height(12.dp))
        // Long names are cut to one line with an ellipsis, so the card keeps its height.
        Text(p.name, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // Only kids profiles get this second label, so those cards are taller than the rest.
        if (p.kids) Text("Infantil", color = Muted, fontSize = 14.sp)
    }
}
