/*
 * Shows the most-viewed playlists for a period and category chosen in two action-bar spinners. It
 * reuses the search list fragment and, on large screens, the detail pane. The spinners are built
 * in onCreateOptionsMenu with their positions restored from the application. Their listeners store
 * each change and call loadTopViewed, which runs a TopPlaylistsTask whose result arrives in
 * onResult. onCreate starts no load; loading is driven by the spinner listeners.
 */
package com.valletra.search;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.valletra.MainActivity;
import com.valletra.R;
import com.valletra.fetch.ResultListener;
import com.valletra.fetch.TopPlaylistsTask;
import com.valletra.valleTraApplication;
import com.valletra.model.PlaylistSummary;

import java.util.List;

public class TopViewedActivity extends Activity 
implements ResultListener, PlaylistSelectionListener {

	private MenuItem periodItem;
	private MenuItem categoryItem;
	valleTraApplication app;

	/**
	 * Masking screenLayout leaves only the size class. Large and extra-large return true and
	 * select the two-pane layout in onCreate.
	 */
	private boolean isLargeScreen() {
		int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || 
				screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	/**
	 * Reads both spinners, so it must run only after onCreateOptionsMenu has assigned them. The
	 * first period and third category, for example, give params {0, 2}.
	 */
	final void loadTopViewed() {
		int period = periodSpinner.getSelectedItemPosition();
		int category = categorySpinner.getSelectedItemPosition();
		Integer[] params = new Integer[]{period, category};
		
		TopPlaylistsTask task = new TopPlaylistsTask(this);
		// On the serial executor, loads finish in start order, so the result for the latest
		// spinner choice is applied last.
		task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
	}

	@Override
	public void onResult(Object result) {
		// Results other than a list are ignored. Unlike the search screen, an empty list shows no
		// message and simply clears the rows.
		if (result != null && result instanceof List) {
			List<PlaylistSummary> playlists = (List<PlaylistSummary>)result;
			// If the layout has no fragment with this id, the result is dropped.
			SearchListFragment listFragment = (SearchListFragment)getFragmentManager().findFragmentById(R.id.SearchListFragment);
			if (listFragment != null) {
				listFragment.replaceItems(playlists);
			}

			// A new result set removes the detail pane, so it does not keep showing a playlist
			// from the previous period or category.
			if (isLargeScreen()) {
				FragmentManager fm = getFragmentManager();
				FragmentTransaction fragmentTransaction = fm.beginTransaction();
				Fragment detailFragment = fm.findFragmentByTag("searchDetailFragmentTag");
				if (detailFragment != null) {
					fragmentTransaction.remove(detailFragment);
				}
				fragmentTransaction.commit();
			}
		}
	}

	@Override
	public void onMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showDetail(String pid) {
		// Without a detail pane, the id travels as the "pid" extra to SearchDetailActivity.
		// Otherwise the tagged detail fragment in the container is replaced.
		if (!isLargeScreen()) {
			Intent intent = new Intent(this, SearchDetailActivity.class);
			intent.putExtra("pid" , pid);
			startActivity(intent);
		} else {
			SearchDetailFragment details = new SearchDetailFragment();
			Bundle args = new Bundle();
			args.putString("pid", pid);
			details.setArguments(args);
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.detail_container, details, "searchDetailFragmentTag");
			transaction.commit();
		}
	}
	
	/**
	 * Both spinners are assigned in onCreateOptionsMenu and are null before it runs, or if the
	 * action view is not a Spinner.
	 */
	private Spinner periodSpinner;
	private Spinner categorySpinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("valleTra", "TopViewedActivity->onCreate");

		super.onCreate(savedInstanceState);
		// The application must be set before the menu is built, because the spinners read their
		// saved positions from it and PeriodSelectedListener writes through it.
		app = (valleTraApplication)getApplication();
		
		// The same layouts as the search screen, so findFragmentById and the detail container work
		// the same way here.
		if (isLargeScreen()) {
			setContentView(R.layout.search_list_and_detail);
		} else {
			setContentView(R.layout.activity_search);
		}
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.topviewed_menu, menu);

		periodItem = menu.findItem(R.id.period_spinner);
		categoryItem = menu.findItem(R.id.category_spinner);
		
		View periodView = periodItem.getActionView();
		if (periodView instanceof Spinner) {
			
			// Get the spinner from the action bar.
			periodSpinner = (Spinner)periodView;
			
			// Create a simple array adapter from the string array resource.
			ArrayAdapter<CharSequence> list = ArrayAdapter.createFromResource(this, 
					R.array.top_viewed_periods, android.R.layout.simple_spinner_dropdown_item);

			// Set the list to the spinner of action bar, then set the listener.
			periodSpinner.setAdapter(list);
			// The spinner opens at the period position stored in the application, so the last
			// choice is kept when the screen is reopened.
			periodSpinner.setSelection(app.getTopViewedPeriod());
			periodSpinner.setOnItemSelectedListener(new PeriodSelectedListener(this));
		}

		View categoryView = categoryItem.getActionView();
		if (categoryView instanceof Spinner) {
			// Get the spinner from the action bar.
			categorySpinner = (Spinner)categoryView;
			
			// Create a simple array adapter from the string array resource.
			ArrayAdapter<CharSequence> list = ArrayAdapter.createFromResource(this, 
					R.array.top_viewed_categories, android.R.layout.simple_spinner_dropdown_item);

			// Set the list to the spinner of action bar, then set the listener.
			categorySpinner.setAdapter(list);
			// The category spinner is restored the same way, from the position stored in the
			// application.
			categorySpinner.setSelection(app.getTopViewedCategory());
			categorySpinner.setOnItemSelectedListener(new CategorySelectedListener(this));
		}
		
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home :
			// CLEAR_TOP returns to an existing MainActivity and finishes the activities above it,
			// instead of stacking a new copy.
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
