package com.cydero.app.ui

import android.os.Trace
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionImpl
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.`Recomposer$runRecomposeAndApplyChanges$2`
import androidx.compose.runtime.collection.IdentityArraySet
import androidx.compose.runtime.snapshots.SnapshotIdSetKt
import androidx.compose.runtime.snapshots.SnapshotKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.cydero.app.CatEntry

/** Conteúdo da lista de categorias, do passo de recomposição e da grade de resultados mistos; classId escolhe o corpo. */
internal class CategoryBrowserBlock(private val classId: Int, private val onSearch: Any?, private val enterKey: Any?, private val searchLabel: Any?, private val entries: Any?, private val selected: Any?, private val selectedReq: Any?, private val onSelect: Any?, private val onHide: Any?) : (Any?) -> Unit {
    /**
     * Category list (classId 0). function0 goes to onSearch, modifier to enterKey, string to
     * searchLabel, list to entries, string2 to selected, focusRequester to selectedReq, function1
     * to onSelect and content to onHide.
     */
    constructor(
        function0: (() -> Unit)?,
        list: List<CatEntry>,
        modifier: Modifier,
        string: String,
        string2: String,
        focusRequester: FocusRequester,
        function1: (CatEntry) -> Unit,
        content: ((CatEntry) -> Unit)?
    ) : this(
        0,
        function0,
        modifier,
        string,
        list,
        string2,
        focusRequester,
        function1,
        content,
    )
    /**
     * its must match classId: a LazyListScope for 0, a frame time Number for 1, and a
     * LazyGridScope for any other value. A wrong type throws ClassCastException.
     */
    override fun invoke(its: Any?) {
        when (classId) {
            // The search row is added only when onSearch is non-null. Its fixed key keeps it first
            // and stable.
            0 -> with(its as LazyListScope) {
                (onSearch as (() -> Unit)?)?.let { o0 -> item(key = "__search") { HomeFeedSearch(o0, enterKey as Modifier, searchLabel as String) } }
                val list = entries as List<CatEntry>
                // One content object is built per scope call and shared by all rows.
                val itemContent = CategoryItemContent(list, selected as String, selectedReq as FocusRequester, enterKey as Modifier, onSelect as (CatEntry) -> Unit, onHide as ((CatEntry) -> Unit)?)
                items(
                    count = list.size,
                    key = RankLambda(10, list),
                    contentType = RankLambda(11, list)
                ) { i -> itemContent(this, i) }
            }

        }
    }
}
