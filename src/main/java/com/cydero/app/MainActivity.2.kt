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
    private var hideAsk by mutableStateOf<HomeTab?>(null)
    private var hideChAsk by mutableStateOf<ChannelGroup?>(null)
    // incrementado quando algo é ocultado/reexibido
    private var hiddenTick by mutableIntStateOf(0)
    private var account by mutableStateOf<Account?>(null)
    private var info by mutableStateOf<AccountInfo?>(null)
    private var loggedIn by mutableStateOf(false)
    private var busy by mutableStateOf(false)
    private var loginError by mutableStateOf<String?>(null)

    // contas salvas, pra trocar entre elas
    private var savedAccounts by mutableStateOf<List<Account>>(emptyList())

    private var tab by mutableStateOf(HomeTab.LIVE)
    private var section by mutableStateOf<HomeTab?>(null)
    private var live by mutableStateOf(Tab<ChannelGroup>())
    private var qualityPref by mutableStateOf(QualityPref.ALL)
    private var movies by mutableStateOf(Tab<Movie>())
    private var series by mutableStateOf(Tab<Series>())
    private val loadJobs = HashMap<HomeTab, Job>()

    // guia rápido da LIVE (dentro da home). true = está no guia
    private var liveGuide by mutableStateOf(false)
    // preview AO VIVO no guia: criado só no primeiro uso
    private val preview by lazy { LivePreview(TvStream.rawPlayer(this)) }
    private var previewOn by mutableStateOf(true)
    var autoFallback by mutableStateOf(true)
    // incrementado no resume: força o preview a recriar o player
    private var previewKey by mutableIntStateOf(0)

    // EPG curto por canal: (momento da busca em ms, programas)
    private val epgCache = HashMap<String, Pair<Long, List<EpgEntry>>>()
    // limita a 4 as buscas de EPG/detalhe em voo
    private val epgGate = Semaphore(4)

    // categoria escolhida em cada aba
    private var categoryOf by mutableStateOf<Map<HomeTab, String>>(
        HomeTab.values().associateWith { "\u0000todos" })
    /**
     * These grid states live in the activity, so the scroll position survives recomposition.
     */
    private val movieGrid = LazyGridState()
    private val seriesGrid = LazyGridState()

    // modal de mídia (filmes/séries/configurações): detalhe fullscreen
    private var detail by mutableStateOf<Detail?>(null)
    private var detailLoading by mutableStateOf(false)
    private var detailJob: Job? = null
    private var detailError by mutableStateOf<String?>(null)
    private var movieInfo by mutableStateOf<MovieInfo?>(null)
    private var seriesInfo by mutableStateOf<SeriesInfo?>(null)
    private var season by mutableStateOf<Season?>(null)

    // multi-perfil + perfil em uso
    private var profiles by mutableStateOf<List<Profiles.Profile>>(emptyList())
    private var currentProfileId by mutableStateOf("p1")
    // "Quem está assistindo?": true = mostra a tela de escolha de perfil
    private var pickerOpen by mutableStateOf(false)
    // controle parental: pedir/criar PIN antes de uma ação protegida
    private var pinAsk by mutableStateOf<PinAsk?>(null)
    private var adultUnlocked by mutableStateOf(false)
    private var hasPin by mutableStateOf(false)
    // atualização do app: versão nova disponível (null = em dia) + download
    private var update by mutableStateOf<Updater.Info?>(null)
    private var updateDismissed by mutableStateOf(false)
    private var updateProgress by mutableStateOf<Float?>(null)
    private var updateMessage by mutableStateOf<String?>(null)
    private var downloadedApk: File? = null

    // ---------- licença ----------
    // verificação de licença em curso
    private var licenseChecking by mutableStateOf(false)
    private var licenseMessage by mutableStateOf<String?>(null)
    // resultado legível da última sincronização com o site
    private var portalMessage by mutableStateOf<String?>(null)
    // estado da licença (null = sem informação)
    private var license by mutableStateOf<License.State?>(null)

    // foco: ao voltar pra home refocamos no canal/mídia aberto.
    // String = prefixo+id ("c:12345", "m:…", "s:…").
    private var restoreFocusKey by mutableStateOf<String?>(null)
    private var backFromLive = false
    // incrementado ao voltar: recarrega o progresso "assistido até"
    private var progressTick by mutableIntStateOf(0)

    // busca global
    private var searchOpen by mutableStateOf(false)
    private var searchScope by mutableStateOf<HomeTab?>(null)
    private var favoritesOpen by mutableStateOf(false)
    private var searchQuery by mutableStateOf("")
    private var searchResults by mutableStateOf(MixedList())
    private var searching by mutableStateOf(false)
    private var searchJob: Job? = null

    // atualiza ícones/estrelas quando algo é (des)favoritado
    private var favTick by mutableIntStateOf(0)

    // listas cruas (categorias, itens) de cada aba, pra refiltrar sem rede
    private var liveRaw: Pair<List<Category>, List<LiveChannel>>? = null
    private var liveParsed: Map<String, ChannelQuality.Parsed>? = null
    private var moviesRaw: Pair<List<Category>, List<Movie>>? = null
    private var seriesRaw: Pair<List<Category>, List<Series>>? = null
    private var orderJob: Job? = null

    // nova tentativa de login quando o servidor não responde
    private var retryAccount: Account? = null
    private var retryAttempt = 0
    private var retryJob: Job? = null
    /**
     * These are retry delays in seconds, used in order by scheduleRetry.
     */
    private val retryDelaysS = intArrayOf(5, 10, 20, 30, 60, 60, 120, 120, 300)

    private val backdropCache = HashMap<String, String?>()
    // semente das linhas aleatórias da home (fixa durante a sessão)
    private val homeSeed = Random.nextInt()
    private val accents = Regex("\\p{Mn}+")

    /**
     * This is false when no profile matches currentProfileId.
     */
    private val kidsNow: Boolean
        get() = profiles.firstOrNull { it.id == currentProfileId }?.kids == true

    // ===== onCreate =====

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val deviceId = DeviceId.get(this)
        var version = "?"
        // The version stays "?" if the package lookup fails.
        try { packageManager.getPackageInfo(packageName, 0).versionName?.let { version = it } } catch (_: Exception) {}
        savedAccounts = Accounts.list(this)
        // perfis: com mais de um perfil, pergunta quem está assistindo
        profiles = Profiles.list(this)
        currentProfileId = Profiles.currentId(this)
        // The picker opens only with more than one profile. A single profile is used directly.
        pickerOpen = profiles.size > 1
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
                    License.State(
                        o.optString("status", "expired"),
                        o.optLong("trialUntil", 0L),
                        if (o.isNull("paidUntil")) null else o.optLong("paidUntil"),
                        if (o.isNull("plan")) null else o.optString("plan").ifEmpty { null },
                        o.optLong("checkedAt", now),
                    )
                }.getOrNull()
            }
        lifecycleScope.launch { syncPortal(true) }
        // qualidade padrão salva
        val saved = getSharedPreferences("settings", MODE_PRIVATE)
            .getString("quality", null)
        // A missing or unknown saved name falls back to ALL.
        qualityPref = QualityPref.values().firstOrNull { it.name == saved } ?: QualityPref.ALL

        // auto-login: com info salva e listas em cache, abre sem esperar a rede
        val cached = Accounts.load(this)
        if (cached != null) {
            account = cached
            val infoCache = getSharedPreferences("session", MODE_PRIVATE)
                .getString("info|" + Accounts.key(cached), null)?.let { savedInfo ->
                    runCatching {
                        val o = JSONObject(savedInfo)
                        val fmt = o.optJSONArray("fmt")
                        AccountInfo(
                            o.optString("status", "Active"),
                            o.optLong("exp", -1L).takeIf { it > 0L }?.let { Date(it) },
                            o.optString("max").ifEmpty { null },
                            o.optString("act").ifEmpty { null },
                            (0 until (fmt?.length() ?: 0)).map { fmt!!.getString(it) },
                        )
                    }.getOrNull()
                }
            // Opening offline needs both the cached account info and at least one cached list
            // file. Otherwise this falls back to a normal network login.
            if (infoCache != null &&
                listOf("live", "movies", "series").any { Portal.file(this, cached, it).exists() }) {
                info = infoCache
                loggedIn = true
                loadInOrder()
                openFromCache(cached)
            } else {
                login(cached, save = true, retry = false)
            }
        }
        setContent {
            PlayerTvApp(this@MainActivity, deviceId, version)
        }
    }

    override fun onResume() {
        super.onResume()
        // voltou do player ao vivo -> marca o canal pra refocar
        if (backFromLive) {
            backFromLive = false
            val last = PlayQueue.current()
            // Focus is restored only for live items that carry a streamId.
            if (last != null && last.live && last.streamId != null)
                restoreFocusKey = "c:" + last.streamId
        }
        // Bumping previewKey recreates the preview player after returning, and stop() in onStop
        // releases it.
        previewKey++
        progressTick++
        favTick++
        // login pendente de nova tentativa: tenta de novo ao voltar
        retryAccount?.let { a ->
            if (!loggedIn && !busy) {
                retryJob?.cancel()
                login(a, save = true, retry = true)
            }
        }
        // licença bloqueada: revalida ao voltar, uma verificação por vez
        if (Portal.isBlocked(license) && !licenseChecking) {
            licenseChecking = true
            recheckLicense()
        }
    }

    override fun onStop() {
        super.onStop()
        preview.stop()
    }

    private fun recheckLicense() {
        lifecycleScope.launch {
            try {
                License.check(this@MainActivity)?.let { license = it }
            } finally {
                licenseChecking = false
            }
        }
    }

    private fun loadInOrder() {
        orderJob?.cancel()
        orderJob = lifecycleScope.launch {
            // Tabs load one after another. join() waits for each tab's job. If load returned
            // early, join() hits an older or finished job and returns at once.
            for (t in HomeTab.values()) {
                load(t, false, false)
                loadJobs[t]?.join()
            }
        }
    }

    private fun openFromCache(cached: Account) {
        lifecycleScope.launch {
            val fresh = runCatching { Portal.get(this@MainActivity, cached).login() }.getOrNull()
            // Fresh info is applied only if the account was not switched while the request was
            // running.
            if (fresh != null && account == cached) info = fresh
        }
    }

    fun login(account: Account, save: Boolean, retry: Boolean) {
        // A retry keeps retryAttempt, so each failure moves one step down the delay table. A fresh
        // login cancels any pending retry and restarts the table at 5 s.
        if (!retry) {
            retryJob?.cancel()
            retryAccount = null
            retryAttempt = 0
        }
        busy = true
        loginError = null
        lifecycleScope.launch {
            try {
                val accountInfo = Portal.get(this@MainActivity, account).login()
                this@MainActivity.account = account
                info = accountInfo
                if (save) Accounts.save(this@MainActivity, account)
                savedAccounts = Accounts.list(this@MainActivity)
                retryAccount = null
                retryAttempt = 0
                loggedIn = true
                busy = false
                loadInOrder()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                busy = false
                scheduleRetry(account, null)
            }
        }
    }

    private fun scheduleRetry(account: Account, code: Int?) {
        val suffix = if (code != null) " (erro $code)" else ""
        val attempt = retryAttempt
        // retryAttempt indexes retryDelaysS, so there are at most nine automatic retries. They
        // wait 5, 10, 20, 30, 60, 60, 120, 120 and 300 s, which is 725 s in all. After that the
        // account is dropped and only a manual tap retries.
        if (attempt >= retryDelaysS.size) {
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
            retryJob = lifecycleScope.launch {
                delay(seconds * 1000L)
                login(account, save = true, retry = true)
            }
        }
    }

    // sincroniza as listas enviadas pelo site; silent = sem mensagens na tela
    private suspend fun syncPortal(silent: Boolean) {
        // This must be read before Portal.sync, which may add accounts.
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
        // Auto-login runs only on the silent startup sync, and only when there were no accounts
        // before the sync and nothing is logged in or in progress. It picks the first list that
        // came from the site.
        if (silent && hadNone && !loggedIn && !busy && account == null) {
            savedAccounts.firstOrNull { it.portalId != null }?.let { login(it, save = true, retry = false) }
        }
        val current = account
        val updated = current?.portalId?.let { pid -> savedAccounts.firstOrNull { it.portalId == pid } }
        // a lista do site mudou: entra de novo com os dados novos
        if (current != null && updated != null && updated != current) {
            Log.i("PlayerTV", "lista do site mudou (DNS/usuario); entrando de novo")
            Portal.cached = null
            loggedIn = false
            resetLists()
            account = updated
            login(updated, save = true, retry = false)
        }
    }

    private fun resetLists() {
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

    private fun load(tab: HomeTab, force: Boolean, refresh: Boolean) {
        val account = account ?: return
        val state = when (tab) {
            HomeTab.LIVE -> live
            HomeTab.MOVIES -> movies
            HomeTab.SERIES -> series
        }
        // Without force, a tab that is already loaded or still loading is left alone. This also
        // makes loadInOrder's repeated calls cheap.
        if (!force && (state.loaded || state.loading)) return
        loadJobs[tab]?.cancel()
        setTab(tab) { it.copy(loading = true) }
        loadJobs[tab] = lifecycleScope.launch {
            try {
                val source = Portal.get(this@MainActivity, account)
                when (tab) {
                    HomeTab.LIVE -> {
                        val (cats, channels) = source.live(refresh)
                        showLive(cats, channels)
                    }
                    HomeTab.MOVIES -> {
                        val (cats, items) = source.movies(refresh)
                        showMovies(cats, items)
                    }
                    HomeTab.SERIES -> {
                        val (cats, items) = source.series(refresh)
                        showSeries(cats, items)
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w("PlayerTV", "falha ao carregar $tab", e)
                setTab(tab) { it.copy(loading = false) }
            }
        }
    }

    /**
     * The casts hold only because callers pass changes that copy the loading flag and leave the
     * items untouched.
     */
    @Suppress("UNCHECKED_CAST")
    private fun setTab(tab: HomeTab, change: (Tab<Any?>) -> Tab<Any?>) {
        when (tab) {
            HomeTab.LIVE -> live = change(live as Tab<Any?>) as Tab<ChannelGroup>
            HomeTab.MOVIES -> movies = change(movies as Tab<Any?>) as Tab<Movie>
            HomeTab.SERIES -> series = change(series as Tab<Any?>) as Tab<Series>
        }
    }

    private fun selectTab(tab: HomeTab) {
        this.tab = tab
        section = tab
        load(tab, false, false)
    }

    private fun selectCategory(tab: HomeTab, id: String) {
        // Choosing the category already open changes nothing and keeps the scroll position.
        if (categoryOf[tab] == id) return
        categoryOf = categoryOf + (tab to id)
        val grid = when (tab) {
            HomeTab.LIVE -> null
            HomeTab.MOVIES -> movieGrid
            HomeTab.SERIES -> seriesGrid
        }
        if (grid != null) {
            // The movie and series grids jump to the top on a new category. Live has no grid here.
            lifecycleScope.launch { grid.scrollToItem(0) }
        }
    }

    private fun hiddenChannels(): Set<String> {
        val account = account
        return if (account != null) Hidden.get(this, account, currentProfileId, "CHANNELS") else emptySet()
    }

    private fun hiddenOf(tab: HomeTab): Set<String> {
        val account = account
        return if (account != null) Hidden.get(this, account, currentProfileId, tab.name) else emptySet()
    }

    private fun setHidden(tab: HomeTab, ids: LinkedHashSet<String>) {
        val account = account ?: return
        Hidden.set(this, currentProfileId, account, tab.name, ids)
        hiddenTick++
        // categoria aberta foi ocultada -> volta pra "todos"
        val current = categoryOf[tab]
        // If the category being viewed was just hidden, the tab returns to "all".
        if (current != null && current in ids) {
            categoryOf = categoryOf + (tab to "\u0000todos")
        }
        lifecycleScope.launch {
            when (tab) {
                HomeTab.LIVE -> rebuildLive()
                HomeTab.MOVIES -> moviesRaw?.let { (cats, items) -> showMovies(cats, items) }
                HomeTab.SERIES -> seriesRaw?.let { (cats, items) -> showSeries(cats, items) }
            }
        }
    }

    private fun setHiddenChannels(ids: Set<String>) {
        val account = account ?: return
        Hidden.set(this, currentProfileId, account, "CHANNELS", ids)
        hiddenTick++
        lifecycleScope.launch { rebuildLive() }
    }

    // reaplica o filtro parental em todas as abas
    private fun applyParental() {
        lifecycleScope.launch {
            rebuildLive()
            moviesRaw?.let { (cats, items) -> showMovies(cats, items) }
            seriesRaw?.let { (cats, items) -> showSeries(cats, items) }
        }
        // Category choices and search are reset, since they may point at items the new filter
        // hides.
        categoryOf = HomeTab.values().associateWith { "\u0000todos" }
        searchResults = MixedList()
        searchQuery = ""
    }

    /**
     * Adult-matching categories show only while unlocked and never on a kids profile.
     */
    private fun categoryAllowed(cat: Category): Boolean =
        (Parental.adultUnlocked && !kidsNow) || !Parental.ADULT.containsMatchIn(cat.name)

    suspend fun showLive(
        cats: List<Category>,
        channels: List<LiveChannel>,
        parsed: Map<String, ChannelQuality.Parsed>? = null,
    ) {
        liveRaw = Pair(cats, channels)
        liveParsed = parsed ?: ChannelQuality.parseAll(channels)
        rebuildLive()
    }

    /**
     * Remonta a aba ao vivo a partir das listas cruas em memória:
     * filtro de ocultos, agrupamento por qualidade e catálogo.
     */
    private suspend fun rebuildLive() {
        val (cats, channels) = liveRaw ?: return
        val t0 = SystemClock.elapsedRealtime()
        val hiddenCh = hiddenChannels()
        val hiddenCat = hiddenOf(HomeTab.LIVE)
        // A hidden or blocked category also removes all its channels. Channels whose category id
        // is not in the list are dropped too.
        val (visibleCats, visibleChannels) = withContext(Dispatchers.Default) {
            val shown = cats.filter { it.id !in hiddenCat && categoryAllowed(it) }
            val ids = shown.mapTo(HashSet()) { it.id }
            Pair(shown, channels.filter { it.categoryId in ids && it.streamId !in hiddenCh })
        }
        val t1 = SystemClock.elapsedRealtime()
        val groups = ChannelQuality.group(qualityPref, visibleChannels, liveParsed)
        val t2 = SystemClock.elapsedRealtime()
        // Groups are filed under their main channel's category, with the highest channel number
        // first.
        val cat = Catalog.build(visibleCats, groups, { it.main.categoryId }, compareByDescending { it.main.num })
        val t3 = SystemClock.elapsedRealtime()
        // This replaces the whole Tab, which also clears the loading flag set by load().
        live = Tab(loaded = true, catalog = cat)
        // tempo de cada etapa no logcat
        Log.i(
            "PlayerTV",
            "LIVE etapas: filtro ${t1 - t0} ms, qualidades ${t2 - t1} ms, catalogo ${t3 - t2} ms"
        )
    }

    private suspend fun showMovies(cats: List<Category>, items: List<Movie>) {
        moviesRaw = Pair(cats, items)
        val hidden = hiddenOf(HomeTab.MOVIES)
        val (visibleCats, visibleItems) = withContext(Dispatchers.Default) {
            val shown = cats.filter { it.id !in hidden && categoryAllowed(it) }
            val ids = shown.mapTo(HashSet()) { it.id }
            Pair(shown, items.filter { it.categoryId in ids })
        }
        // Movies are listed with the most recently added first.
        val catalog = Catalog.build(visibleCats, visibleItems, { it.categoryId }, compareByDescending { it.added })
        movies = Tab(loaded = true, catalog = catalog)
    }

    private suspend fun showSeries(cats: List<Category>, items: List<Series>) {
        seriesRaw = Pair(cats, items)
        val hidden = hiddenOf(HomeTab.SERIES)
        val (visibleCats, visibleItems) = withContext(Dispatchers.Default) {
            val shown = cats.filter { it.id !in hidden && categoryAllowed(it) }
            val ids = shown.mapTo(HashSet()) { it.id }
            Pair(shown, items.filter { it.categoryId in ids })
        }
        val catalog = Catalog.build(visibleCats, visibleItems, { it.categoryId }, null)
        series = Tab(loaded = true, catalog = catalog)
    }

    // true se a assinatura das listas difere da anterior (ou se não há anterior)
    private suspend fun changed(previous: Long?, cats: List<*>, items: List<*>): Boolean {
        // A null previous always counts as changed. Otherwise the signature is 31 ×
        // cats.hashCode() + items.hashCode(), compared with the stored value.
        if (previous == null) return true
        val signature = withContext(Dispatchers.Default) {
            31L * cats.hashCode() + items.hashCode()
        }
        return signature != previous
    }

    // linha da home: categoria sorteada (com pelo menos 5 itens) e seus primeiros 20 itens
    private fun <T> randomRow(catalog: Catalog<T>, salt: Int): Pair<CatEntry?, List<T>> {
        val entries = catalog.entries.filter {
            it.id != "\u0000todos" && it.id != "\u0000sem" && it.count >= 5
        }
        // With no real category of 5 or more items, the row falls back to the first 20 items of
        // the "all" list with no category.
        if (entries.isEmpty()) return Pair(null, catalog.items("\u0000todos").take(20))
        // The same homeSeed for the whole session keeps each row stable across recompositions.
        // Each salt picks its category independently of the others.
        val entry = entries[Random(homeSeed + salt).nextInt(entries.size)]
        return Pair(entry, catalog.items(entry.id).take(20))
    }

    // EPG curto do canal, em cache por 10 minutos
    private suspend fun guideEpg(streamId: String): List<EpgEntry> {
        val account = account ?: return emptyList()
        val now = System.currentTimeMillis()
        // Entries younger than 600 000 ms (10 min) are reused. A failed fetch is stored as an
        // empty list, so it is not retried until that entry expires.
        epgCache[streamId]?.let { (at, entries) -> if (now - at < 600_000L) return entries }
        val entries = epgGate.withPermit {
            runCatching { Portal.get(this, account).shortEpg(streamId, 8) }.getOrElse { emptyList() }
        }
        epgCache[streamId] = Pair(now, entries)
        return entries
    }

    // imagem de fundo do filme (null também fica em cache)
    private suspend fun movieBackdrop(movie: Movie): String? {
        // get() returns null both for "cached as null" and "not cached". The containsKey check
        // below separates them, so a movie without a backdrop is not fetched again.
        backdropCache[movie.streamId]?.let { return it }
        if (backdropCache.containsKey(movie.streamId)) return null
        val account = account ?: return null
        val backdrop = epgGate.withPermit {
            runCatching { Portal.get(this, account).movieInfo(movie).backdrop }.getOrNull()
        }
        // The whole cache is dropped once it passes 300 entries, so the next stored backdrop
        // leaves it with one entry.
        if (backdropCache.size > 300) backdropCache.clear()
        backdropCache[movie.streamId] = backdrop
        return backdrop
    }

    // minúsculas e sem acentos, pra busca
    private fun norm(text: String): String {
        val lower = text.lowercase(Locale.ROOT)
        // NFD splits accented letters into a base letter plus combining marks, and the \p{Mn}
        // regex deletes the marks. For example, "Ação" becomes "acao".
        return accents.replace(Normalizer.normalize(lower, Normalizer.Form.NFD), "")
    }

    private fun openSearch(tab: HomeTab) {
        searchScope = tab
        searchOpen = true
        if (searchQuery.isNotBlank()) runSearch(searchQuery)
    }

    private fun runSearch(text: String) {
        searchQuery = text
        // The previous search is cancelled so that slower results for older text cannot overwrite
        // newer ones.
        searchJob?.cancel()
        val query = text.trim()
        // Queries shorter than 2 characters after trimming clear the results instead of searching.
        if (query.length < 2) {
            searchResults = MixedList()
            searching = false
            return
        }
        searching = true
        searchJob = lifecycleScope.launch {
            val q = norm(query)
            // The scope is read once, so changing tabs mid-search does not mix scopes.
            val scope = searchScope
            val results = withContext(Dispatchers.Default) {
                MixedList(
                    if (scope == null || scope == HomeTab.LIVE)
                        live.catalog.items("\u0000todos").filter { norm(it.main.name).contains(q) }
                    else emptyList(),
                    if (scope == null || scope == HomeTab.MOVIES)
                        movies.catalog.items("\u0000todos").filter { norm(it.name).contains(q) }
                    else emptyList(),
                    if (scope == null || scope == HomeTab.SERIES)
                        series.catalog.items("\u0000todos").filter { norm(it.name).contains(q) }
                    else emptyList(),
                )
            }
            searchResults = results
            searching = false
        }
    }

    // favoritos do perfil/conta atual; canais fora da lista viram grupo avulso
    private fun favoritesList(): MixedList {
        val account = account ?: return MixedList()
        // Favorites are keyed by profile scope plus "server|username", so other profiles and
        // accounts never show here.
        val key = Profiles.scope(this) + (account.server + "|" + account.username)
        val mine = Favorites.all(this).filter { it.account == key }
        val groups = live.catalog.items("\u0000todos")
        val liveFavs = mine.filter { it.kind == "live" }.map { fav ->
            groups.firstOrNull { g -> g.variants.any { it.channel.streamId == fav.id } }
                ?: run {
                    val channel = LiveChannel(fav.num, fav.id, fav.name, fav.image, fav.categoryId, null)
                    ChannelGroup(channel, listOf(Variant(channel, Quality.NONE, false)))
                }
        }
        val movieFavs = mine.filter { it.kind == "movie" }.map {
            Movie(it.id, it.name, it.image, it.categoryId, it.extension ?: "mp4", null, 0L, null)
        }
        val seriesFavs = mine.filter { it.kind == "series" }.map {
            Series(it.id, it.name, it.image, it.categoryId)
        }
        return MixedList(liveFavs, movieFavs, seriesFavs)
    }

    private fun playChannels(groups: List<ChannelGroup>, index: Int) {
        val account = account ?: return
        preview.stop()
        // This flag makes onResume restore focus to the played channel when the player closes.
        backFromLive = true
        groups.getOrNull(index)?.let { restoreFocusKey = "c:" + it.main.streamId }
        val source = Portal.get(this, account)
        val formats = info?.outputFormats ?: emptyList()
        // sem formato na conta: ts, a não ser que o servidor só ofereça outros
        val format = account.liveFormat
            ?: if (formats.isNotEmpty() && !formats.contains("ts")) "m3u8" else "ts"
        val items = groups.map { g ->
            val main = g.main
            // The first variant gives the main quality, and the remaining variants become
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
        // The queue must be set before the player activity starts.
        PlayQueue.set(index, items)
        startActivity(Intent(this, PlayerActivity::class.java))
    }

    private fun openMovie(movie: Movie) {
        val account = account ?: return
        restoreFocusKey = "m:" + movie.streamId
        detail = Detail.MovieD(movie)
        movieInfo = null
        detailError = null
        detailLoading = true
        detailJob?.cancel()
        detailJob = lifecycleScope.launch {
            try {
                movieInfo = Portal.get(this@MainActivity, account).movieInfo(movie)
                detailLoading = false
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                detailError = e.message ?: e.toString()
                detailLoading = false
            }
        }
    }

    private fun openSeries(series: Series) {
        val account = account ?: return
        restoreFocusKey = "s:" + series.seriesId
        detail = Detail.SeriesD(series)
        seriesInfo = null
        season = null
        detailError = null
        detailLoading = true
        detailJob?.cancel()
        detailJob = lifecycleScope.launch {
            try {
                val loaded = Portal.get(this@MainActivity, account).seriesInfo(series)
                seriesInfo = loaded
                // The first season is preselected, or null when the series has none.
                season = loaded.seasons.firstOrNull()
                detailLoading = false
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                detailError = e.message ?: e.toString()
                detailLoading = false
            }
        }
    }

    /**
     * Cancelling keeps a late result from filling a detail that is already closed.
     */
    private fun closeDetail() {
        detailJob?.cancel()
        detail = null
    }

    // perfil infantil com PIN: configurações só com o PIN
    private fun openSettings() {
        if (kidsNow && hasPin) {
            askPin("Configurações", "Digite o PIN para abrir as configurações.") {
                detail = Detail.SettingsD
            }
        } else {
            detail = Detail.SettingsD
        }
    }

    // sem PIN ainda: pede pra criar antes de seguir
    private fun askPin(title: String, hint: String, action: () -> Unit) {
        // Without a PIN, the user must create one first. The action then runs straight away
        // without asking again.
        if (!hasPin) {
            pinAsk = PinAsk(
                "Criar PIN",
                "Anote o PIN: ele libera as categorias adultas e protege os perfis infantis. Se esquecer, só apagando os dados do app nas configurações do Android.",
                true,
            ) { pin ->
                Parental.setPin(this, pin)
                hasPin = true
                pinAsk = null
                action()
            }
            return
        }
        pinAsk = PinAsk(title, hint, false) { pin ->
            if (Parental.checkPin(this, pin)) {
                pinAsk = null
                action()
            }
        }
    }

    // sair de um perfil infantil pede PIN
    private fun switchProfile(id: String) {
        val current = profiles.firstOrNull { it.id == currentProfileId }
        val target = profiles.firstOrNull { it.id == id }
        // A PIN is asked only when leaving a kids profile for a non-kids or unknown profile, a PIN
        // exists, and the target is a different profile.
        if (current != null && current.kids && (target == null || !target.kids) &&
            hasPin && id != currentProfileId) {
            askPin("Sair do perfil infantil", "Digite o PIN para trocar de perfil.") {
                doSwitchProfile(id)
            }
        } else {
            doSwitchProfile(id)
        }
    }

    private fun doSwitchProfile(id: String) {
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
        // The parental filter is reapplied only when moving between kids and non-kids profiles.
        if (wasKids != isKids) applyParental()
    }

    sealed interface Detail {
        class MovieD(val movie: Movie) : Detail
        class SeriesD(val series: Series) : Detail
        object SettingsD : Detail
    }

    class PinAsk(
        val title: String,
        val hint: String,
        val creating: Boolean,   // true: criar novo PIN; false: digitar pra liberar
        val onPin: (String) -> Unit,
    )
}
