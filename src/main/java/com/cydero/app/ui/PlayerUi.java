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

/**
 * Holds the player screen's observable state. Every field is a public final holder, so any caller
 * can write to it. A value of the wrong type only fails later, when a getter casts it.
 */
public final class PlayerUi {
    public final MutableState audioTracks$delegate;
    public final MutableLongState durationMs$delegate;
    public final MutableState epg$delegate;
    public final MutableState epgLoaded$delegate;
    public final MutableState favorite$delegate;
    public final MutableIntState focusTick$delegate;
    public final MutableIntState index$delegate;
    public final MutableState item$delegate;
    public final MutableState listOpen$delegate;
    public final MutableState nextPrompt$delegate;
    public final MutableState overlay$delegate;
    public final MutableState playing$delegate;
    public final MutableLongState positionMs$delegate;
    public final MutableState quality$delegate;
    public final MutableState queue$delegate;
    public final MutableState scrubMs$delegate;
    public final MutableState status$delegate;
    public final MutableState textTracks$delegate;
    public final MutableState tracksOpen$delegate;

    public PlayerUi() {
        Boolean no = Boolean.FALSE;
        // Every non-primitive holder below shares this one policy. It decides whether writing a
        // value equal to the current one counts as a change.
        SnapshotMutationPolicy policy = SnapshotStateKt.neverEqualPolicy();
        this.overlay$delegate = SnapshotStateKt.mutableStateOf(no, policy);
        this.listOpen$delegate = SnapshotStateKt.mutableStateOf(no, policy);
        // Item, status and scrubMs start null, so their readers must handle null before anything
        // is set.
        this.item$delegate = SnapshotStateKt.mutableStateOf(null, policy);
        // Index starts at 0 while the queue is empty, so index 0 does not imply an item exists.
        this.index$delegate = SnapshotIntStateKt.mutableIntStateOf(0);
        // All list holders start with the same shared empty instance.
        List empty = CollectionsKt.emptyList();
        this.queue$delegate = SnapshotStateKt.mutableStateOf(empty, policy);
        this.quality$delegate = SnapshotStateKt.mutableStateOf("", policy);
        this.status$delegate = SnapshotStateKt.mutableStateOf(null, policy);
        this.positionMs$delegate = SnapshotLongStateKt.mutableLongStateOf(0L);
        this.durationMs$delegate = SnapshotLongStateKt.mutableLongStateOf(0L);
        this.playing$delegate = SnapshotStateKt.mutableStateOf(no, policy);
        this.epg$delegate = SnapshotStateKt.mutableStateOf(empty, policy);
        this.epgLoaded$delegate = SnapshotStateKt.mutableStateOf(no, policy);
        this.nextPrompt$delegate = SnapshotStateKt.mutableStateOf(no, policy);
        this.focusTick$delegate = SnapshotIntStateKt.mutableIntStateOf(0);
        this.scrubMs$delegate = SnapshotStateKt.mutableStateOf(null, policy);
        this.favorite$delegate = SnapshotStateKt.mutableStateOf(no, policy);
        this.tracksOpen$delegate = SnapshotStateKt.mutableStateOf(no, policy);
        this.audioTracks$delegate = SnapshotStateKt.mutableStateOf(empty, policy);
        this.textTracks$delegate = SnapshotStateKt.mutableStateOf(empty, policy);
    }

    /**
     * With no item set this reports false rather than throwing.
     */
    public final boolean getLive() {
        PlayItem playItem = (PlayItem) this.item$delegate.getValue();
        return playItem != null && playItem.getLive();
    }

    public final void setStatus(String status) {
        this.status$delegate.setValue(status);
    }

    public final List<TrackOption> getAudioTracks() {
        return (List<TrackOption>) this.audioTracks$delegate.getValue();
    }

    public final List<PlayItem> getQueue() {
        return (List<PlayItem>) this.queue$delegate.getValue();
    }

    /**
     * Null is the initial value and stays possible after any write of null.
     */
    public final Long getScrubMs() {
        return (Long) this.scrubMs$delegate.getValue();
    }

    public final int getIndex() {
        return this.index$delegate.getIntValue();
    }

    public final boolean getOverlay() {
        return ((Boolean) this.overlay$delegate.getValue()).booleanValue();
    }

    public final void setOverlay(boolean visible) {
        this.overlay$delegate.setValue(Boolean.valueOf(visible));
    }

    public final boolean getListOpen() {
        return ((Boolean) this.listOpen$delegate.getValue()).booleanValue();
    }

    public final boolean getTracksOpen() {
        return ((Boolean) this.tracksOpen$delegate.getValue()).booleanValue();
    }
    public final void setTracksOpen(boolean open) {
        this.tracksOpen$delegate.setValue(Boolean.valueOf(open));
    }

    public final void setListOpen(boolean open) {
        this.listOpen$delegate.setValue(Boolean.valueOf(open));
    }

    public final void setAudioTracks(List<TrackOption> tracks) {
        this.audioTracks$delegate.setValue(tracks);
    }

    public final List<TrackOption> getTextTracks() {
        return (List<TrackOption>) this.textTracks$delegate.getValue();
    }

    public final void setTextTracks(List<TrackOption> tracks) {
        this.textTracks$delegate.setValue(tracks);
    }

    public final void setScrubMs(Long ms) {
        this.scrubMs$delegate.setValue(ms);
    }

    public final void setIndex(int index) {
        this.index$delegate.setIntValue(index);
    }

    public final PlayItem getItem() {
        return (PlayItem) this.item$delegate.getValue();
    }

    public final void setItem(PlayItem item) {
        this.item$delegate.setValue(item);
    }

    public final void setQueue(List<PlayItem> queue) {
        this.queue$delegate.setValue(queue);
    }

    public final String getQuality() {
        return (String) this.quality$delegate.getValue();
    }

    public final void setQuality(String quality) {
        this.quality$delegate.setValue(quality);
    }

    public final String getStatus() {
        return (String) this.status$delegate.getValue();
    }

    public final long getPositionMs() {
        return this.positionMs$delegate.getLongValue();
    }

    public final void setPositionMs(long ms) {
        this.positionMs$delegate.setLongValue(ms);
    }

    public final long getDurationMs() {
        return this.durationMs$delegate.getLongValue();
    }

    public final void setDurationMs(long ms) {
        this.durationMs$delegate.setLongValue(ms);
    }

    public final boolean getPlaying() {
        return ((Boolean) this.playing$delegate.getValue()).booleanValue();
    }

    public final void setPlaying(boolean playing) {
        this.playing$delegate.setValue(Boolean.valueOf(playing));
    }

    public final List<EpgEntry> getEpg() {
        return (List<EpgEntry>) this.epg$delegate.getValue();
    }

    public final void setEpg(List<EpgEntry> epg) {
        this.epg$delegate.setValue(epg);
    }

    public final boolean getEpgLoaded() {
        return ((Boolean) this.epgLoaded$delegate.getValue()).booleanValue();
    }

    public final void setEpgLoaded(boolean loaded) {
        this.epgLoaded$delegate.setValue(Boolean.valueOf(loaded));
    }

    public final boolean getNextPrompt() {
        return ((Boolean) this.nextPrompt$delegate.getValue()).booleanValue();
    }

    public final void setNextPrompt(boolean prompt) {
        this.nextPrompt$delegate.setValue(Boolean.valueOf(prompt));
    }

    public final int getFocusTick() {
        return this.focusTick$delegate.getIntValue();
    }

    public final void setFocusTick(int tick) {
        this.focusTick$delegate.setIntValue(tick);
    }

    public final boolean getFavorite() {
        return ((Boolean) this.favorite$delegate.getValue()).booleanValue();
    }

    public final void setFavorite(boolean favorite) {
        this.favorite$delegate.setValue(Boolean.valueOf(favorite));
    }
}
