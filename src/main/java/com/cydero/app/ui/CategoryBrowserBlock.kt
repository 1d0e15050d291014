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
     * Recomposer frame step (classId 1). The slots are reused: recomposer goes into onSearch, then
     * the scratch collections go in order into enterKey through onHide.
     */
    constructor(
        recomposer: Recomposer,
        modified: IdentityArraySet<Any>,
        composed: IdentityArraySet<CompositionImpl>,
        pending: List<*>,
        inserts: List<*>,
        lateApply: Set<*>,
        toApply: List<*>,
        applied: Set<*>
    ) : this(
        1,
        recomposer,
        modified,
        composed,
        pending,
        inserts,
        lateApply,
        toApply,
        applied
    )

    /**
     * Mixed results grid (classId 2). The arguments are shuffled into the slots: list goes to
     * onSearch, header to entries, subHeader to enterKey, emptyText to searchLabel,
     * onChannelAction to selected, onSeriesSelect to selectedReq, onChannelSelect to onSelect and
     * onMovieSelect to onHide.
     */
    constructor(
        list: MixedList,
        header: @Composable () -> Unit,
        subHeader: @Composable () -> Unit,
        emptyText: String,
        onChannelSelect: Function1<*, *>,
        onChannelAction: Function2<*, *, *>,
        onMovieSelect: Function1<*, *>,
        onSeriesSelect: Function1<*, *>
    ) : this(
        2,
        list,
        subHeader,
        emptyText,
        header,
        onChannelAction,
        onSeriesSelect,
        onChannelSelect,
        onMovieSelect,
    )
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

            1 -> {
                // Passo de quadro: anima, recompõe as composições invalidadas e aplica as mudanças.
                val frameTime = (its as Number).toLong()
                val recomposer = onSearch as Recomposer
                // Frames go out only when something waits on the frame clock. The apply
                // notifications that follow make animation writes visible to the recompose step
                // below.
                if (Recomposer.`_access$getHasBroadcastFrameClockAwaiters`(recomposer)) {
                    Trace.beginSection("Recomposer:animation")
                    try {
                        recomposer.broadcastFrameClock.sendFrame(frameTime)
                        SnapshotIdSetKt.sendApplyNotifications()
                    } finally {
                        Trace.endSection()
                    }
                }
                val modified = enterKey as IdentityArraySet<Any>
                val composed = searchLabel as IdentityArraySet<CompositionImpl>
                val pending = entries as MutableList<CompositionImpl>
                val inserts = selected as MutableList<Any?>
                val lateApply = selectedReq as MutableSet<CompositionImpl>
                val toApply = onSelect as MutableList<CompositionImpl>
                val applied = onHide as MutableSet<CompositionImpl>
                Trace.beginSection("Recomposer:recompose")
                try {
                    Recomposer.`_access$recordComposerModifications`(recomposer)
                    // Invalidations are copied and cleared under the lock, so each one is taken by
                    // exactly one frame.
                    synchronized(recomposer.stateLock) {
                        val invalidations = recomposer.compositionInvalidations
                        for (i in 0 until invalidations.size) {
                            pending.add(invalidations[i] as CompositionImpl)
                        }
                        recomposer.compositionInvalidations.clear()
                    }
                    // These sets are emptied first so nothing from the previous frame carries
                    // over.
                    modified.clear()
                    composed.clear()
                    // The loop ends only by break. It ends normally once pending and inserts are
                    // both empty, and otherwise after any error.
                    while (true) {
                        // Changes are applied only after all recomposition and inserts are done.
                        // The order is toApply, then lateApply, then changesApplied on every
                        // applied composition.
                        if (pending.isEmpty() && inserts.isEmpty()) {
                            if (toApply.isNotEmpty()) {
                                try {
                                    for (i in 0 until toApply.size) {
                                        // Compositions are marked applied before applyChanges
                                        // runs, so changesApplied also reaches those whose apply
                                        // came earlier in the list.
                                        applied.add(toApply[i])
                                    }
                                    for (i in 0 until toApply.size) {
                                        toApply[i].applyChanges()
                                    }
                                } catch (e: Exception) {
                                    // Apply errors pass false, while recompose and insert errors
                                    // pass true. Every error path clears all the scratch
                                    // collections and stops this frame.
                                    Recomposer.`processCompositionError$default`(recomposer, e, false, 6)
                                    `Recomposer$runRecomposeAndApplyChanges$2`.`_access$invokeSuspend$clearRecompositionState`(pending,
                                        inserts, toApply, lateApply, applied, modified, composed)
                                    break
                                } finally {
                                    toApply.clear()
                                }
                            }
                            if (lateApply.isNotEmpty()) {
                                try {
                                    applied.addAll(lateApply)
                                    for (composition in lateApply) {
                                        composition.applyLateChanges()
                                    }
                                } catch (e: Exception) {
                                    Recomposer.`processCompositionError$default`(recomposer, e, false, 6)
                                    `Recomposer$runRecomposeAndApplyChanges$2`.`_access$invokeSuspend$clearRecompositionState`(pending,
                                        inserts, toApply, lateApply, applied, modified, composed)
                                    break
                                } finally {
                                    lateApply.clear()
                                }
                            }
                            if (applied.isNotEmpty()) {
                                try {
                                    for (composition in applied) {
                                        composition.changesApplied()
                                    }
                                } catch (e: Exception) {
                                    Recomposer.`processCompositionError$default`(recomposer, e, false, 6)
                                    `Recomposer$runRecomposeAndApplyChanges$2`.`_access$invokeSuspend$clearRecompositionState`(pending,
                                        inserts, toApply, lateApply, applied, modified, composed)
                                    break
                                } finally {
                                    applied.clear()
                                }
                            }
                            synchronized(recomposer.stateLock) {
                                recomposer.deriveStateLocked()
                            }
                            // After a successful apply, derived state is recomputed under the lock
                            // and the per-frame sets are reset.
                            SnapshotKt.currentSnapshot().`notifyObjectsInitialized$runtime_release`()
                            composed.clear()
                            modified.clear()
                            recomposer.compositionsRemoved = null
                            break
                        }
                        try {
                            for (i in 0 until pending.size) {
                                val composition = pending[i]
                                // composed records what was recomposed this frame, so the check
                                // against modified below never queues the same composition twice.
                                composed.add(composition)
                                // A null result means the composition has nothing to apply.
                                val result = Recomposer.`_access$performRecompose`(recomposer, composition, modified)
                                if (result != null) {
                                    toApply.add(result)
                                }
                            }
                        } catch (e: Exception) {
                            Recomposer.`processCompositionError$default`(recomposer, e, true, 2)
                            `Recomposer$runRecomposeAndApplyChanges$2`.`_access$invokeSuspend$clearRecompositionState`(pending,
                                inserts, toApply, lateApply, applied, modified, composed)
                            break
                        } finally {
                            // pending is emptied even after an error, so a failed batch is never
                            // recomposed again.
                            pending.clear()
                        }
                        if (modified.isNotEmpty()) {
                            synchronized(recomposer.stateLock) {
                                val known = recomposer.getKnownCompositions()
                                for (i in 0 until known.size) {
                                    val composition = known[i] as CompositionImpl
                                    // State written during recomposition can invalidate other
                                    // known compositions. These are queued for another pass in the
                                    // same frame.
                                    if (!composed.contains(composition) && composition.observesAnyOf(modified)) {
                                        pending.add(composition)
                                    }
                                }
                            }
                        }
                        // Inserts are handled only when no recomposition is pending. Each insert
                        // pass can produce more inserts, so fillToInsert is repeated until none
                        // remain.
                        if (pending.isEmpty()) {
                            try {
                                `Recomposer$runRecomposeAndApplyChanges$2`.`_access$invokeSuspend$fillToInsert`(inserts, recomposer)
                                while (inserts.isNotEmpty()) {
                                    lateApply.addAll(recomposer.performInsertValues(inserts, modified))
                                    `Recomposer$runRecomposeAndApplyChanges$2`.`_access$invokeSuspend$fillToInsert`(inserts, recomposer)
                                }
                            } catch (e: Exception) {
                                Recomposer.`processCompositionError$default`(recomposer, e, true, 2)
                                `Recomposer$runRecomposeAndApplyChanges$2`.`_access$invokeSuspend$clearRecompositionState`(pending,
                                    inserts, toApply, lateApply, applied, modified, composed)
                                break
                            }
                        }
                    }
                } finally {
                    Trace.endSection()
                }
            }
            else -> with(its as LazyGridScope) {
                // The two header items always come first, even when there are no results.
                item {
                    DetailHeaderContent(entries as @Composable () -> Unit, 1)
                }
                item {
                    DetailHeaderContent(enterKey as @Composable () -> Unit, 2)
                }
                val list = onSearch as MixedList
                // The empty-results item appears only for an empty list, and is then followed by
                // no sections.
                if (list.isEmpty()) {
                    item {
                        EmptyResultsHeader(4, searchLabel as String)
                    }
                }
                // Sections appear in a fixed order: channels, movies, series. Any empty section is
                // left out along with its title.
                val channels = list.channels
                if (channels.isNotEmpty()) {
                    item { MixedResultsHeader(list, 4) }
                    items(
                        count = channels.size,
                        key = ScopedGridKey(4, channels),
                        contentType = ScopedGridKey(5, channels)
                    ) { index ->
                        ChannelGridItem(
                            channels,
                            onSelect as Function1<*, *>,
                            selected as Function2<*, *, *>,
                            list,
                            4
                        ) (this, index)
                    }
                }
                val movies = list.movies
                if (movies.isNotEmpty()) {
                    item { MixedResultsHeader(list, 5) }
                    items(
                        count = movies.size,
                        key = ScopedGridKey(0, movies),
                        contentType = ScopedGridKey(1, movies)
                    ) { index ->
                        ScopedGridItem(
                            entryList = movies,
                            onSelect = onHide as Function1<*, *>,
                            i = 0
                        ) (this, index)
                    }
                }
                val series = list.series
                if (series.isNotEmpty()) {
                    item { MixedResultsHeader(list, 3) }
                    items(
                        count = series.size,
                        key = ScopedGridKey(2, series),
                        contentType = ScopedGridKey(3, series)
                    ) { index ->
                        ScopedGridItem(
                            entryList = series,
                            onSelect = selectedReq as Function1<*, *>,
                            i = 4
                        ) (this, index)
                    }
                }
            }

        }
    }
}
