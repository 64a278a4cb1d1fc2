/*
 * Hosts a single SearchDetailFragment when the search screens use the one-pane layout. It passes
 * the "pid" extra from the launching intent to the fragment as an argument, and the up button
 * simply finishes the activity.
 */
package com.valletra.search;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MenuItem;

import com.valletra.R;

public class SearchDetailActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_detail_activity);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// After a configuration change, the fragment manager restores the tagged fragment. A new
		// one is added only when none exists, so the playlist does not appear twice.
		if (getFragmentManager().findFragmentByTag("searchDetailFragmentTag") == null) {
			Fragment detailFragment = new SearchDetailFragment();
			Bundle arguments = new Bundle();
			arguments.putString("pid", getIntent().getStringExtra("pid"));
			detailFragment.setArguments(arguments);
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.add(R.id.detail_container, detailFragment, "searchDetailFragmentTag");
			transaction.commit();
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		case android.R.id.home :
			finish();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

}
