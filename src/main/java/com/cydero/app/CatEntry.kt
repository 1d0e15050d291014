package com.cydero.app

/**
 * Uma categoria pronta pra exibição:
 *  id   — identificador da categoria. "\u0000todos" e "\u0000sem" são
 *         ids locais.
 *  name — rótulo.
 *  count — quantos itens existem nela.
 */
data class CatEntry(val id: String, val name: String, val count: Int)
