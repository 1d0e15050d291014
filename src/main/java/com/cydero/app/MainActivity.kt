/*
 * Drives the whole home screen. Compose-observed fields hold login, tab, detail, search, profile,
 * PIN, update and license state, and MainScreen reads and changes them. onCreate restores
 * settings, the cached license and the session. It then either shows cached lists at once and logs
 * in in the background, or logs in first. load starts one job per tab that fills the raw lists.
 * showLive, showMovies and showSeries filter those lists by hidden ids and parental rules and
 * build a Catalog into each Tab. Search and detail fetches cancel their previous Job before
 * launching a new one.
 */
package com.cydero.app

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.cydero.app.ui.HomeTab
import com.cydero.app.ui.MixedList
import com.cydero.app.xtream.Account
import com.cydero.app.xtream.AccountInfo
import com.cydero.app.xtream.Category
import com.cydero.app.xtream.EpgEntry
import com.cydero.app.xtream.LiveChannel
import com.cydero.app.xtream.Movie
import com.cydero.app.xtream.MovieInfo
import com.cydero.app.xtream.Season
import com.cydero.app.xtream.Series
import com.cydero.app.xtream.SeriesInfo
import java.io.File
import java.text.Normalizer
import java.util.Date
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import org.json.JSONObject

class MainActivity : ComponentActivity() {

    // ---------- estado (Compose mutável — recompõe sozinho) ----------
    // pedido de ocultar categorias / canal (diálogos da home)
    internal var hideAsk by mutableStateOf<HideAsk?>(null)
    internal var hideChAsk by mutableStateOf<ChannelGroup?>(null)
    // incrementado quando algo é ocultado/reexibido
    internal var hiddenTick by mutableIntStateOf(0)
    internal var account by mutableStateOf<Account?>(null)
    internal var info by mutableStateOf<AccountInfo?>(null)
    internal var loggedIn by mutableStateOf(false)
    internal var busy by mutableStateOf(false)
    internal var loginError by mutableStateOf<String?>(null)

    // contas salvas, pra trocar entre elas
    internal var savedAccounts by mutableStateOf<List<Account>>(emptyList())

    internal var tab by mutableStateOf(HomeTab.LIVE)
    internal var section by mutableStateOf<HomeTab?>(null)
    internal var live by mutableStateOf(Tab<ChannelGroup>())
    internal var qualityPref by mutableStateOf(QualityPref.ALL)
    internal var movies by mutableStateOf(Tab<Movie>())
    internal var series by mutableStateOf(Tab<Series>())
    /**
     * Holds at most one job per tab. load cancels the old entry before storing a new one, and
     * loadInOrder joins on these entries to load tabs one after another.
     */
    private val loadJobs = HashMap<HomeTab, Job>()

    // guia rápido da LIVE (dentro da home). true = está no guia
    internal var liveGuide by mutableStateOf(false)
    // preview AO VIVO no guia: criado só no primeiro uso
    internal val preview by lazy { LivePreview(this) }
    internal var previewOn by mutableStateOf(true)
    var autoFallback by mutableStateOf(true)
    // incrementado no resume: força o preview a recriar o player
    internal var previewKey by mutableIntStateOf(0)

    // EPG curto por canal: (momento da busca em ms, programas)
    private val epgCache = HashMap<String, Pair<Long, List<EpgEntry>>>()
    // limita a 4 as buscas de EPG/detalhe em voo
    private val epgGate = Semaphore(4)

    // categoria escolhida em cada aba
    internal var categoryOf by mutableStateOf<Map<HomeTab, String>>(
        HomeTab.values().associateWith { "\u0000todos" })
    /**
     * The grid states are kept on the activity so selectCategory can scroll them back to the top.
     */
    internal val movieGrid = LazyGridState()
    internal val seriesGrid = LazyGridState()

    // modal de mídia (filmes/séries/configurações): detalhe fullscreen
    internal var detail by mutableStateOf<Detail?>(null)
    internal var detailLoading by mutableStateOf(false)
    /**
     * Allows one detail fetch at a time. openMovie and openSeries cancel it before launching, and
     * closeDetail and resetLists cancel it too.
     */
    private var detailJob: Job? = null
    internal var detailError by mutableStateOf<String?>(null)
    internal var movieInfo by mutableStateOf<MovieInfo?>(null)
    internal var seriesInfo by mutableStateOf<SeriesInfo?>(null)
    internal var season by mutableStateOf<Season?>(null)

    // multi-perfil + perfil em uso
    internal var profiles by mutableStateOf<List<Profiles.Profile>>(emptyList())
    /**
     * This default is replaced by Profiles.currentId in onCreate.
     */
    internal var currentProfileId by mutableStateOf("p1")
    // "Quem está assistindo?": true = mostra a tela de escolha de perfil
    internal var pickerOpen by mutableStateOf(false)
    // controle parental: pedir/criar PIN antes de uma ação protegida
    internal var pinAsk by mutableStateOf<PinAsk?>(null)
    internal var adultUnlocked by mutableStateOf(false)
    internal var hasPin by mutableStateOf(false)
    // atualização do app: versão nova disponível (null = em dia) + download
    internal var update by mutableStateOf<Updater.Info?>(null)
    internal var updateDismissed by mutableStateOf(false)
    internal var updateProgress by mutableStateOf<Int?>(null)
    internal var updateMessage by mutableStateOf<String?>(null)
    internal var downloadedApk: File? = null

    // ---------- licença ----------
    // verificação de licença em curso
    internal var licenseChecking by mutableStateOf(false)
    internal var licenseMessage by mutableStateOf<String?>(null)
    // resultado legível da última sincronização com o site
    internal var portalMessage by mutableStateOf<String?>(null)
    // estado da licença (null = sem informação)
    internal var license by mutableStateOf<License.State?>(null)

    // foco: ao voltar pra home refocamos no canal/mídia aberto.
    // String = prefixo+id ("c:12345", "m:…", "s:…").
    internal var restoreFocusKey by mutableStateOf<String?>(null)
    /**
     * Set by playChannels just before the player starts. onResume consumes it once to refocus the
     * channel that was playing.
     */
    private var backFromLive = false
    // incrementado ao voltar: recarrega o progresso "assistido até"
    internal var progressTick by mutableIntStateOf(0)

    // busca global
    internal var searchOpen by mutableStateOf(false)
    internal var searchScope by mutableStateOf<HomeTab?>(null)
    internal var favoritesOpen by mutableStateOf(false)
    internal var searchQuery by mutableStateOf("")
    internal var searchResults by mutableStateOf(MixedList())
    internal var searching by mutableStateOf(false)
    private var searchJob: Job? = null

    // atualiza ícones/estrelas quando algo é (des)favoritado
    internal var favTick by mutableIntStateOf(0)

    // listas cruas (categorias, itens) de cada aba, pra refiltrar sem rede
    internal var liveRaw: Pair<List<Category>, List<LiveChannel>>? = null
    /**
     * Quality parse of liveRaw's channels. It is computed once in showLive so that rebuildLive can
     * regroup without parsing again.
     */
    internal var liveParsed: Map<String, ChannelQuality.Parsed>? = null
    internal var moviesRaw: Pair<List<Category>, List<Movie>>? = null
    internal var seriesRaw: Pair<List<Category>, List<Series>>? = null
    private var orderJob: Job? = null

    // nova tentativa de login quando o servidor não responde
    internal var retryAccount: Account? = null
    /**
     * Index into retryDelaysS for the next wait. Only a non-retry login resets it to 0.
     */
    internal var retryAttempt = 0
    internal var retryJob: Job? = null
    /**
     * Seconds to wait before each automatic retry. After nine waits (5+10+20+30+60+60+120+120+300
     * = 725 s, about 12 minutes) scheduleRetry gives up.
     */
    private val retryDelaysS = intArrayOf(5, 10, 20, 30, 60, 60, 120, 120, 300)

    /**
     * Maps a stream id to its backdrop URL. A stored null marks a fetch that failed or found none,
     * so that fetch is not repeated.
     */
    private val backdropCache = HashMap<String, String?>()
    // semente das linhas aleatórias da home (fixa durante a sessão)
    private val homeSeed = Random.nextInt()
    /**
     * Matches runs of combining marks (category Mn), which NFD splits off accented letters.
     */
    private val accents = Regex("\\p{Mn}+")

    /**
     * False when the current id matches no profile, so an unknown id is treated as a non-kids
     * profile.
     */
    internal val kidsNow: Boolean
        get() = profiles.firstOrNull { it.id == currentProfileId }?.kids == true

    // ===== onCreate =====

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val deviceId = DeviceId.get(this)
        var version = "?"
        // The version stays "?" when the lookup throws or versionName is null.
        try { packageManager.getPackageInfo(packageName, 0).versionName?.let { version = it } } catch (_: Exception) {}
        savedAccounts = Accounts.list(this)
        // perfis: com mais de um perfil, pergunta quem está assistindo
        profiles = Profiles.list(this)
        currentProfileId = Profiles.currentId(this)
        // The picker opens only with two or more profiles. A single profile is used directly.
        pickerOpen = profiles.size > 1
        // hasPin reflects only whether a hash is stored, not its value.
        hasPin = getSharedPreferences("parental", MODE_PRIVATE).getString("pin", null) != null
        previewOn = getSharedPreferences("settings", MODE_PRIVATE)
            .getBoolean("preview", true)
        autoFallback = getSharedPreferences("settings", MODE_PRIVATE)
            .getBoolean("auto_fallback", true)
        // modo adulto nasce TRANCADO
        Parental.adultUnlocked = false
        // licença: começa do cache salvo
        license = getSharedPreferences("license", MODE_PRIVATE)
            .getString("state", null)?.let { saved ->
                runCatching {
                    val o = JSONObject(saved)
                    val now = System.currentTimeMillis()
                    // A missing status becomes "expired" and a missing checkedAt becomes now. Any
                    // JSON error makes runCatching yield null, so license starts unknown.
                    License.State(
                        o.optString("status", "expired"),
                        o.optLong("trialUntil", 0L),
                        if (o.isNull("paidUntil")) null else o.optLong("paidUntil"),
                        if (o.isNull("plan")) null else o.optString("plan").ifEmpty { null },
                        o.optLong("checkedAt", now),
                    )
                }.getOrNull()
            }
        lifecycleScope.launch { startup() }
        // qualidade padrão salva
        val saved = getSharedPreferences("settings", MODE_PRIVATE)
            .getString("quality", null)
        // An unknown or missing stored name falls back to ALL.
        qualityPref = QualityPref.values().firstOrNull { it.name == saved } ?: QualityPref.ALL

        // auto-login: com info salva e listas em cache, abre sem esperar a rede
        val cached = Accounts.load(this)
        // Without a saved account nothing logs in here, and the UI starts logged out.
        if (cached != null) {
            account = cached
            val infoCache = getSharedPreferences("session", MODE_PRIVATE)
                .getString("info|" + Accounts.key(cached), null)?.let { savedInfo ->
                    runCatching {
                        val o = JSONObject(savedInfo)
                        val fmt = o.optJSONArray("fmt")
                        // An exp that is missing or not above 0 gives a null date. Empty max or
                        // act become null, and a missing fmt array gives an empty format list.
                        AccountInfo(
                            o.optString("status", "Active"),
                            o.optLong("exp", -1L).takeIf { it > 0L }?.let { Date(it) },
                            o.optString("max").ifEmpty { null },
                            o.optString("act").ifEmpty { null },
                            (0 until (fmt?.length() ?: 0)).map { fmt!!.getString(it) },
                        )
                    }.getOrNull()
                }
            // The fast path needs both the cached info and at least one cached list file.
            // Otherwise it does a normal network login that also saves.
            if (infoCache != null &&
                listOf("live", "movies", "series").any { Portal.file(this, cached, it).exists() }) {
                info = infoCache
                loggedIn = true
                // Cached lists are shown first. The background login runs alongside and can
                // refresh them.
                loadInOrder()
                lifecycleScope.launch { loginInBackground(cached) }
            } else {
                login(cached, save = true, retry = false)
            }
        }
        setContent {
            MainScreen(this@MainActivity, deviceId, version, 0)()
        }
    }

    override fun onResume() {
        super.onResume()
        // voltou do player ao vivo -> marca o canal pra refocar
        if (backFromLive) {
            backFromLive = false
            val last = PlayQueue.current()
            if (last != null && last.live && last.streamId != null)
                // Same "c:" prefix that playChannels uses, so the home refocuses the channel that
                // was playing.
                restoreFocusKey = "c:" + last.streamId
        }
        // Bumping these counters makes the composables that read them recreate the preview player,
        // reload watched progress and redraw favorite marks.
        previewKey++
        progressTick++
        favTick++
        // login pendente de nova tentativa: tenta de novo ao voltar
        retryAccount?.let { a ->
            if (!loggedIn && !busy) {
                retryJob?.cancel()
                // retry = true keeps retryAttempt, so the backoff continues from where it stopped
                // instead of restarting at 5 s.
                login(a, save = true, retry = true)
            }
        }
        // licença bloqueada: revalida ao voltar, uma verificação por vez
        if (Portal.isBlocked(license) && !licenseChecking) {
            // The flag is set before launching so a second resume during the recheck does not
            // start another one.
            licenseChecking = true
            lifecycleScope.launch { recheckLicense() }
        }
    }

    override fun onStop() {
        super.onStop()
        // preview is lazy, so this line creates the LivePreview if it was never used.
        preview.stop()
    }

    /**
     * Loads LIVE, MOVIES and SERIES in enum order, waiting for each tab's job before the next.
     * When a tab is already loading, load returns early and join waits on the job already running.
     */
    internal fun loadInOrder() {
        // Cancelling the old sequence stops only its loop. A tab job it was waiting on keeps
        // running.
        orderJob?.cancel()
        orderJob = lifecycleScope.launch {
            for (t in HomeTab.values()) {
                load(t, false, false)
                loadJobs[t]?.join()
            }
        }
    }

    fun login(account: Account, save: Boolean, retry: Boolean) {
        // A user-started login restarts the backoff: the pending retry is cancelled and the
        // attempt count is zeroed.
        if (!retry) {
            retryJob?.cancel()
            retryAccount = null
            retryAttempt = 0
        }
        // busy is set before launching, so onResume and syncPortal see a login in flight and do
        // not start another.
        busy = true
        loginError = null
        lifecycleScope.launch { login(account, retry) }
    }

    internal fun scheduleRetry(account: Account, code: Int?) {
        // A null code adds no suffix. For example, code 503 gives " (erro 503)".
        val suffix = if (code != null) " (erro $code)" else ""
        val attempt = retryAttempt
        // Example: the first failure has attempt 0, waits 5 s and sets retryAttempt to 1. The
        // tenth failure has attempt 9, which equals the array size, so retries stop.
        if (attempt >= retryDelaysS.size) {
            // Clearing retryAccount also stops onResume from retrying.
            retryAccount = null
            loginError = "O servidor da lista não respondeu" + suffix +
                ". Ele pode estar fora do ar ou o aparelho sem internet. Toque na lista para tentar de novo."
        } else {
            retryAttempt = attempt + 1
            val seconds = retryDelaysS[attempt]
            retryAccount = account
            loginError = "O servidor da lista não respondeu" + suffix +
                ". Ele pode estar fora do ar ou o aparelho sem internet. Tentando de novo em " + seconds + " s…"
            retryJob?.cancel()
            retryJob = lifecycleScope.launch { retryLoginAfter(seconds, account) }
        }
    }

    // sincroniza as listas enviadas pelo site; silent = sem mensagens na tela
    internal suspend fun syncPortal(silent: Boolean) {
        // Read before the sync, so only a device that had no lists before auto-logs into the first
        // list the site sends.
        val hadNone = Accounts.list(this).isEmpty()
        portalMessage = if (silent) null else "Buscando…"
        val count = Portal.sync(this)
        savedAccounts = Accounts.list(this)
        portalMessage = when {
            silent -> null
            count == null -> "Sem conexão com o site."
            count == 0 -> "Nenhuma lista enviada pelo site."
            count == 1 -> "1 lista do site."
            else -> "$count listas do site."
        }
        // The auto-login happens only on a silent sync with nothing logged in, nothing in flight
        // and no account chosen.
        if (silent && hadNone && !loggedIn && !busy && account == null) {
            savedAccounts.firstOrNull { it.portalId != null }?.let { login(it, save = true, retry = false) }
        }
        val current = account
        // The current account is matched to its refreshed entry by portalId. A change is any
        // difference by equals.
        val updated = current?.portalId?.let { pid -> savedAccounts.firstOrNull { it.portalId == pid } }
        // a lista do site mudou: entra de novo com os dados novos
        if (current != null && updated != null && updated != current) {
            Log.i("PlayerTV", "lista do site mudou (DNS/usuario); entrando de novo")
            // The portal cache, login state and lists are cleared before logging in again, so data
            // from the old account is not shown or reused.
            Portal.cached = null
            loggedIn = false
            resetLists()
            account = updated
            login(updated, save = true, retry = false)
        }
    }

    internal fun resetLists() {
        // Every job that writes list state is cancelled before the state is cleared, so a job
        // finishing late cannot write old data back.
        orderJob?.cancel()
        for (job in loadJobs.values) job.cancel()
        loadJobs.clear()
        detailJob?.cancel()
        live = Tab()
        liveRaw = null
        liveParsed = null
        epgCache.clear()
        movies = Tab()
        moviesRaw = null
        series = Tab()
        seriesRaw = null
        categoryOf = HomeTab.values().associateWith { "\u0000todos" }
        tab = HomeTab.LIVE
        section = null
        searchOpen = false
        favoritesOpen = false
        searchQuery = ""
        searchResults = MixedList()
    }

    internal fun load(tab: HomeTab, force: Boolean, refresh: Boolean) {
        val account = account ?: return
        val state = when (tab) {
            HomeTab.LIVE -> live
            HomeTab.MOVIES -> movies
            HomeTab.SERIES -> series
        }
        // Without force, a tab that is loaded or loading is left alone. force reloads even a
        // loaded tab, and refresh is passed through to loadTab.
        if (!force && (state.loaded || state.loading)) return
        loadJobs[tab]?.cancel()
        // loading is set before launching, so a second call returns early instead of starting a
        // duplicate job.
        setTab(tab) { it.copy(loading = true) }
        loadJobs[tab] = lifecycleScope.launch {
            try {
                loadTab(refresh, tab, account)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w("PlayerTV", "falha ao carregar $tab", e)
                // On failure only loading is cleared. A tab that was never loaded stays not
                // loaded, so the next non-forced load tries again.
                setTab(tab) { it.copy(loading = false) }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    internal fun setTab(tab: HomeTab, change: (Tab<Any?>) -> Tab<Any?>) {
        when (tab) {
            HomeTab.LIVE -> live = change(live as Tab<Any?>) as Tab<ChannelGroup>
            HomeTab.MOVIES -> movies = change(movies as Tab<Any?>) as Tab<Movie>
            HomeTab.SERIES -> series = change(series as Tab<Any?>) as Tab<Series>
        }
    }

    internal fun selectTab(tab: HomeTab) {
        this.tab = tab
        section = tab
        load(tab, false, false)
    }

    internal fun selectCategory(tab: HomeTab, id: String) {
        // Choosing the same category again does nothing, not even a scroll.
        if (categoryOf[tab] == id) return
        categoryOf = categoryOf + (tab to id)
        val grid = when (tab) {
            // The live tab has no grid state here, so nothing is scrolled for it.
            HomeTab.LIVE -> null
            HomeTab.MOVIES -> movieGrid
            HomeTab.SERIES -> seriesGrid
        }
        if (grid != null) {
            lifecycleScope.launch { scrollToTop(grid) }
        }
    }

    internal fun hiddenChannels(): Set<String> {
        val account = account
        // Channel ids are stored under the key "CHANNELS", apart from the per-tab category keys
        // named after HomeTab.
        return if (account != null) Hidden.get(this, account, currentProfileId, "CHANNELS") else emptySet()
    }

    internal fun hiddenOf(tab: HomeTab): Set<String> {
        val account = account
        return if (account != null) Hidden.get(this, account, currentProfileId, tab.name) else emptySet()
    }

    internal fun setHidden(tab: HomeTab, ids: Set<String>) {
        val account = account ?: return
        Hidden.set(this, currentProfileId, account, tab.name, ids)
        hiddenTick++
        // categoria aberta foi ocultada -> volta pra "todos"
        val current = categoryOf[tab]
        // Example: if MOVIES shows category "7" and "7" is hidden now, the tab switches back to
        // the all-items entry.
        if (current != null && current in ids) {
            categoryOf = categoryOf + (tab to "\u0000todos")
        }
        lifecycleScope.launch { reloadAfterHide(tab) }
    }

    internal fun setHiddenChannels(ids: Set<String>) {
        val account = account ?: return
        Hidden.set(this, currentProfileId, account, "CHANNELS", ids)
        hiddenTick++
        lifecycleScope.launch { reloadAfterHideChannels() }
    }

    // reaplica o filtro parental em todas as abas
    internal fun applyParental() {
        // Rebuilds all tabs from the raw lists without network. Category choices and search
        // results are reset at once, because they may point at items the new filter removes.
        lifecycleScope.launch {
            rebuildLive()
            moviesRaw?.let { (cats, items) -> showMovies(cats, items) }
            seriesRaw?.let { (cats, items) -> showSeries(cats, items) }
        }
        categoryOf = HomeTab.values().associateWith { "\u0000todos" }
        searchResults = MixedList()
        searchQuery = ""
    }

    /**
     * Adult-named categories show only when unlocked and not on a kids profile. On a kids profile
     * they stay hidden even if unlocked.
     */
    private fun categoryAllowed(cat: Category): Boolean =
        (Parental.adultUnlocked && !kidsNow) || !Parental.ADULT.containsMatchIn(cat.name)

    suspend fun showLive(
        cats: List<Category>,
        channels: List<LiveChannel>,
        parsed: Map<String, ChannelQuality.Parsed>? = null,
    ) {
        liveRaw = Pair(cats, channels)
        // A parse passed in by the caller is reused. Otherwise every channel is parsed here.
        liveParsed = parsed ?: ChannelQuality.parseAll(channels)
        rebuildLive()
    }

    /**
     * Remonta a aba ao vivo a partir das listas cruas em memória:
     * filtro de ocultos, agrupamento por qualidade e catálogo.
     */
    internal suspend fun rebuildLive() {
        val (cats, channels) = liveRaw ?: return
        val t0 = SystemClock.elapsedRealtime()
        val hiddenCh = hiddenChannels()
        val hiddenCat = hiddenOf(HomeTab.LIVE)
        // A hidden or blocked category also removes all its channels. Channels whose category id
        // is not in the list are dropped only on a kids profile.
        val (visibleCats, visibleChannels) = withContext(Dispatchers.Default) { filterLive(hiddenCh, channels, cats, hiddenCat) }
        val t1 = SystemClock.elapsedRealtime()
        // Channels are grouped by quality per qualityPref, reusing the parse stored by showLive.
        val groups = ChannelQuality.group(qualityPref, visibleChannels, liveParsed)
        val t2 = SystemClock.elapsedRealtime()
        // Within each category, channels are sorted by the highest num first.
        val catalog = Catalog.build(visibleCats, groups, { it.main.categoryId }, compareByDescending { it.main.num })
        val t3 = SystemClock.elapsedRealtime()
        // The whole Tab is replaced, which clears any earlier loading or error state.
        live = Tab(loaded = true, catalog = catalog)
        // tempo de cada etapa no logcat
        Log.i(
            "PlayerTV",
            "LIVE etapas: filtro ${t1 - t0} ms, qualidades ${t2 - t1} ms, catalogo ${t3 - t2} ms"
        )
    }

    internal suspend fun showMovies(cats: List<Category>, items: List<Movie>) {
        moviesRaw = Pair(cats, items)
        val hidden = hiddenOf(HomeTab.MOVIES)
        val (visibleCats, visibleItems) = withContext(Dispatchers.Default) { filterMovies(cats, items, hidden) }
        // Movies are sorted with the largest added value first.
        val catalog = Catalog.build(visibleCats, visibleItems, { it.categoryId }, compareByDescending { it.added })
        movies = Tab(loaded = true, catalog = catalog)
    }

    internal suspend fun showSeries(cats: List<Category>, items: List<Series>) {
        seriesRaw = Pair(cats, items)
        val hidden = hiddenOf(HomeTab.SERIES)
        val (visibleCats, visibleItems) = withContext(Dispatchers.Default) { filterSeries(cats, items, hidden) }
        // A null comparator leaves series in the order they came.
        val catalog = Catalog.build(visibleCats, visibleItems, { it.categoryId }, null)
        series = Tab(loaded = true, catalog = catalog)
    }

    // true se a assinatura das listas difere da anterior (ou se não há anterior)
    internal suspend fun changed(previous: Long?, cats: List<Category>, items: List<Any?>): Boolean {
        // A null previous always counts as changed. Otherwise the signature is the lists'
        // Portal.fingerprint, as the cache entry computes it, compared with the stored value.
        if (previous == null) return true
        val signature = withContext(Dispatchers.Default) {
            Portal.fingerprint(cats, items)
        }
        return signature != previous
    }

    // linha da home: categoria sorteada (com pelo menos 5 itens) e seus primeiros 20 itens
    internal fun <T> randomRow(catalog: Catalog<T>, salt: Int): Pair<CatEntry?, List<T>> {
        // Only real categories with at least 5 items are candidates. With counts 3, 8 and 12, only
        // the last two can be picked.
        val entries = catalog.entries.filter {
            it.id != "\u0000todos" && it.id != "\u0000sem" && it.count >= 5
        }
        // When no category qualifies, the row has no entry and shows the first 20 items of the
        // all-items entry.
        if (entries.isEmpty()) return Pair(null, catalog.items("\u0000todos").take(20))
        // homeSeed is fixed for the session, so a row keeps the same pick across recompositions.
        // Each salt gives a separate pick per row.
        val entry = entries[Random(homeSeed + salt).nextInt(entries.size)]
        return Pair(entry, catalog.items(entry.id).take(20))
    }

    // EPG curto do canal, em cache por 10 minutos
    internal suspend fun guideEpg(streamId: String): List<EpgEntry> {
        val account = account ?: return emptyList()
        val now = System.currentTimeMillis()
        // 600_000 ms is 10 minutes. A fresh hit returns directly from guideEpg.
        epgCache[streamId]?.let { (at, entries) -> if (now - at < 600_000L) return entries }
        val entries = epgGate.withPermit {
            // A failure becomes an empty list and is cached too, so a failing channel is not asked
            // again for 10 minutes.
            runCatching { Portal.get(this, account).shortEpg(streamId, 8) }.getOrElse { emptyList() }
        }
        epgCache[streamId] = Pair(now, entries)
        return entries
    }

    // imagem de fundo do filme (null também fica em cache)
    internal suspend fun movieBackdrop(movie: Movie): String? {
        // This line returns cached non-null hits. The next line catches cached nulls, which let
        // alone cannot tell apart from a cache miss.
        backdropCache[movie.streamId]?.let { return it }
        if (backdropCache.containsKey(movie.streamId)) return null
        val account = account ?: return null
        val backdrop = epgGate.withPermit {
            runCatching { Portal.get(this, account).movieInfo(movie).backdrop }.getOrNull()
        }
        // The whole cache is dropped once it holds more than 300 entries, so memory stays bounded.
        if (backdropCache.size > 300) backdropCache.clear()
        backdropCache[movie.streamId] = backdrop
        return backdrop
    }

    // minúsculas e sem acentos, pra busca
    internal fun norm(text: String): String {
        val lower = text.lowercase(Locale.ROOT)
        // Example: "Ação" is lowercased to "ação". NFD splits the ç and ã into letter plus mark,
        // and removing the marks leaves "acao".
        return accents.replace(Normalizer.normalize(lower, Normalizer.Form.NFD), "")
    }

    internal fun openSearch(tab: HomeTab?) {
        searchScope = tab
        searchOpen = true
        // Reopening with text already typed reruns the search for the current scope.
        if (searchQuery.isNotBlank()) runSearch(searchQuery)
    }

    internal fun runSearch(text: String) {
        searchQuery = text
        searchJob?.cancel()
        val query = text.trim()
        // The query is checked after trimming. " a " becomes "a", so the results are cleared and
        // no job starts. searchQuery still keeps the untrimmed text.
        if (query.length < 2) {
            searchResults = MixedList()
            searching = false
            return
        }
        searching = true
        searchJob = lifecycleScope.launch { searchTabs(query) }
    }

    // favoritos do perfil/conta atual; canais fora da lista viram grupo avulso
    internal fun favoritesList(): MixedList {
        val account = account ?: return MixedList()
        // Favorites are filtered by a key made of the profile scope plus server and username, so
        // each profile and account sees its own list.
        val key = Profiles.scope(this) + (account.server + "|" + account.username)
        val mine = Favorites.all(this).filter { it.account == key }
        val groups = live.catalog.items("\u0000todos")
        // Each live favorite is matched to a loaded group that has the stream in any variant.
        // Otherwise a single-variant group is built from the stored fields with Quality.NONE.
        val liveFavs = mine.filter { it.kind == "live" }.map { fav ->
            groups.firstOrNull { g -> g.variants.any { it.channel.streamId == fav.id } }
                ?: run {
                    val channel = LiveChannel(fav.id, fav.num, fav.name, fav.image, fav.categoryId, null)
                    ChannelGroup(channel, listOf(Variant(channel, Quality.NONE, false)))
                }
        }
        val movieFavs = mine.filter { it.kind == "movie" }.map {
            // A missing extension defaults to "mp4".
            Movie(it.id, it.name, it.image, it.categoryId, it.extension ?: "mp4", null, 0L, null)
        }
        val seriesFavs = mine.filter { it.kind == "series" }.map {
            Series(it.id, it.name, it.image, it.categoryId)
        }
        return MixedList(liveFavs, movieFavs, seriesFavs)
    }

    internal fun playChannels(groups: List<ChannelGroup>, index: Int) {
        val account = account ?: return
        preview.stop()
        backFromLive = true
        groups.getOrNull(index)?.let { restoreFocusKey = "c:" + it.main.streamId }
        val source = Portal.get(this, account)
        val formats = info?.outputFormats ?: emptyList()
        // sem formato na conta: ts, a não ser que o servidor só ofereça outros
        val format = account.liveFormat
            ?: if (formats.isNotEmpty() && !formats.contains("ts")) "m3u8" else "ts"
        val items = groups.map { g ->
            val main = g.main
            // The first variant labels the main stream. The remaining variants become (label, URL)
            // alternates.
            val quality = g.variants.firstOrNull()?.quality ?: Quality.NONE
            val alternates = g.variants.drop(1).map { v ->
                Pair(v.quality.label, source.liveUrl(v.channel, format))
            }
            PlayItem(
                main.name, source.liveUrl(main, format), main.num.takeIf { it > 0 }, true, null, false,
                quality.label, alternates, main.streamId, main.logo, main.categoryId,
            )
        }
        // The queue is filled before PlayerActivity is started.
        PlayQueue.set(index, items)
        startActivity(Intent(this, PlayerActivity::class.java))
    }

    internal fun openMovie(movie: Movie) {
        val account = account ?: return
        restoreFocusKey = "m:" + movie.streamId
        // Old info and error are cleared before the fetch, so the modal shows loading instead of
        // the previous title's data.
        detail = Detail.MovieD(movie)
        movieInfo = null
        detailError = null
        detailLoading = true
        detailJob?.cancel()
        detailJob = lifecycleScope.launch { openMovieDetail(account, movie) }
    }

    internal fun openSeries(series: Series) {
        val account = account ?: return
        restoreFocusKey = "s:" + series.seriesId
        detail = Detail.SeriesD(series)
        seriesInfo = null
        season = null
        detailError = null
        detailLoading = true
        detailJob?.cancel()
        detailJob = lifecycleScope.launch { openSeriesDetail(account, series) }
    }

    internal fun closeDetail() {
        detailJob?.cancel()
        // Info fields are left as they are here. The next openMovie or openSeries resets them.
        detail = null
    }

    // perfil infantil com PIN: configurações só com o PIN
    internal fun openSettings() {
        // On a kids profile with a PIN, settings open only after the PIN. Every other case opens
        // them directly.
        if (kidsNow && hasPin) {
            askPin("Configurações", "Digite o PIN para abrir as configurações.") {
                detail = Detail.SettingsD
            }
        } else {
            detail = Detail.SettingsD
        }
    }

    // sem PIN ainda: pede pra criar antes de seguir
    internal fun askPin(title: String, hint: String, action: () -> Any?) {
        // With no PIN, the given title and hint are not used. The user must create a PIN, and the
        // action runs right after it is saved.
        if (!hasPin) {
            pinAsk = PinAsk(
                "Criar PIN",
                "Anote o PIN: ele libera as categorias adultas e protege os perfis infantis. Se esquecer, só apagando os dados do app nas configurações do Android.",
                true,
                AskPinCallback(this, action, 1),
            )
            return
        }
        pinAsk = PinAsk(title, hint, false, AskPinCallback(this, action, 0))
    }

    // sair de um perfil infantil pede PIN
    internal fun switchProfile(id: String) {
        val current = profiles.firstOrNull { it.id == currentProfileId }
        val target = profiles.firstOrNull { it.id == id }
        // The PIN is needed only when leaving a kids profile for a non-kids or unknown one.
        // Kids-to-kids switches and reselecting the current profile pass freely.
        if (current != null && current.kids && (target == null || !target.kids) &&
            hasPin && id != currentProfileId) {
            askPin("Sair do perfil infantil", "Digite o PIN para trocar de perfil.") {
                doSwitchProfile(id)
            }
        } else {
            doSwitchProfile(id)
        }
    }

    internal fun doSwitchProfile(id: String) {
        // Read before the switch, so a change in kids status can be detected.
        val wasKids = profiles.firstOrNull { it.id == currentProfileId }?.kids == true
        Profiles.setCurrent(this, id)
        currentProfileId = id
        pickerOpen = false
        restoreFocusKey = null
        progressTick++
        favTick++
        searchResults = MixedList()
        searchQuery = ""
        val isKids = profiles.firstOrNull { it.id == id }?.kids == true
        // The parental filter is reapplied only when kids status flips, because categoryAllowed
        // depends on kidsNow.
        if (wasKids != isKids) applyParental()
    }

    // "continuar assistindo": tirar um item da fileira
    internal fun removeRecent(item: Recent.Item) {
        Recent.remove(this, item)
        progressTick++
    }

    // favoritar/desfavoritar um canal (a versão principal do grupo)
    internal fun toggleFavoriteChannel(group: ChannelGroup) {
        val account = account ?: return
        val c = group.main
        // The main variant of the group is stored, with the account key "server|username".
        Favorites.toggle(this, account, Favorites.Item(account.server + "|" + account.username, "live", c.streamId, c.name, c.logo, c.num, c.categoryId, null))
        favTick++
    }

    // sair de todas as contas: a lista salva fica vazia
    internal fun logoutAll() {
        // The saved account list is emptied before the logout action runs.
        Accounts.write(this, emptyList(), null)
        MainActivityLogoutAction(this)()
    }

    // remover o PIN pede o PIN atual
    internal fun clearPin() {
        askPin("Remover PIN", "Digite o PIN atual.") {
            getSharedPreferences("parental", MODE_PRIVATE).edit().remove("pin").apply()
            hasPin = false
        }
    }

    /**
     * Sealed, so a when over detail must handle all four cases.
     */
    sealed interface Detail {
        data class MovieD(val movie: Movie) : Detail
        data class SeriesD(val series: Series) : Detail
        data object SettingsD : Detail
        data object HiddenD : Detail
    }

    /** Categoria que o usuário pediu para esconder, aguardando confirmação. */
    data class HideAsk(val tab: HomeTab, val id: String, val name: String)

    /**
     * onPin returns null to accept the PIN, or the error text to show.
     */
    class PinAsk(
        val title: String,
        val message: String,
        val create: Boolean,
        val onPin: (String) -> String?,
    )
}
