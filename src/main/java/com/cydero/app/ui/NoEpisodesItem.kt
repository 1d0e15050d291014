package com.cydero.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/**
 * List item shown when a series has no episodes.
 */
val noEpisodesItem: @Composable LazyItemScope.() -> Unit = {
                    Text("O servidor n\u00e3o mandou epis\u00f3dios desta s\u00e9rie.", color = Muted, fontSize = 16.sp)
                }
