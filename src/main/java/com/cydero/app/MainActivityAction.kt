/*
 * Maps a fixed integer id to one parameterless action on a MainActivity, so a single class can
 * serve as many different no-argument callbacks. The id passed at construction picks one branch of
 * the when block on every call, and that branch mutates the activity's fields, stores preferences
 * or starts loads. Most branches return Unit, two return true and three forward the result of
 * closeDetail, so callers receive Any?. Some branches hand a new instance with another id to
 * askPin or a PinAsk.
 */
package com.cydero.app

import android.content.Context
import androidx.lifecycle.lifecycleScope
import com.cydero.app.ui.HomeTab
import kotlinx.coroutines.launch

/**
 * classId is fixed for the instance's lifetime, so each invocation repeats the same branch.
 */
class MainActivityAction(private val activity: MainActivity, private val classId: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (classId) {
        0 -> {
            activity.updateDismissed = true
            return Unit
        }
        1 -> {
            // The sync runs in the activity's lifecycleScope, so it is cancelled when that
            // lifecycle is destroyed and does not block the caller.
            activity.lifecycleScope.launch { activity.runSyncPortal() }
            return Unit
        }
        2 -> {
            return activity.closeDetail()
        }
        3 -> {
            activity.detail = MainActivity.Detail.SettingsD
            return Unit
        }
        4 -> {
            activity.detail = MainActivity.Detail.SettingsD
            return Unit
        }
        5 -> {
            return activity.closeDetail()
        }
        6 -> {
            // Builds the PIN-creation prompt with an AskPinCallback in mode 1 and no extra
            // argument; the action itself returns without waiting for input.
            activity.pinAsk = MainActivity.PinAsk(
                "Criar PIN",
                "Anote o PIN: ele libera as categorias adultas e protege os perfis infantis. Se esquecer, só apagando os dados do app nas configurações do Android.",
                true,
                AskPinCallback(activity, null, 1),
            )
            return Unit
        }
        7 -> {
            // Same prompt as case 6, but this branch returns true instead of Unit.
            activity.pinAsk = MainActivity.PinAsk(
                "Criar PIN",
                "Anote o PIN: ele libera as categorias adultas e protege os perfis infantis. Se esquecer, só apagando os dados do app nas configurações do Android.",
                true,
                AskPinCallback(activity, null, 1),
            )
            return true
        }
        8 -> {
            // Passes a case-7 action to askPin, linking the current-PIN check to the PIN-creation
            // prompt.
            activity.askPin("Trocar PIN", "Digite o PIN atual.", MainActivityAction(activity, 7))
            return Unit
        }
        9 -> {
            // The global Parental flag and the activity's own flag are set together before
            // applyParental, so both views agree when filters are recomputed.
            Parental.adultUnlocked = true
            activity.adultUnlocked = true
            activity.applyParental()
            return true
        }
        10 -> {
            // Acts as a toggle: an unlocked state is relocked at once with no PIN, while unlocking
            // goes through askPin with a case-9 action.
            if (activity.adultUnlocked) {
                Parental.adultUnlocked = false
                activity.adultUnlocked = false
                activity.applyParental()
            } else {
                activity.askPin("Mostrar adultos", "As categorias adultas aparecem até o app fechar.", MainActivityAction(activity, 9))
            }
            return Unit
        }
        11 -> {
            // Flips the in-memory value first and then persists that new value under "preview";
            // apply writes asynchronously.
            activity.previewOn = !activity.previewOn
            activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("preview", activity.previewOn).apply()
            return Unit
        }
        12 -> {
            // Same flip-then-persist pattern under the "auto_fallback" key.
            activity.autoFallback = !activity.autoFallback
            activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("auto_fallback", activity.autoFallback).apply()
            return Unit
        }
        13 -> {
            activity.detail = MainActivity.Detail.HiddenD
            return Unit
        }
        14 -> {
            return activity.closeDetail()
        }
        15 -> {
            activity.searchOpen = false
            return Unit
        }
        16 -> {
            activity.searchOpen = false
            return Unit
        }
        17 -> {
            activity.favoritesOpen = false
            return Unit
        }
        18 -> {
            activity.pickerOpen = false
            return Unit
        }
        19 -> {
            activity.favoritesOpen = false
            return Unit
        }
        20 -> {
            activity.pickerOpen = false
            // The picker is closed before settings open.
            activity.openSettings()
            return Unit
        }
        21 -> {
            return run {
                    // The salts differ (1 here, 2 for series), presumably so the two tabs draw
                    // different rows from randomRow; a null category still switches the tab but
                    // selects nothing.
                    val cat = activity.randomRow(activity.movies.catalog, salt = 1).first
                    activity.selectTab(HomeTab.MOVIES)
                    if (cat != null) activity.selectCategory(HomeTab.MOVIES, cat.id)
                }
        }
        22 -> {
            return run {
                    val cat = activity.randomRow(activity.series.catalog, salt = 2).first
                    activity.selectTab(HomeTab.SERIES)
                    if (cat != null) activity.selectCategory(HomeTab.SERIES, cat.id)
                }
        }
        23 -> {
            activity.favoritesOpen = true
            return Unit
        }
        24 -> {
            activity.openSearch(null)
            return Unit
        }
        25 -> {
            return run {
                // drop the cached portal before reloading every tab
                synchronized(Portal) { Portal.cached = null }
                // Every tab is then reloaded with force and refresh, so the list cache is not read.
                HomeTab.entries.forEach { activity.load(it, force = true, refresh = true) }
            }
        }
        26 -> {
            activity.pickerOpen = true
            return Unit
        }
        27 -> {
            // An m3u account drops the shared Portal cache and reloads every tab, like case 25;
            // any other account, including a null account, force-reloads only the current tab.
            if (activity.account?.kind == "m3u") {
                    synchronized(Portal) { Portal.cached = null }
                    HomeTab.entries.forEach { activity.load(it, force = true, refresh = true) }
                } else {
                    activity.load(activity.tab, force = true, refresh = true)
                }
            return Unit
        }
        28 -> {
            activity.openSearch(null)
            return Unit
        }
        else -> {
            // Any id not listed above, such as 29 or a negative number, falls here and clears
            // section.
            activity.section = null
            return Unit
        }
        }
    }
}
