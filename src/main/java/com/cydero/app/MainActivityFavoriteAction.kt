package com.cydero.app

import com.cydero.app.xtream.Series

internal class MainActivityFavoriteAction(private val m: MainActivity, private val movie: MainActivity.Detail.MovieD) : () -> Unit { override fun invoke() {
                // Does nothing when no account is logged in.
                val account = m.account ?: return
                val mv = movie.movie
                // Favorites.toggle ties the favorite to this account and profile (Recent.accountId).
                // Movies use 0 as the number and keep their extension.
                Favorites.toggle(
                    m, account,
                    Favorites.Item(
                        account.server + "|" + account.username,
                        "movie",
                        mv.streamId,
                        mv.name,
                        mv.poster,
                        0,
                        mv.categoryId,
                        mv.extension,
                    )
                )
                // The counter changes so anything reading it sees that favorites changed.
                m.favTick++
            } }

internal class MainActivitySeriesFavoriteAction(private val m: MainActivity, private val series: MainActivity.Detail.SeriesD) : () -> Unit { override fun invoke() {
                val account = m.account ?: return
                val s: Series = series.series
                // Same key as movies, with number 0 and no extension.
                Favorites.toggle(
                    m, account,
                    Favorites.Item(
                        account.server + "|" + account.username,
                        "series",
                        s.seriesId,
                        s.name,
                        s.poster,
                        0,
                        s.categoryId,
                        null,
                    )
                )
                // Bumped so readers of the counter see the change.
                m.favTick++
            } }
