/*
 * Handles the footer button on the manage screen: it empties the application's recycle-bin map,
 * rebuilds the shown items and redraws the list.
 */
package com.valletra.options;

import android.view.View;

import com.valletra.model.Playlist;

import java.util.Map;

/**
 * Click event for Clear Recycle Bin button in the Manage activity
 */
class ClearBinClickListener implements View.OnClickListener {
	final ManagePlaylistsActivity activity;

	ClearBinClickListener(ManagePlaylistsActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View view) {
    	Map<String, Playlist> binMap = activity.app.getTrashPlaylists().getMap();
    	binMap.clear();
    	// The item list is rebuilt in place, so the adapter only needs this notify to show the
    	// empty bin.
    	activity.populateList();
        activity.adapter.notifyDataSetChanged();
    }
}
