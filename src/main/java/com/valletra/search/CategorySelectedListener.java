/*
 * Reacts to a new choice in the top-viewed category spinner: it stores the position on the
 * activity's application object and reloads the list.
 */
package com.valletra.search;

import android.view.View;
import android.widget.AdapterView;

class CategorySelectedListener implements AdapterView.OnItemSelectedListener {

	final TopViewedActivity activity;
	
	CategorySelectedListener(final TopViewedActivity activity) {
		this.activity = activity;		
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id) {		
		// Stores the position first, so the reload runs only after the app holds the new
		// selection.
		activity.app.setTopViewedCategory(position);
		activity.loadTopViewed();
	}

	/**
	 * When the selection clears, the stored category stays as it was and nothing reloads.
	 */
	@Override
	public void onNothingSelected(AdapterView parent) {
		// Do nothing.
	}
}
