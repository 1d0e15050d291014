package com.cydero.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Content of the search row: search icon plus the current query,
// or "Buscar" when there is none.
@Composable
fun RowScope.SearchRowContent(query: String?) {
    // The icon is decorative; the text next to it labels the row.
    Icon(Icons.Default.Search, contentDescription = null, modifier = Modifier.size(20.dp), tint = Accent)
    Spacer(Modifier.width(10.dp))
    // Only null shows the placeholder; an empty query renders as blank text.
    Text(
        query ?: "Buscar",
        color = Color.White,
        fontSize = 16.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

// Content of a hidden category row: the name and a tag saying it is hidden.
@Composable
fun RowScope.HiddenCategoryRowContent(name: String) {
    // The weight gives the name all leftover width, so long names ellipsize while the tag keeps
    // its full size.
    Text(
        name,
        modifier = Modifier.weight(1f),
        color = Muted,
        fontSize = 16.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
    Text(
        "Oculto · OK mostra",
        color = Color(0xFFE5484D),
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold
    )
}

// Muted message shown as a single list item.
fun LazyListScope.messageItem(message: String) {
    // Keep this style in step with the grid version below.
    item {
        Text(message, modifier = Modifier.padding(top = 12.dp), color = Muted, fontSize = 17.sp)
    }
}

// Muted message shown as a single grid item.
fun LazyGridScope.messageItem(message: String) {
    // Same text and style as the list version above.
    // Unlike the list version, the item spans the whole grid row.
    item(span = { GridItemSpan(maxLineSpan) }) {
        Text(message, modifier = Modifier.padding(top = 12.dp), color = Muted, fontSize = 17.sp)
    }
}
