package com.cydero.app

/** Item pra reproduzir, com opções alternativas (rótulo, url) além da principal. */
data class PlayItem(
    val title: String,
    val url: String,
    val number: Int? = null,
    val live: Boolean = false,
    val progressKey: String? = null,
    val fromStart: Boolean = false,
    val label: String = "",
    val alternates: List<Pair<String, String>> = emptyList(),
    val streamId: String? = null,
    val logo: String? = null,
    val categoryId: String? = null, // categoria do canal
) {
    /**
     * Rebuilt on each access with the main stream always first. For example, label "HD" plus one
     * alternate gives two options.
     */
    val options: List<Pair<String, String>> get() = listOf(label to url) + alternates
}
