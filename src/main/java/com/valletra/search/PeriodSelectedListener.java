/*
 * Reacts to a change of the top-viewed period spinner by storing the chosen position in the
 * application and reloading the top-viewed list for it.
 */
package com.valletra.search;

import android.view.View;
import android.widget.AdapterView;

class PeriodSelectedListener implements AdapterView.OnItemSelectedListener {

	final TopViewedActivity activity;
	
	PeriodSelectedListener(TopViewedActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.app.setTopViewedPeriod(position);
		activity.loadTopViewed();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

}
