/*
 * Handles a row's delete button: it moves one playlist from the current map to the recycle-bin map
 * under the same key, then rebuilds and redraws the list.
 */
package com.valletra.options;

import android.view.View;

import com.valletra.model.Playlist;

/**
 * Delete event in the adapter row.
 */
class DeleteClickListener implements View.OnClickListener {
	final PlaylistAdapter adapter;
	
	DeleteClickListener(PlaylistAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		// The tag is the playlist key that PlaylistAdapter set on this button.
		String name = (String)view.getTag();
		Playlist p = (Playlist) adapter.activity.app.getPlaylists().getMap().get(name);
		adapter.activity.app.getTrashPlaylists().getMap().put(name, p);
		adapter.activity.app.getPlaylists().getMap().remove(name);
        adapter.activity.populateList();
        adapter.activity.adapter.notifyDataSetChanged();
	}
}
