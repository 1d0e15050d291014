package com.cydero.app.ui

import com.cydero.app.CatEntry

// Builds the action that hides a category entry, handing the callback
// either the entry's id or the entry itself.
@JvmName("hideIdOf")
fun hideOf(
    onHide: (String) -> Unit,
    e: CatEntry
): () -> Unit = { onHide(e.id) }

/**
 * The other overload's JvmName keeps both from sharing one JVM signature.
 */
fun hideOf(
    onHide: (CatEntry) -> Unit,
    e: CatEntry
): () -> Unit = { onHide(e) }
