/*
 * Routes one-argument UI callbacks to a MainActivity held as the receiver, with classId picking
 * which action runs in invoke. Some branches just forward the argument to an activity method. The
 * quality branch saves the choice, resets the live tab's category and reloads in the activity's
 * lifecycle scope. The episode branch records a recent item, builds a play queue of the whole
 * series and starts PlayerActivity. The channel-group branch lazily builds one preview ExoPlayer,
 * keeps it on the activity's preview object and reuses it for later groups.
 */
package com.cydero.app

import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.cydero.app.ui.HomeTab
import com.cydero.app.xtream.Episode
import com.cydero.app.xtream.Movie
import com.cydero.app.xtream.Series
import java.util.Collections
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch

/**
 * One class backs many single-argument callbacks, and classId picks the branch in invoke. The
 * receiver is the MainActivity.
 */
class MainActivityFunctionReference(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, private val classId: Int) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    /**
     * Fixes arity at 1 and owner at MainActivity, and takes the reference's name and signature
     * from classId through the companion helpers, so callers pass only classId and the activity.
     */
    constructor(classId: Int, receiver: Any?) : this(
        1,
        receiver,
        MainActivity::class.java,
        functionNameOf(classId),
        functionSignatureOf(classId),
        0,
        classId,
    )

    /**
     * Every branch returns Unit; an unmatched classId also just returns Unit without touching the
     * receiver.
     */
    override fun invoke(p1: Any?): Any? {
        val receiver = this.receiver
        when (classId) {
            0, 3 -> {
                (receiver as MainActivity).switchProfile(p1 as String)
                return Unit
            }
            2 -> {
                val pref = p1 as QualityPref
                val activity = receiver as MainActivity
                // Picking the current quality again does nothing: no preference write, no category
                // reset and no reload.
                if (pref != activity.qualityPref) {
                    activity.qualityPref = pref
                    activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("quality", pref.name).apply()
                    val categoryOf = activity.categoryOf
                    val allCategories = "\u0000todos"
                    // An empty map becomes a one-entry map; otherwise the entries are copied into
                    // a LinkedHashMap, which keeps their order, and only LIVE is overwritten, so
                    // the other tabs keep their selected categories.
                    val updated: Map<HomeTab, String> = if (categoryOf.isEmpty()) {
                        Collections.singletonMap(HomeTab.LIVE, allCategories)
                    } else {
                        LinkedHashMap(categoryOf).apply { put(HomeTab.LIVE, allCategories) }
                    }
                    // The whole map reference is replaced rather than the existing map being
                    // edited.
                    activity.categoryOf = updated
                    // The reload runs as a coroutine tied to the activity's lifecycle, so invoke
                    // returns without waiting for it.
                    activity.lifecycleScope.launch {
                        activity.reloadAfterQualityChange()
                    }
                }
                return Unit
            }
            4 -> {
                val episode = p1 as Episode
                val activity = receiver as MainActivity
                val account = activity.account
                // Nothing happens without an account or loaded episodes, so no recent entry is
                // written and no player opens.
                if (account != null) {
                    val episodes = activity.seriesInfo?.episodes
                    if (episodes != null) {
                        val source = Portal.get(activity, account)
                        // When the detail screen is not a series, seriesName is empty and no
                        // recent entry is written, but the queue is still built and played.
                        val series = (activity.detail as? MainActivity.Detail.SeriesD)?.series
                        val seriesName = series?.name ?: ""
                        if (series != null) {
                            // For season 2, episode 5 titled "Pilot" the label is "T2 E5 · Pilot".
                            val label = "T" + episode.season + " E" + episode.number + " \u00b7 " + episode.title
                            Recent.put(
                                activity,
                                Recent.Item(
                                    Recent.accountId(activity, account),
                                    "series",
                                    series.seriesId,
                                    series.name,
                                    series.poster,
                                    null,
                                    "ep:" + episode.id,
                                    label,
                                    System.currentTimeMillis(),
                                ),
                            )
                        }
                        val items = ArrayList<PlayItem>(episodes.size)
                        for (item in episodes) {
                            // For series "X", season 1, episode 3 titled "Y" this gives "X — T1
                            // E3: Y".
                            val title = "$seriesName \u2014 T${item.season} E${item.number}: ${item.title}"
                            val url = source.episodeUrl(item)
                            // The "ep:" plus id key matches the key stored in the recent entry
                            // above.
                            items.add(PlayItem(title, url, progressKey = "ep:${item.id}"))
                        }
                        // indexOf returns -1 when the tapped episode is not in the list, and
                        // playback then starts at the first item instead.
                        val index = episodes.indexOf(episode)
                        // The queue is filled before PlayerActivity is started.
                        PlayQueue.set(if (index < 0) 0 else index, items)
                        activity.startActivity(Intent(activity, PlayerActivity::class.java))
                    }
                }
                return Unit
            }
            5 -> {
                (receiver as MainActivity).runSearch(p1 as String)
                return Unit
            }
            6, 8, 10, 14 -> {
                val movie = p1 as Movie
                (receiver as MainActivity).openMovie(movie)
                return Unit
            }
            7, 9, 11, 15 -> {
                (receiver as MainActivity).openSeries(p1 as Series)
                return Unit
            }
            12, 13 -> {
                val tab = p1 as HomeTab
                val activity = receiver as MainActivity
                activity.selectTab(tab)
                return Unit
            }
            16 -> {
                val group = p1 as ChannelGroup
                val activity = receiver as MainActivity
                val account = activity.account
                // A preview starts only with an account and with previewOn set.
                if (account != null && activity.previewOn) {
                    val preview = activity.preview
                    val source = Portal.get(activity, account)
                    val outputFormats = activity.info?.outputFormats ?: emptyList()
                    // An account's own liveFormat wins. Otherwise, output formats ["m3u8"] give
                    // "m3u8", while ["ts","m3u8"] or an empty list give "ts".
                    val format = account.liveFormat ?: if (outputFormats.isNotEmpty() && !outputFormats.contains("ts")) {
                        "m3u8"
                    } else {
                        "ts"
                    }
                    val url = source.liveUrl(group.main, format)
                    // A blank URL leaves the player and preview status untouched.
                    if (!url.isBlank()) {
                        var player = preview.player
                        // The player is built once and then reused for every later group.
                        if (player == null) {
                            val context = preview.context
                            var version = "?"
                            try {
                                // The version goes into the user agent; if the lookup fails or
                                // returns null, "?" is used.
                                val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
                                if (versionName != null) {
                                    version = versionName
                                }
                            } catch (e: Exception) {
                                // keep "?" as version
                            }
                            // Connection attempts time out after 10 s and reads after 15 s, and
                            // redirects between http and https are followed.
                            val httpFactory = DefaultHttpDataSource.Factory()
                                .setUserAgent("TUKNO-Player/$version (Android)")
                                .setAllowCrossProtocolRedirects(true)
                                .setConnectTimeoutMs(10000)
                                .setReadTimeoutMs(15000)
                            // Extension renderers are turned on when they are present.
                            val renderersFactory = DefaultRenderersFactory(context)
                                .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
                            // Short buffers so the preview starts quickly
                            val loadControl = DefaultLoadControl.Builder()
                                .setBufferDurationsMs(2000, 8000, 800, 1500)
                                .build()
                            val newPlayer = ExoPlayer.Builder(context, renderersFactory)
                                .setMediaSourceFactory(DefaultMediaSourceFactory(context).setDataSourceFactory(httpFactory))
                                .setLoadControl(loadControl)
                                .build()
                            // Clears any preferred audio language, so the player's default track
                            // choice applies.
                            newPlayer.trackSelectionParameters = newPlayer.trackSelectionParameters.buildUpon().setPreferredAudioLanguage(null).build()
                            newPlayer.addListener(object : Player.Listener {
                                override fun onPlayerError(error: PlaybackException) {
                                    // Errors only update the status text; the player stays on
                                    // preview and is reused.
                                    preview.status = "Não foi possível reproduzir"
                                }
                            })
                            // Storing the player on preview is what lets the next call skip
                            // building one.
                            preview.player = newPlayer
                            player = newPlayer
                        }
                        // The same URL is loaded again only when the player is idle, such as after
                        // an error or before its first prepare, so picking the same group again
                        // retries playback.
                        if (url != preview.url || player.playbackState == Player.STATE_IDLE) {
                            preview.url = url
                            preview.status = "Carregando\u2026"
                            player.setMediaItem(MediaItem.fromUri(url))
                            player.playWhenReady = true
                            player.prepare()
                        }
                    }
                }
                return Unit
            }
            else -> return Unit
        }
    }

    companion object {
        /**
         * Maps each classId to the method name given to the reference; ids without their own case
         * fall back to "openMovie".
         */
        private fun functionNameOf(classId: Int) = when (classId) {
            7, 9, 11, 15 -> "openSeries"
            12, 13 -> "selectTab"
            16 -> "startPreview"
            else -> "openMovie"
        }

        /**
         * Gives the JVM-style signature that matches the name chosen in functionNameOf for the
         * same classId.
         */
        private fun functionSignatureOf(classId: Int) = when (classId) {
            7, 9, 11, 15 -> "openSeries(Lcom/cydero/app/xtream/Series;)V"
            12, 13 -> "selectTab(Lcom/cydero/app/ui/HomeTab;)V"
            16 -> "startPreview(Lcom/cydero/app/ChannelGroup;)V"
            else -> "openMovie(Lcom/cydero/app/xtream/Movie;)V"
        }
    }
}
