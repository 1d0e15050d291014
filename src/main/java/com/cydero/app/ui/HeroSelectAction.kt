package com.cydero.app.ui

import androidx.compose.runtime.MutableState
import com.cydero.app.Profiles.Profile
import com.cydero.app.xtream.Movie
import com.cydero.app.xtream.Series

/** Returns a callback that makes a recent item the hero, with its progress and subtitle. */
internal fun heroSelectAction(rd: RecentCardData, sub: String, fraction: Float?, heroState: MutableState<HeroItem?>): () -> Unit = {
    heroState.value = if (rd.item.kind == "movie") {
        // The recent entry supplies only id, title, poster and extension; other fields are null or
        // zero, and a missing extension falls back to "mp4".
        HeroItem.MovieItem(
            Movie(rd.item.id, rd.item.title, rd.item.poster, null, rd.item.extension ?: "mp4", null, 0L, null),
            fraction, sub,
        )
    } else {
        // Any kind other than "movie" becomes a series.
        HeroItem.SeriesItem(
            Series(rd.item.id, rd.item.title, rd.item.poster, null),
            fraction, sub,
        )
    }
}

/** Returns a callback that submits the entered value for [profile] and then clears [editing]. */
internal fun profileSubmitAction(
    onSubmit: (String, String) -> Unit,
    profile: Profile,
    input: MutableState<String>,
    editing: MutableState<Profile?>,
): () -> Unit = {
    onSubmit(profile.id, input.value)
    editing.value = null
}
