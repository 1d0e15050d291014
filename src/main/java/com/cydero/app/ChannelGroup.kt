package com.cydero.app

import com.cydero.app.xtream.LiveChannel

/**
 * Um "canal" agrupado: versão principal + suas qualidades alternativas.
 */
data class ChannelGroup(val main: LiveChannel, val variants: List<Variant>)
