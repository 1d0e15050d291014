package com.cydero.app.ui

import com.cydero.app.Progress
import com.cydero.app.Recent

/** Dados de um cartão de "Recentes", com o progresso já resolvido. */
data class RecentCardData(val item: Recent.Item, val progress: Progress.Entry?)
