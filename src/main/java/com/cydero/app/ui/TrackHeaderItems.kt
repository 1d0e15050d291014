/*
 * Defines two lazy-list items that label track sections with identical styling: accent-colored 13
 * sp bold text with 10 dp of top padding.
 */
package com.cydero.app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Section headers of the audio and subtitle track lists.
 */
val audioHeaderItem: @Composable LazyItemScope.() -> Unit = {
                Text(
                    "\u00c1UDIO", modifier = Modifier.padding(top = 10.dp),
                    color = Accent, fontSize = 13.sp, fontWeight = FontWeight.Bold,
                )
            }

/**
 * Differs from audioHeaderItem only in its label, so a style change must be made in both for the
 * two sections to keep matching.
 */
val subtitleHeaderItem: @Composable LazyItemScope.() -> Unit = {
                Text(
                    "LEGENDA", modifier = Modifier.padding(top = 10.dp),
                    color = Accent, fontSize = 13.sp, fontWeight = FontWeight.Bold,
                )
            }
