/*
 * Holds the player screen's observable state as Compose snapshot state objects, one per field,
 * each with a getter and setter that read or write its value, so composables reading them update
 * after a write. Object and Boolean values live in MutableState holders built with
 * neverEqualPolicy, so storing a value equal to the old one still counts as a change. The
 * position, duration, index and focus counter use primitive int and long holders created without
 * that policy. getLive is the one derived value, read from the current item.
 */
package com.cydero.app.ui;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.SnapshotLongStateKt;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

import com.cydero.app.PlayItem;
import com.cydero.app.xtream.EpgEntry;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PlayerUi {
    /**
     * The holders are raw MutableState, so getters cast on read: a value of the wrong type written
     * straight to a public field fails only when its getter runs.
     */
    public final MutableState audioTracksState;
    public final MutableLongState durationMsState;
    public final MutableState epgState;
    public final MutableState epgLoadedState;
    public final MutableState favoriteState;
    public final MutableIntState focusTickState;
    public final MutableIntState indexState;
    public final MutableState itemState;
    public final MutableState listOpenState;
    public final MutableState nextPromptState;
    public final MutableState overlayState;
    public final MutableState playingState;
    public final MutableLongState positionMsState;
    public final MutableState qualityState;
    public final MutableState queueState;
    public final MutableState scrubMsState;
    public final MutableState statusState;
    public final MutableState textTracksState;
    public final MutableState tracksOpenState;

    public PlayerUi() {
        // One boxed FALSE seeds every Boolean holder, so all flags start off.
        Boolean no = Boolean.FALSE;
        // Shared by every MutableState below; with it, setting true over true or the same list
        // again still notifies readers.
        SnapshotMutationPolicy policy = SnapshotStateKt.neverEqualPolicy();
        this.overlayState = SnapshotStateKt.mutableStateOf(no, policy);
        this.listOpenState = SnapshotStateKt.mutableStateOf(no, policy);
        // Holds no item at start, so getItem returns null until setItem runs.
        this.itemState = SnapshotStateKt.mutableStateOf(null, policy);
        // Starts at 0 even though the queue starts empty; setIndex stores whatever it gets without
        // checking it against the queue.
        this.indexState = SnapshotIntStateKt.mutableIntStateOf(0);
        // One empty list seeds the queue, EPG and both track lists.
        List empty = CollectionsKt.emptyList();
        this.queueState = SnapshotStateKt.mutableStateOf(empty, policy);
        // Quality is plain text, starting empty.
        this.qualityState = SnapshotStateKt.mutableStateOf("", policy);
        // Status and scrub preview start null, which their nullable getters pass on unchanged.
        this.statusState = SnapshotStateKt.mutableStateOf(null, policy);
        // Position and duration count milliseconds and start at 0.
        this.positionMsState = SnapshotLongStateKt.mutableLongStateOf(0L);
        this.durationMsState = SnapshotLongStateKt.mutableLongStateOf(0L);
        this.playingState = SnapshotStateKt.mutableStateOf(no, policy);
        this.epgState = SnapshotStateKt.mutableStateOf(empty, policy);
        this.epgLoadedState = SnapshotStateKt.mutableStateOf(no, policy);
        this.nextPromptState = SnapshotStateKt.mutableStateOf(no, policy);
        this.focusTickState = SnapshotIntStateKt.mutableIntStateOf(0);
        this.scrubMsState = SnapshotStateKt.mutableStateOf(null, policy);
        this.favoriteState = SnapshotStateKt.mutableStateOf(no, policy);
        this.tracksOpenState = SnapshotStateKt.mutableStateOf(no, policy);
        this.audioTracksState = SnapshotStateKt.mutableStateOf(empty, policy);
        this.textTracksState = SnapshotStateKt.mutableStateOf(empty, policy);
    }

    /**
     * False with no item, as right after construction; otherwise the item's own live flag decides.
     */
    public final boolean getLive() {
        PlayItem playItem = (PlayItem) this.itemState.getValue();
        return playItem != null && playItem.getLive();
    }

    public final void setStatus(String status) {
        this.statusState.setValue(status);
    }

    public final List<TrackOption> getAudioTracks() {
        return (List<TrackOption>) this.audioTracksState.getValue();
    }

    public final List<PlayItem> getQueue() {
        return (List<PlayItem>) this.queueState.getValue();
    }

    /**
     * Returns a boxed Long, so null comes back while nothing has been stored or after null was
     * set.
     */
    public final Long getScrubMs() {
        return (Long) this.scrubMsState.getValue();
    }

    public final int getIndex() {
        return this.indexState.getIntValue();
    }

    /**
     * Unboxes the stored Boolean; a null written directly to the public overlayState would throw
     * NullPointerException here.
     */
    public final boolean getOverlay() {
        return ((Boolean) this.overlayState.getValue()).booleanValue();
    }

    public final void setOverlay(boolean visible) {
        this.overlayState.setValue(Boolean.valueOf(visible));
    }

    public final boolean getListOpen() {
        return ((Boolean) this.listOpenState.getValue()).booleanValue();
    }

    public final boolean getTracksOpen() {
        return ((Boolean) this.tracksOpenState.getValue()).booleanValue();
    }
    public final void setTracksOpen(boolean open) {
        this.tracksOpenState.setValue(Boolean.valueOf(open));
    }

    public final void setListOpen(boolean open) {
        this.listOpenState.setValue(Boolean.valueOf(open));
    }

    public final void setAudioTracks(List<TrackOption> tracks) {
        this.audioTracksState.setValue(tracks);
    }

    public final List<TrackOption> getTextTracks() {
        return (List<TrackOption>) this.textTracksState.getValue();
    }

    public final void setTextTracks(List<TrackOption> tracks) {
        this.textTracksState.setValue(tracks);
    }

    public final void setScrubMs(Long ms) {
        this.scrubMsState.setValue(ms);
    }

    /**
     * Any int is accepted, negative or past the end of the queue; no clamping like PlayQueue.set
     * happens here.
     */
    public final void setIndex(int index) {
        this.indexState.setIntValue(index);
    }

    public final PlayItem getItem() {
        return (PlayItem) this.itemState.getValue();
    }

    public final void setItem(PlayItem item) {
        this.itemState.setValue(item);
    }

    /**
     * Replacing the queue does not touch index or item.
     */
    public final void setQueue(List<PlayItem> queue) {
        this.queueState.setValue(queue);
    }

    public final String getQuality() {
        return (String) this.qualityState.getValue();
    }

    public final void setQuality(String quality) {
        this.qualityState.setValue(quality);
    }

    public final String getStatus() {
        return (String) this.statusState.getValue();
    }

    public final long getPositionMs() {
        return this.positionMsState.getLongValue();
    }

    public final void setPositionMs(long ms) {
        this.positionMsState.setLongValue(ms);
    }

    public final long getDurationMs() {
        return this.durationMsState.getLongValue();
    }

    public final void setDurationMs(long ms) {
        this.durationMsState.setLongValue(ms);
    }

    public final boolean getPlaying() {
        return ((Boolean) this.playingState.getValue()).booleanValue();
    }

    public final void setPlaying(boolean playing) {
        this.playingState.setValue(Boolean.valueOf(playing));
    }

    public final List<EpgEntry> getEpg() {
        return (List<EpgEntry>) this.epgState.getValue();
    }

    /**
     * Setting the EPG list leaves epgLoaded unchanged; the two are written separately, so an empty
     * list alone does not tell whether loading finished with no entries.
     */
    public final void setEpg(List<EpgEntry> epg) {
        this.epgState.setValue(epg);
    }

    public final boolean getEpgLoaded() {
        return ((Boolean) this.epgLoadedState.getValue()).booleanValue();
    }

    public final void setEpgLoaded(boolean loaded) {
        this.epgLoadedState.setValue(Boolean.valueOf(loaded));
    }

    public final boolean getNextPrompt() {
        return ((Boolean) this.nextPromptState.getValue()).booleanValue();
    }

    public final void setNextPrompt(boolean prompt) {
        this.nextPromptState.setValue(Boolean.valueOf(prompt));
    }

    public final int getFocusTick() {
        return this.focusTickState.getIntValue();
    }

    public final void setFocusTick(int tick) {
        this.focusTickState.setIntValue(tick);
    }

    public final boolean getFavorite() {
        return ((Boolean) this.favoriteState.getValue()).booleanValue();
    }

    public final void setFavorite(boolean favorite) {
        this.favoriteState.setValue(Boolean.valueOf(favorite));
    }
}
