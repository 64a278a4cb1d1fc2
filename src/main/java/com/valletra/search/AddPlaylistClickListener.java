/*
 * Handles a tap on the detail header's add button: it stores the loaded playlist in the
 * application's playlist map, saves it, and tells the user.
 */
package com.valletra.search;

import android.view.View;
import android.widget.Toast;

class AddPlaylistClickListener implements View.OnClickListener {
	
	final SearchDetailFragment detailFragment;
	
	AddPlaylistClickListener(SearchDetailFragment detailFragment) {
		this.detailFragment = detailFragment;
	}
	
	public void onClick(View view) {
		// The fragment enables and shows this button only after onResult has set detail, so detail
		// is loaded here and its id is the map key.
		detailFragment.app.getPlaylists().getMap().put(detailFragment.detail.getId(), detailFragment.detail);
		detailFragment.app.savePlaylist();
		Toast.makeText(detailFragment.getActivity(), "The playlist added successfully.\nGo to home page to play.", Toast.LENGTH_LONG).show();
	}
	
}
