/*
 * Supplies the body of either a lazy category list or a lazy mixed-results grid through one (Any?)
 * -> Unit class. Each constructor packs its arguments into nine untyped slots and fixes classId.
 * invoke then casts the slots back according to classId, so what a slot holds depends on which
 * constructor built the object. The list body adds an optional search row and then one item per
 * category entry. The grid body adds a header, a subheader and, when the list is empty, a message,
 * followed by channel, movie and series sections that each appear only when they have entries.
 */
package com.cydero.app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.cydero.app.CatEntry
import com.cydero.app.ChannelGroup

/** Conteúdo da lista de categorias e da grade de resultados mistos; classId escolhe o corpo. */
internal class CategoryBrowserBlock(private val classId: Int, private val onSearch: Any?, private val enterKey: Any?, private val searchLabel: Any?, private val entries: Any?, private val selected: Any?, private val selectedReq: Any?, private val onSelect: Any?, private val onHide: Any?) : (Any?) -> Unit {
    /**
     * Mixed results grid (classId 2). The arguments are shuffled into the slots: list goes to
     * onSearch, header to entries, subHeader to enterKey, emptyText to searchLabel,
     * onChannel to selected, onSeries to selectedReq, onHideChannel to onSelect and
     * onMovie to onHide.
     */
    constructor(
        list: MixedList,
        header: @Composable () -> Unit,
        subHeader: @Composable () -> Unit,
        emptyText: String,
        onHideChannel: Function1<*, *>,
        onChannel: Function2<*, *, *>,
        onMovie: Function1<*, *>,
        onSeries: Function1<*, *>
    ) : this(
        2,
        list,
        subHeader,
        emptyText,
        header,
        onChannel,
        onSeries,
        onHideChannel,
        onMovie,
    )
    /**
     * Category list (classId 0). Each argument goes to the slot of the same name.
     */
    constructor(
        onSearch: (() -> Unit)?,
        entries: List<CatEntry>,
        enterKey: Modifier,
        searchLabel: String,
        selected: String,
        selectedReq: FocusRequester,
        onSelect: (CatEntry) -> Unit,
        onHide: ((CatEntry) -> Unit)?
    ) : this(
        0,
        onSearch,
        enterKey,
        searchLabel,
        entries,
        selected,
        selectedReq,
        onSelect,
        onHide,
    )
    /**
     * scope must match classId: a LazyListScope for 0 and a LazyGridScope for any other value. A wrong type throws ClassCastException.
     */
    override fun invoke(scope: Any?) {
        when (classId) {
            // Any classId other than 0 takes the grid branch, so only the category-list
            // constructor leads here.
            0 -> with(scope as LazyListScope) {
                (onSearch as (() -> Unit)?)?.let { onSearchClick -> item(key = "__search") { CategorySearchRow(onSearchClick, enterKey as Modifier, searchLabel as String) } }
                val list = entries as List<CatEntry>
                // One CategoryItemContent is built per invoke and shared by every row; it looks up
                // each entry by index and marks the row whose id equals selected.
                val itemContent = CategoryItemContent(list, selected as String, selectedReq as FocusRequester, enterKey as Modifier, onSelect as (CatEntry) -> Unit, onHide as ((CatEntry) -> Unit)?)
                // Entry ids serve as item keys, and Compose lazy lists reject duplicate keys, so
                // ids in entries must be unique.
                items(
                    count = list.size,
                    key = { list[it].id },
                ) { i -> itemContent(this, i) }
            }

            else -> with(scope as LazyGridScope) {
                // The same span lambda is reused for the header, the subheader and every section
                // title.
                val full: LazyGridItemSpanScope.() -> GridItemSpan = { SharedLambda.FULL_LINE_SPAN(this) as GridItemSpan }
                // In grid mode entries holds the header and enterKey holds the subheader,
                // following the shuffled grid constructor.
                item(span = full) {
                    (entries as @Composable () -> Unit)()
                }
                item(span = full) {
                    (enterKey as @Composable () -> Unit)()
                }
                val list = onSearch as MixedList
                // The empty message is added as an extra item, and the three section checks below
                // still run.
                if (list.isEmpty) {
                    messageItem(searchLabel as String)
                }
                val channels = list.channels
                if (channels.isNotEmpty()) {
                    item(span = full) { MixedResultsSectionTitle(list, 4)() }
                    // Keys come from ScopedGridItemKey, and a null key throws NullPointerException
                    // through the !! operator.
                    items(
                        count = channels.size,
                        key = { ScopedGridItemKey(4, channels)(it)!! },
                        contentType = ScopedGridItemKey(5, channels)
                    ) { index ->
                        val group = channels[index]
                        // A click calls the onChannel slot with the group and its position in the
                        // channels section, so the third card passes index 2; a long click calls
                        // the onHideChannel slot.
                        ChannelCard(
                            group,
                            onClick = { (selected as (ChannelGroup, Int) -> Unit)(group, index) },
                            onLongClick = { (onSelect as (ChannelGroup) -> Unit)(group) },
                        )
                    }
                }
                val movies = list.movies
                if (movies.isNotEmpty()) {
                    item(span = full) { MixedResultsSectionTitle(list, 5)() }
                    // Movie cards use the onMovie callback, which is held in onHide.
                    items(
                        count = movies.size,
                        key = { ScopedGridItemKey(0, movies)(it)!! },
                        contentType = ScopedGridItemKey(1, movies)
                    ) { index ->
                        ScopedGridItemContent(movies, onHide as Function1<*, Unit>, 0)(this, index)
                    }
                }
                val series = list.series
                if (series.isNotEmpty()) {
                    item(span = full) { MixedResultsSectionTitle(list, 3)() }
                    // Series cards use the onSeries callback, which is held in selectedReq.
                    items(
                        count = series.size,
                        key = { ScopedGridItemKey(2, series)(it)!! },
                        contentType = ScopedGridItemKey(3, series)
                    ) { index ->
                        ScopedGridItemContent(series, selectedReq as Function1<*, Unit>, 4)(this, index)
                    }
                }
            }

        }
    }
}
