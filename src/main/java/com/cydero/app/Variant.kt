package com.cydero.app

import com.cydero.app.xtream.LiveChannel

// Uma opção de "versão" concreta de um canal: (quality, hevc)
data class Variant(val channel: LiveChannel, val quality: Quality, val hevc: Boolean)
