/*
 * Picks the one full screen the app shows on each composition, reading state held on MainActivity
 * and routing every screen callback back to that activity's methods. An instance with classId 0
 * only wraps itself in a dark Material theme and composes again with classId 1, where a priority
 * chain decides the screen. The order is license block, pending update, profile picker, login, an
 * open detail, search, favorites, the home feed, and finally the section browser. Reads of the
 * tick fields (progressTick, favTick, hiddenTick) sit just before helper calls whose data they
 * guard, so those values are recomputed when a tick changes. After the chosen screen, the dialogs
 * for hiding a category, hiding a channel or entering a PIN are drawn on top whenever their
 * request field is set.
 */
package com.cydero.app

import androidx.activity.compose.BackHandler
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

import com.cydero.app.ui.*
import com.cydero.app.xtream.Category

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The activity is both the only source of state and the target of every callback. The values code
 * and version are only forwarded as display values to several screens. Any classId other than 0
 * selects the screen logic, so 1 has no special meaning beyond "not 0".
 */
@Suppress("SpellCheckingInspection", "EnumValuesSoftDeprecate", "KotlinRedundantDiagnosticSuppress")
class MainScreen(
    private val activity: MainActivity,
    private val code: String,
    private val version: String,
    private val classId: Int,
) {
    /**
     * Declaring invoke as an operator makes an instance callable as a composable, so callers write
     * MainScreen(...)(), as the theme branch does below.
     */
    @Composable
    operator fun invoke() {
        // Only two paths exist: 0 applies the theme, and every other value renders content.
        when (classId) {
            0 ->
                MaterialTheme(
                    colorScheme = darkColorScheme(primary = Accent, background = Bg),
                ) {
                    // A fresh instance with classId 1 is composed inside the theme, so every
                    // screen and dialog below inherits the dark scheme with Accent as primary and
                    // Bg as background.
                    MainScreen(activity, code, version, 1)()
                }

            else -> {
                // Copied into a local val so the `is` checks further down smart-cast it and can
                // read detail.movie or detail.series directly.
                val detail = activity.detail
                // Branches are tried top to bottom and the first match wins. A blocked license
                // therefore hides everything, including login. A pending update is checked before
                // any login state, and detail, search and home only render once every earlier
                // condition has failed.
                when {
                    // Licença bloqueada → tela de bloqueio.
                    Portal.isBlocked(activity.license) ->
                        LicenseScreen(
                            blocked = Portal.effective(activity.license) == "blocked",
                            code = code,
                            deviceName = DeviceId.key(activity),
                            version = version,
                            portalUrl = Servers.url("https://license-portal.example/?code=" + DeviceId.get(activity).replace(":", "")),
                            checking = activity.licenseChecking,
                            message = activity.licenseMessage,
                            onRecheck = MainActivityMenuAction(activity),
                        )
                    // Atualização obrigatória sempre aparece; a opcional some depois de dispensada.
                    activity.update != null &&
                        (Updater.currentCode(activity) < activity.update!!.minCode || !activity.updateDismissed) -> {
                        // The condition above already required update to be non-null. Reading it
                        // once into info keeps every field passed below from the same object.
                        val info = activity.update!!
                        // Example: with currentCode 40 and minCode 42 the branch shows even after
                        // dismissal, because the first clause alone is true, and forced is true.
                        // With minCode 38 it shows only until onLater sets updateDismissed; after
                        // that the branch fails and the chain moves on.
                        UpdateScreen(
                            version = version,
                            name = info.name,
                            notes = info.notes,
                            sizeMb = info.sizeMb,
                            forced = Updater.currentCode(activity) < info.minCode,
                            progress = activity.updateProgress,
                            message = activity.updateMessage,
                            onUpdate = MainActivityUpdateAction(activity),
                            onLater = { MainActivityAction(activity, 0)() },
                        )
                    }
                    // Login tem prioridade: se deslogou, o picker de perfis
                    // não pode sobrepor a tela de login.
                    activity.loggedIn && activity.pickerOpen -> {
                        // While the picker is composed, back clears pickerOpen instead of reaching
                        // the activity's default back handling. This returns to whichever later
                        // branch matches.
                        BackHandler { activity.pickerOpen = false }
                        // The screen gets the profile list and the current id to mark the
                        // selection. Picking a profile and logging out both go straight to
                        // activity methods.
                        ProfilePickerScreen(
                            profiles = activity.profiles,
                            currentId = activity.currentProfileId,
                            onPick = activity::switchProfile,
                            onLogout = MainActivityLogoutAction(activity),
                        )
                    }
                    // Reached only when the license is not blocked and no update branch matched.
                    // With loggedIn false, the picker branch was already skipped even if
                    // pickerOpen is still true.
                    !activity.loggedIn ->
                        LoginScreen(
                            code = code,
                            version = version,
                            saved = activity.savedAccounts,
                            busy = activity.busy,
                            error = activity.loginError,
                            onLogin = { account, save -> activity.login(account, save, false) },
                            onAdd = { account, save -> activity.login(account, save, false) },
                            onRemove = { MainActivityHandler(activity, 12)(it) },
                            portalUrl = Servers.url("https://license-portal.example/?code=" + DeviceId.get(activity).replace(":", "")),
                            portalMessage = activity.portalMessage,
                            openSettings = { activity.openSettings() },
                            onPlayUrl = { MainActivityHandler(activity, 14)(it) },
                            onRefreshPortal = { MainActivityAction(activity, 1)() },
                        )
                    else ->
                        when (detail) {
                            is MainActivity.Detail.MovieD -> {
                                // Every detail screen installs its own BackHandler, so back closes
                                // the detail through closeDetail rather than leaving the activity.
                                BackHandler { activity.closeDetail() }
                                // Movie details come from activity.movieInfo, with shared loading
                                // and error flags. The resume position and favorite flag are
                                // computed here on each composition.
                                MovieDetailScreen(
                                    movie = detail.movie,
                                    info = activity.movieInfo,
                                    loading = activity.detailLoading,
                                    error = activity.detailError,
                                    resumePositionMs =
                                        run {
                                            // lido para recompor quando o progresso mudar
                                            activity.progressTick
                                            // The progress key is "vod:" followed by the stream
                                            // id. For example, streamId "123" looks up "vod:123".
                                            Progress.resumeAt(activity, "vod:" + detail.movie.streamId)
                                        },
                                    favorite =
                                        run {
                                            // Read for the same reason as progressTick above, so
                                            // the favorite flag is recomputed when favTick
                                            // changes.
                                            activity.favTick
                                            // Kept in a local so the null check smart-casts it.
                                            // With no account the flag is false and Favorites is
                                            // never queried.
                                            val account = activity.account
                                            // The lookup pairs the kind "movie" with the movie's
                                            // streamId. The series branch uses "series" with
                                            // seriesId.
                                            account != null && Favorites.isFavorite(activity, account, "movie", detail.movie.streamId)
                                        },
                                    onPlay = { fromStart -> MainActivityPayloadHandler(activity, 0, detail)(fromStart) },
                                    onFavorite = MainActivityFavoriteAction(activity, detail),
                                    onBack = activity::closeDetail,
                                )
                            }

                            is MainActivity.Detail.HiddenD -> {
                                // Back closes this screen through closeDetail, like the other
                                // details.
                                BackHandler { activity.closeDetail() }
                                // Always yields three pairs, in LIVE, MOVIES, SERIES order. Each
                                // tab's raw categories (the pair's first element) go through
                                // Parental.apply with kidsNow and empty extra inputs, and only the
                                // first part of its result is kept. A tab whose raw data is null
                                // is filtered as an empty list, giving an empty set for that tab.
                                val hiddenSets =
                                    listOf(
                                        HomeTab.LIVE to activity.liveRaw?.first,
                                        HomeTab.MOVIES to activity.moviesRaw?.first,
                                        HomeTab.SERIES to activity.seriesRaw?.first,
                                    ).map { (tab, cats) ->
                                        tab to
                                            Parental
                                                .apply(cats ?: emptyList(), emptyList<Category>(), { it.name }, activity.kidsNow, emptySet())
                                                .first.filter { it.id in activity.hiddenOf(tab) }
                                    }
                                // Read before hiddenChannels() so the hidden set is fetched again
                                // when hiddenTick changes.
                                activity.hiddenTick
                                // Holds stream ids; the loop below tests each channel's streamId
                                // against it.
                                val hidden = activity.hiddenChannels()
                                // Each row pairs a display name with the stream ids of every
                                // hidden version that shares a base name, so one row can unhide
                                // several channels at once.
                                val hiddenChannelRows: List<Pair<String, Set<String>>> =
                                    if (hidden.isEmpty()) {
                                        // With nothing hidden, liveRaw is never scanned.
                                        emptyList()
                                    } else {
                                        // The second element of liveRaw is the channel list. If it
                                        // is null, there are no rows even when hidden is not
                                        // empty.
                                        val all = activity.liveRaw?.second ?: emptyList()
                                        // Junta as versões do mesmo canal pelo nome base.
                                        val byName = LinkedHashMap<String, Pair<String, HashSet<String>>>()
                                        // Only hidden channels are grouped. LinkedHashMap keeps
                                        // them in list order until the final sort.
                                        for (channel in all.filter { it.streamId in hidden }) {
                                            // Uses the parsed base name when liveParsed has an
                                            // entry for the channel; otherwise the full channel
                                            // name is the key.
                                            val base = activity.liveParsed?.get(channel.streamId)?.base ?: channel.name
                                            // Example: "Canal Um HD" (id 7) and "Canal Um SD" (id
                                            // 9), both with base "Canal Um", share the key "canal
                                            // um" and end as ("Canal Um HD", {7, 9}). The shown
                                            // name is the first channel met, not the base.
                                            byName
                                                .getOrPut(base.lowercase(Locale.ROOT)) { channel.name to HashSet() }
                                                .second
                                                .add(channel.streamId)
                                        }
                                        // Rows are sorted case-insensitively by that display name.
                                        // Each id set is copied into a read-only Set.
                                        byName.values
                                            .map { (name, ids) -> name to ids.toSet() }
                                            .sortedBy { it.first.lowercase() }
                                    }
                                // Category rows and channel rows share one screen. Unhiding a
                                // category toggles its id in the tab's hidden set, and unhiding
                                // channels passes a row's id set to MainActivityHandler.
                                HiddenCatsScreen(
                                    hiddenSets = hiddenSets,
                                    onUnhideAll = { HomeTab.entries.forEach { activity.setHidden(it, emptySet()) } },
                                    onUnhide = { tab, id -> MainActivityMemberCall(0, activity)(tab, id) },
                                    onBack = { activity.closeDetail() },
                                    hiddenChannelRows = hiddenChannelRows,
                                    onUnhideChannels = { MainActivityHandler(activity, 1)(it) },
                                )
                            }

                            is MainActivity.Detail.SettingsD -> {
                                // Back leaves settings through closeDetail.
                                BackHandler { activity.closeDetail() }
                                // Almost every value is a live activity field paired with the
                                // activity method that changes it. The device name and license
                                // description are computed the same way as for the home feed.
                                SettingsScreen(
                                    code = code,
                                    version = version,
                                    quality = activity.qualityPref,
                                    onQuality = { MainActivityFunctionReference(2, activity)(it) },
                                    profiles = activity.profiles,
                                    currentProfileId = activity.currentProfileId,
                                    onSwitchProfile = activity::switchProfile,
                                    onManage = { MainActivityAction(activity, 26)() },
                                    onHiddenCats = { MainActivityAction(activity, 13)() },
                                    onHiddenChannels = { MainActivityAction(activity, 13)() },
                                    onLogout = MainActivityLogoutAction(activity),
                                    hasPin = activity.hasPin,
                                    adultUnlocked = activity.adultUnlocked,
                                    onSetPin = { MainActivityAction(activity, if (activity.hasPin) 8 else 6)() },
                                    onClearPin = { activity.clearPin() },
                                    onToggleAdult = { MainActivityAction(activity, 10)() },
                                    previewOn = activity.previewOn,
                                    onTogglePreview = { MainActivityAction(activity, 11)() },
                                    autoFallback = activity.autoFallback,
                                    onToggleAutoFallback = { MainActivityAction(activity, 12)() },
                                    deviceName = DeviceId.key(activity),
                                    licenseDescription = Portal.describe(activity.license),
                                    onBack = activity::closeDetail,
                                    onLogoutAll = { activity.logoutAll() },
                                    onAddProfile = { MainActivityHandler(activity, 2)(it) },
                                    onRenameProfile = { id, name -> MainActivityPairHandler(activity, 1)(id, name) },
                                    onRemoveProfile = { MainActivityHandler(activity, 3)(it) },
                                    onToggleKids = { MainActivityHandler(activity, 4)(it) },
                                )
                            }

                            is MainActivity.Detail.SeriesD -> {
                                // Back closes the series detail through closeDetail.
                                BackHandler { activity.closeDetail() }
                                // The selected season lives on the activity and onSeason writes it
                                // back. The screen is given progressTick and a resumeAt lookup, so
                                // it can fetch episode positions itself by any progress key.
                                SeriesDetailScreen(
                                    series = detail.series,
                                    info = activity.seriesInfo,
                                    loading = activity.detailLoading,
                                    error = activity.detailError,
                                    season = activity.season,
                                    onSeason = { activity.season = it },
                                    progressTick = activity.progressTick,
                                    resumeAt = { Progress.resumeAt(activity, it) },
                                    favorite =
                                        run {
                                            // Read so the favorite flag is recomputed when favTick
                                            // changes.
                                            activity.favTick
                                            // Local copy for the null smart cast. With no account,
                                            // favorite is false.
                                            val account = activity.account
                                            // Same lookup as for movies, but keyed by the kind
                                            // "series" and the seriesId.
                                            account != null && Favorites.isFavorite(activity, account, "series", detail.series.seriesId)
                                        },
                                    onFavorite = MainActivitySeriesFavoriteAction(activity, detail),
                                    onPlayEpisode = { MainActivityFunctionReference(4, activity)(it) },
                                    onBack = activity::closeDetail,
                                )
                            }

                            else ->
                                when {
                                    // Search, favorites, the home feed and the section browser are
                                    // mutually exclusive. If both flags are set, search wins over
                                    // favorites, and both win over any section.
                                    activity.searchOpen -> {
                                        // Back closes search and returns to the view underneath.
                                        BackHandler { MainActivityAction(activity, 15)() }
                                        // Every play or open action found by search reuses the
                                        // same activity methods as the home screens. The label and
                                        // hint depend on searchScope.
                                        SearchScreen(
                                            query = activity.searchQuery,
                                            onQuery = activity::runSearch,
                                            results = activity.searchResults,
                                            searching = activity.searching,
                                            onBack = { MainActivityAction(activity, 16)() },
                                            onPlayChannel = { _, i -> MainActivityMemberCall(5, activity)(activity.searchResults.channels, i) },
                                            onPlayMovie = activity::openMovie,
                                            onOpenSeries = activity::openSeries,
                                            onToggleFav = activity::toggleFavoriteChannel,
                                            scopeLabel =
                                                when (activity.searchScope) {
                                                    // A null scope means search covers every tab, so no
                                                    // label is shown. This when has no else, so a new
                                                    // HomeTab value would fail to compile until it is
                                                    // handled here and in the hint.
                                                    null -> null
                                                    HomeTab.LIVE -> "canais"
                                                    HomeTab.MOVIES -> "filmes"
                                                    HomeTab.SERIES -> "séries"
                                                },
                                            hint =
                                                when (activity.searchScope) {
                                                    // With no scope the hint names all three kinds of
                                                    // content.
                                                    null -> "Nome do canal, filme ou série"
                                                    HomeTab.LIVE -> "Nome do canal"
                                                    HomeTab.MOVIES -> "Nome do filme"
                                                    HomeTab.SERIES -> "Nome da série"
                                                },
                                        )
                                    }

                                    // Favorites show only when search is closed.
                                    activity.favoritesOpen -> {
                                        // Back closes favorites and returns to the view
                                        // underneath.
                                        BackHandler { MainActivityAction(activity, 17)() }
                                        // Read before favoritesList() so the list is rebuilt when
                                        // favTick changes.
                                        activity.favTick
                                        // Channels, movies and series from the list open through
                                        // the same activity methods as elsewhere.
                                        FavoritesScreen(
                                            favs = activity.favoritesList(),
                                            onBack = { MainActivityAction(activity, 19)() },
                                            onOpenChannel = { _, i -> MainActivityMemberCall(7, activity)(activity.favoritesList().channels, i) },
                                            onOpenMovie = activity::openMovie,
                                            onOpenSeries = activity::openSeries,
                                        )
                                    }

                                    // A null section means the home feed. Any selected section
                                    // goes to the tab browser below.
                                    activity.section == null -> {
                                        // A single account read feeds the recent list, the top
                                        // channels and the username shown on the feed.
                                        val account = activity.account
                                        // Empty without an account. Otherwise this account's
                                        // recent items are sorted newest first, paired with their
                                        // saved progress, filtered, and capped at 12. For example,
                                        // 45 000 ms into a 3 600 000 ms item is kept. 20 000 ms is
                                        // dropped. 60 000 ms with duration 0 is kept because the
                                        // 95% test is skipped. A card with no progress is dropped
                                        // because null == true is false.
                                        val continueList =
                                            account?.let { acc ->
                                                activity.progressTick
                                                // Recent items are matched by Recent.accountId for
                                                // this account, so entries saved by other accounts
                                                // never appear.
                                                Recent
                                                    .all(activity)
                                                    .filter { it.account == Recent.accountId(activity, acc) }
                                                    .sortedByDescending { it.time }
                                                    .map { item -> RecentCardData(item, Progress.get(activity, item.progressKey)) }
                                                    .filter { card ->
                                                        // Só o que passou de 30 s e ainda não chegou a 95%.
                                                        card.progress?.let { it.positionMs >= 30_000L && (it.durationMs <= 0L || it.fraction < 0.95f) } ==
                                                            true
                                                    }.take(12)
                                            } ?: emptyList()
                                        // This read, and the progressTick read two lines down, tie
                                        // the whole home-feed block to favorite and progress
                                        // changes.
                                        activity.favTick
                                        val favorites = activity.favoritesList()
                                        activity.progressTick
                                        // Returns ChannelGroup entries whose variants carry the
                                        // channels. It is used both as the fallback row and to map
                                        // stream ids back to groups.
                                        val allChannels = activity.live.catalog.items("\u0000todos")
                                        // Without an account, the row is the first 15 groups in
                                        // catalog order.
                                        val topChannels =
                                            if (account == null) {
                                                // Fallback when there is no account to read watch
                                                // history for.
                                                allChannels.take(15)
                                            } else {
                                                // Canais mais vistos nesta conta, levados ao grupo do catálogo.
                                                val ids =
                                                    TopChannels
                                                        .read(activity, account)
                                                        .entries
                                                        .sortedWith(
                                                            compareByDescending<Map.Entry<String, TopChannels.Hit>> { it.value.count }
                                                                .thenByDescending { it.value.last },
                                                        ).take(15)
                                                        .map { it.key }
                                                // An account with no recorded hits falls back to
                                                // catalog order.
                                                if (ids.isEmpty()) {
                                                    // Same 15-group fallback as with no account.
                                                    allChannels.take(15)
                                                } else {
                                                    // Maps every variant's stream id to the group that
                                                    // contains it. putIfAbsent keeps the first group
                                                    // when one stream id appears in more than one group.
                                                    val byId = HashMap<String, ChannelGroup>(allChannels.size * 2)
                                                    // Walks groups in catalog order, which decides which
                                                    // group keeps a shared stream id.
                                                    for (group in allChannels) {
                                                        // Each variant is indexed separately, so a hit on
                                                        // any version of a channel finds its group.
                                                        for (variant in group.variants) {
                                                            // Later groups never overwrite an existing mapping.
                                                            byId.putIfAbsent(variant.channel.streamId, group)
                                                        }
                                                    }
                                                    // Ids with no group are dropped, and distinct merges
                                                    // ids that are versions of one group. For example,
                                                    // hits on ids 7 and 9 of "Canal Um" give a single
                                                    // card, so the row can hold fewer than 15.
                                                    val groups = ids.mapNotNull { byId[it] }.distinct()
                                                    // If every stored id is stale, the row falls back to
                                                    // catalog order.
                                                    if (groups.isEmpty()) allChannels.take(15) else groups
                                                }
                                            }
                                        // randomRow returns a pair: the category (first, may be
                                        // null) and its items (second). The salt 1 is used for
                                        // movies and 2 for series.
                                        val moviesRow = activity.randomRow(activity.movies.catalog, 1).second
                                        // Same call shape as for movies, with salt 2 and the
                                        // series catalog.
                                        val seriesRow = activity.randomRow(activity.series.catalog, 2).second
                                        // Example: a category named "Ação" gives the title "Filmes
                                        // · Ação". A null category gives just "Filmes".
                                        val moviesTitle = activity.randomRow(activity.movies.catalog, 1).first?.let { "Filmes · ${it.name}" } ?: "Filmes"
                                        // The series title follows the same rule, falling back to
                                        // "Séries".
                                        val seriesTitle = activity.randomRow(activity.series.catalog, 2).first?.let { "Séries · ${it.name}" } ?: "Séries"
                                        // Uses the loaded profile matching currentProfileId, and
                                        // falls back to Profiles.current when the list has no
                                        // match, for example while it is empty.
                                        val profile =
                                            activity.profiles.firstOrNull { it.id == activity.currentProfileId }
                                                ?: Profiles.current(activity)
                                        // Three outcomes. An expiry date is formatted as
                                        // day/month/four-digit year in pt-BR. Account info without
                                        // an expiry gives "sem vencimento". No info at all gives
                                        // null.
                                        val expiry =
                                            activity.info?.expiresAt?.let { SimpleDateFormat("dd/MM/yyyy", Locale("pt", "BR")).format(it) }
                                                ?: if (activity.info != null) "sem vencimento" else null
                                        // Each loading flag is the negation of its catalog's
                                        // loaded flag, and the username falls back to an empty
                                        // string with no account. Profile switching only sets
                                        // pickerOpen, which the picker branch above then shows.
                                        HomeFeed(
                                            recent = continueList,
                                            favorites = favorites,
                                            topChannels = topChannels,
                                            movies = moviesRow,
                                            series = seriesRow,
                                            liveLoading = !activity.live.loaded,
                                            moviesLoading = !activity.movies.loaded,
                                            seriesLoading = !activity.series.loaded,
                                            profile = profile,
                                            username = account?.username.orEmpty(),
                                            code = code,
                                            deviceName = DeviceId.key(activity),
                                            licenseStatus = Portal.describe(activity.license),
                                            expiry = expiry,
                                            version = version,
                                            onOpenRecent = { MainActivityHandler(activity, 8)(it) },
                                            onRemoveRecent = activity::removeRecent,
                                            onOpenFavorite = { g, list -> MainActivityMemberCall(1, activity)(list, list.indexOf(g)) },
                                            onOpenChannel = { g, list -> MainActivityMemberCall(2, activity)(list, list.indexOf(g)) },
                                            onOpenMovie = activity::openMovie,
                                            onOpenSeries = activity::openSeries,
                                            onOpenSection = { MainActivityFunctionReference(12, activity)(it) },
                                            moviesTitle = moviesTitle,
                                            seriesTitle = seriesTitle,
                                            onOpenSearch = { MainActivityAction(activity, 24)() },
                                            onOpenFavorites = { MainActivityAction(activity, 23)() },
                                            onSwitchProfile = { activity.pickerOpen = true },
                                            onOpenSettings = { activity.openSettings() },
                                            onShuffleMovies = { MainActivityAction(activity, 21)() },
                                            onLogout = MainActivityLogoutAction(activity),
                                            onSwitchAccount = MainActivityLogoutAction(activity),
                                            onShuffleSeries = { MainActivityAction(activity, 22)() },
                                            epg = activity::guideEpg,
                                            movieBackdrop = activity::movieBackdrop,
                                            onReload = { MainActivityAction(activity, 27)() },
                                        )
                                    }

                                    else -> {
                                        // Read once so the player and status passed below come
                                        // from the same preview object.
                                        val preview = activity.preview
                                        // The tab browser gets every catalog and grid, the live
                                        // preview state and focus restoration. onFocusRestored
                                        // clears restoreFocusKey so focus is restored only once.
                                        HomeScreen(
                                            tab = activity.tab,
                                            onTab = activity::selectTab,
                                            info = activity.info,
                                            live = activity.live,
                                            quality = activity.qualityPref,
                                            movies = activity.movies,
                                            series = activity.series,
                                            onOpenCategory = { tab, id -> MainActivityMemberCall(6, activity)(tab, id) },
                                            onPlayChannel = activity::playChannels,
                                            movieGrid = activity.movieGrid,
                                            seriesGrid = activity.seriesGrid,
                                            progressTick = activity.progressTick,
                                            onAskHideCategory = { tab, id, name -> MainActivityTripleHandler(0, activity)(tab, id, name) },
                                            onToggleFavorite = activity::toggleFavoriteChannel,
                                            onOpenMovie = activity::openMovie,
                                            onOpenSeries = activity::openSeries,
                                            onOpenSearch = { MainActivityHandler(activity, 11)(activity.tab) },
                                            onOpenFavorites = { MainActivityAction(activity, 23)() },
                                            onOpenSettings = { activity.openSettings() },
                                            onOpenProfiles = { activity.pickerOpen = true },
                                            onAskHideChannel = { MainActivityHandler(activity, 7)(it) },
                                            onLongPressChannel = { MainActivityHandler(activity, 13)(it) },
                                            onFocusChannel = { },
                                            liveGuide = activity.liveGuide,
                                            onToggleGuide = { MainActivityStateAction(activity, 1)() },
                                            onPreviewChannel = { g -> if (g != null) MainActivityFunctionReference(16, activity)(g) else MainActivityStateAction(activity, 4)() },
                                            restoreFocusKey = activity.restoreFocusKey,
                                            onFocusRestored = { MainActivityStateAction(activity, 2)() },
                                            onClosePreview = { MainActivityStateAction(activity, 4)() },
                                            previewOn = activity.previewOn,
                                            player = preview.player,
                                            status = preview.status,
                                            previewKey = activity.previewKey,
                                            onPreviewFocus = { if (activity.liveGuide) MainActivityFunctionReference(16, activity)(it) },
                                            onPreviewError = { },
                                            categoryOf = { MainActivityHandler(activity, 9)(it) as String },
                                            epg = activity::guideEpg,
                                            onHome = { MainActivityStateAction(activity, 5)() },
                                        )
                                        // Composed after HomeScreen, so if HomeScreen installs its
                                        // own back handlers, this one was registered last and
                                        // receives back presses first, leaving the section through
                                        // MainActivityAction's default branch.
                                        BackHandler { MainActivityAction(activity, 29)() }
                                    }
                                }
                        }
                }
                // These dialogs are drawn after the whole screen choice, so they can appear over
                // any screen, login and license included. Confirming clears the request and then
                // hides the category by tab and id. Cancelling only clears it, which removes the
                // dialog on the next composition.
                activity.hideAsk?.let { ask ->
                    ConfirmDialog(
                        "Ocultar \"${ask.name}\"?",
                        "Ela some desta seção, do \"Todos\", da busca e da tela inicial, só neste perfil. Para mostrar de novo: Configurações › Categorias ocultas.",
                        onYes = { MainActivityPayloadAction(activity, 15, ask)() },
                        onNo = { MainActivityStateAction(activity, 6)() },
                    )
                }
                // With more than one version, the message lists them. For example, variants "Canal
                // Um HD" and "Canal Um SD" add " (todas as versões: Canal Um HD, Canal Um SD)".
                // The whole request is handed to MainActivityPayloadAction, which hides every listed
                // version together.
                activity.hideChAsk?.let { ask ->
                    ConfirmDialog(
                        "Ocultar \"${ask.main.name}\"?",
                        "O canal some da lista, do \"Todos\", da busca e da tela inicial, só neste perfil" + (if (ask.variants.size > 1) " (todas as versões: " + ask.variants.joinToString(", ") { it.channel.name } + ")" else "") + ". Para mostrar de novo: " + "Configurações › Categorias e canais ocultos.",
                        onYes = { MainActivityPayloadAction(activity, 16, ask)() },
                        onNo = { MainActivityStateAction(activity, 7)() },
                    )
                }
                // create is passed through from the request. On completion the request's own
                // callback receives the PIN before pinAsk is cleared. Cancelling clears pinAsk
                // without calling the callback, so that callback never runs on cancel.
                activity.pinAsk?.let { ask ->
                    PinDialog(
                        title = ask.title,
                        message = ask.message,
                        create = ask.create,
                        onDone = { pin: String -> MainActivityPayloadHandler(ask, activity)(pin) as String? },
                        onCancel = { MainActivityStateAction(activity, 8)() },
                    )
                }
            }
        }
    }
}
