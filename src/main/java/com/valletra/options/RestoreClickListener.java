/*
 * Handles a bin row's restore button: it moves one playlist from the recycle-bin map back to the
 * current map under the same key, then rebuilds and redraws the list.
 */
package com.valletra.options;

import android.view.View;

import com.valletra.model.Playlist;

/**
 * Restore event in the adapter row.
 */
class RestoreClickListener implements View.OnClickListener {
	final PlaylistAdapter adapter;
	
	RestoreClickListener(PlaylistAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		// The tag holds the playlist key set by PlaylistAdapter.
		String name = (String)view.getTag();
		Playlist p = (Playlist) adapter.activity.app.getTrashPlaylists().getMap().get(name);
		adapter.activity.app.getPlaylists().getMap().put(name, p);
		adapter.activity.app.getTrashPlaylists().getMap().remove(name);
        adapter.activity.populateList();
        adapter.activity.adapter.notifyDataSetChanged();
	}
}
