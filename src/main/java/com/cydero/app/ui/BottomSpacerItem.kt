package com.cydero.app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Empty spacer item at the end of a list.
 */
val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = { Box(Modifier.padding(bottom = 24.dp)) }
