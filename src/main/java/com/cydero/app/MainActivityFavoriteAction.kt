/*
 * Two click handlers toggle the movie or series of the open detail in Favorites for the current
 * account, then bump m.favTick. Each builds a Favorites.Item keyed by server and username joined
 * with "|", with 0 as the number. The movie handler keeps its extension, and the series handler
 * passes null for it. With no account set, neither handler does anything.
 */
package com.cydero.app

internal class MainActivityFavoriteAction(private val m: MainActivity, private val detail: MainActivity.Detail.MovieD) : () -> Unit { override fun invoke() {
                val account = m.account ?: return
                val movie = detail.movie
                // Favorites.toggle ties the favorite to this account and profile (Recent.accountId).
                // Movies use 0 as the number and keep their extension.
                Favorites.toggle(
                    m, account,
                    Favorites.Item(
                        account.server + "|" + account.username,
                        "movie",
                        movie.streamId,
                        movie.name,
                        movie.poster,
                        0,
                        movie.categoryId,
                        movie.extension,
                    )
                )
                // favTick rises by one on every toggle, whether the item was added or removed.
                m.favTick++
            } }

internal class MainActivitySeriesFavoriteAction(private val m: MainActivity, private val detail: MainActivity.Detail.SeriesD) : () -> Unit { override fun invoke() {
                val account = m.account ?: return
                val series = detail.series
                Favorites.toggle(
                    m, account,
                    Favorites.Item(
                        account.server + "|" + account.username,
                        "series",
                        series.seriesId,
                        series.name,
                        series.poster,
                        0,
                        series.categoryId,
                        null,
                    )
                )
                m.favTick++
            } }
