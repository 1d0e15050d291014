package com.cydero.app.xtream;

import kotlin.coroutines.Continuation;

/**
 * Continuation-taking methods return either their result or a suspension marker. The URL methods
 * return directly without suspending.
 */
public interface ListSource {
    Object liveCategories(Continuation continuation);

    Object liveChannels(Continuation continuation);

    String liveUrl(LiveChannel liveChannel, String str);

    Object login(Continuation continuation);

    Object movieCategories(Continuation continuation);

    Object movieInfo(Movie movie, Continuation continuation);

    String movieUrl(Movie movie, String str);

    Object movies(Continuation continuation);

    Object series(Continuation continuation);

    Object seriesCategories(Continuation continuation);

    Object seriesInfo(Series series, Continuation continuation);

    Object shortEpg(String str, int i, Continuation continuation);

    String episodeUrl(Episode episode);
}
