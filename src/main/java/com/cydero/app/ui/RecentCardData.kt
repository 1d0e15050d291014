package com.cydero.app.ui

import com.cydero.app.Progress
import com.cydero.app.Recent

/** Dato de una tarjeta de "Recientes" con el progreso ya resuelto. */
data class RecentCardData(val item: Recent.Item, val progress: Progress.Entry?)
