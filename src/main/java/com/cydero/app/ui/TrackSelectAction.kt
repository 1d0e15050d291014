/*
 * Click action for a track entry. Id 0 looks up the option's key in the activity's trackRefs to
 * get a track group and index. It then sets an override on the player's track selection
 * parameters. Any other id passes the key to selectText.
 */
package com.cydero.app.ui

import androidx.media3.common.TrackSelectionOverride

import com.cydero.app.PlayerActivity

class TrackSelectAction(
    private val actions: PlayerActions,
    private val option: TrackOption,
    private val classId: Int
) : () -> Unit {

    override fun invoke() {
        if (classId == 0) {
            val key = option.key
            val activity = actions as PlayerActivity
            val player = activity.player
            // Nothing happens when there is no player or the key is missing from trackRefs.
            if (player != null) {
                val track = activity.trackRefs[key]
                if (track != null) {
                    val group = track.first
                    val index = track.second
                    val parameters = player.trackSelectionParameters
                    val builder = parameters.buildUpon()
                    // The parameters are immutable, so they are rebuilt and reassigned.
                    // setOverrideForType replaces any earlier override for the same track type.
                    builder.setOverrideForType(TrackSelectionOverride(group, index))
                    player.trackSelectionParameters = builder.build()
                }
            }
        } else {
            actions.selectText(option.key)
        }
    }
}
