package com.cydero.app.ui;

import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.ParcelableSnapshotMutableIntState;
import androidx.compose.runtime.ParcelableSnapshotMutableLongState;
import androidx.compose.runtime.ParcelableSnapshotMutableState;
import androidx.compose.runtime.Updater;

import com.cydero.app.PlayItem;

import java.util.List;

import kotlin.collections.EmptyList;

/**
 * Holds the player screen's observable state. Every field is a public final holder, so any caller
 * can write to it. A value of the wrong type only fails later, when a getter casts it.
 */
public final class PlayerUi {
    public final ParcelableSnapshotMutableState audioTracks$delegate;
    public final ParcelableSnapshotMutableLongState durationMs$delegate;
    public final ParcelableSnapshotMutableState epg$delegate;
    public final ParcelableSnapshotMutableState epgLoaded$delegate;
    public final ParcelableSnapshotMutableState favorite$delegate;
    public final ParcelableSnapshotMutableIntState focusTick$delegate;
    public final ParcelableSnapshotMutableIntState index$delegate;
    public final ParcelableSnapshotMutableState item$delegate;
    public final ParcelableSnapshotMutableState listOpen$delegate;
    public final ParcelableSnapshotMutableState nextPrompt$delegate;
    public final ParcelableSnapshotMutableState overlay$delegate;
    public final ParcelableSnapshotMutableState playing$delegate;
    public final ParcelableSnapshotMutableLongState positionMs$delegate;
    public final ParcelableSnapshotMutableState quality$delegate;
    public final ParcelableSnapshotMutableState queue$delegate;
    public final ParcelableSnapshotMutableState scrubMs$delegate;
    public final ParcelableSnapshotMutableState status$delegate;
    public final ParcelableSnapshotMutableState textTracks$delegate;
    public final ParcelableSnapshotMutableState tracksOpen$delegate;

    public PlayerUi() {
        Boolean no = Boolean.FALSE;
        // Every non-primitive holder below shares this one policy. It decides whether writing a
        // value equal to the current one counts as a change.
        NeverEqualPolicy policy = NeverEqualPolicy.INSTANCE$2;
        this.overlay$delegate = Updater.mutableStateOf(no, policy);
        this.listOpen$delegate = Updater.mutableStateOf(no, policy);
        // Item, status and scrubMs start null, so their readers must handle null before anything
        // is set.
        this.item$delegate = Updater.mutableStateOf(null, policy);
        // Index starts at 0 while the queue is empty, so index 0 does not imply an item exists.
        this.index$delegate = Updater.mutableIntStateOf(0);
        // All list holders start with the same shared empty instance.
        EmptyList empty = EmptyList.INSTANCE;
        this.queue$delegate = Updater.mutableStateOf(empty, policy);
        this.quality$delegate = Updater.mutableStateOf("", policy);
        this.status$delegate = Updater.mutableStateOf(null, policy);
        this.positionMs$delegate = Updater.mutableLongStateOf(0L);
        this.durationMs$delegate = Updater.mutableLongStateOf(0L);
        this.playing$delegate = Updater.mutableStateOf(no, policy);
        this.epg$delegate = Updater.mutableStateOf(empty, policy);
        this.epgLoaded$delegate = Updater.mutableStateOf(no, policy);
        this.nextPrompt$delegate = Updater.mutableStateOf(no, policy);
        this.focusTick$delegate = Updater.mutableIntStateOf(0);
        this.scrubMs$delegate = Updater.mutableStateOf(null, policy);
        this.favorite$delegate = Updater.mutableStateOf(no, policy);
        this.tracksOpen$delegate = Updater.mutableStateOf(no, policy);
        this.audioTracks$delegate = Updater.mutableStateOf(empty, policy);
        this.textTracks$delegate = Updater.mutableStateOf(empty, policy);
    }

    /**
     * With no item set this reports false rather than throwing.
     */
    public final boolean getLive() {
        PlayItem playItem = (PlayItem) this.item$delegate.getValue();
        return playItem != null && playItem.live;
    }

    public final void setStatus(String status) {
        this.status$delegate.setValue(status);
    }

    public final List getAudioTracks() {
        return (List) this.audioTracks$delegate.getValue();
    }

    public final List getQueue() {
        return (List) this.queue$delegate.getValue();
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
}
