package com.cydero.app.ui;

/**
 * What the player overlay asks of the player: PlayerActivity implements it.
 */
public interface PlayerActions {
    /** Moves through the queue: -1 previous, 1 next channel. */
    void zap(int step);

    void toggleList();

    void toggleTracks();

    void playPause();

    void nextEpisode();

    /** Jumps by deltaMs from the current position. */
    void seek(long deltaMs);

    /** Previews ms on the seek bar; commit seeks there (a null ms drops the preview). */
    void scrubTo(Long ms, boolean commit);

    /** Shows the subtitle track with this key; null turns subtitles off. */
    void selectText(String key);
}
