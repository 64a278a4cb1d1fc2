/*
 * Runs a playlist search from a search intent and shows the results in the list fragment. On large
 * screens the activity also hosts a detail pane; on other screens, choosing a playlist opens
 * SearchDetailActivity. The search runs as a PlaylistSearchTask that reports back through onResult
 * or onMessage. Intents arriving through onCreate and onNewIntent both go through
 * handleSearchIntent.
 */
package com.valletra.search;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.SearchView;
import android.widget.Toast;

import com.valletra.MainActivity;
import com.valletra.R;
import com.valletra.fetch.PlaylistSearchTask;
import com.valletra.fetch.ResultListener;
import com.valletra.model.PlaylistSummary;

import java.util.List;

public class SearchActivity extends Activity
implements ResultListener, PlaylistSelectionListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("valleTra", "SearchActivity->onCreate");
		
		super.onCreate(savedInstanceState);
		// Large and extra-large screens get the two-pane layout. showDetail and onResult use the
		// same test to decide whether the detail fragment lives in this activity.
		if (isLargeScreen()) {
			setContentView(R.layout.search_list_and_detail);
		} else {
			setContentView(R.layout.activity_search);
		}
		getActionBar().setDisplayHomeAsUpEnabled(true);

		handleSearchIntent(getIntent());
	}
	
	private boolean isLargeScreen() {
		// screenLayout packs several fields into one int, and the mask keeps only the size class.
		// A large tablet yields SCREENLAYOUT_SIZE_LARGE and returns true; normal and small screens
		// return false.
		int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || 
				screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}
	
	@Override
	public void showDetail(String pid) {
		// Without a detail pane, the id travels as the "pid" extra. SearchDetailActivity copies
		// that extra into the fragment's arguments.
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
			// replace discards any previous detail fragment in the container, so only one playlist
			// is shown. onResult finds that fragment by this tag.
			transaction.replace(R.id.detail_container, details, "searchDetailFragmentTag");
			transaction.commit();
		}
	}

	@Override
	public void onResult(Object result) {
		// Results other than a list are ignored. The cast assumes every element is a
		// PlaylistSummary.
		if (result != null && result instanceof List) {
			List<PlaylistSummary> playlists = (List<PlaylistSummary>)result;
			SearchListFragment listFragment = (SearchListFragment)getFragmentManager().findFragmentById(R.id.SearchListFragment);
			if (listFragment != null) {
				listFragment.replaceItems(playlists);
			}
			
			// An empty result still replaces the earlier items, so the list is cleared and the
			// toast explains why.
			if (playlists.size() == 0) {
				Toast.makeText(this, "No playlist found. Please try other keywords.", Toast.LENGTH_SHORT).show();
			}
			
			// A new result set removes the detail pane, so it does not keep showing a playlist
			// from the previous results.
			if (isLargeScreen()) {
				FragmentManager fm = getFragmentManager();
				FragmentTransaction fragmentTransaction = fm.beginTransaction();
				Fragment detailFragment = fm.findFragmentByTag("searchDetailFragmentTag");
				if (detailFragment != null) {
					fragmentTransaction.remove(detailFragment);
				}
				// The transaction is committed even when no detail fragment was found; in that
				// case it makes no change.
				fragmentTransaction.commit();
			}
		}
	}

	@Override
	public void onMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	private void handleSearchIntent(Intent intent) {
		String action = intent.getAction();
		
		// Intents without ACTION_SEARCH start no search, and the list stays as it was.
		if (Intent.ACTION_SEARCH.equals(action)) {
			String keywords = intent.getStringExtra(SearchManager.QUERY);
			
			PlaylistSearchTask task = new PlaylistSearchTask(this);
			// On the serial executor, searches finish in the order they were started, so the
			// latest query's results are applied last.
			task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, keywords);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.search_menu, menu);
		SearchManager searchService = (SearchManager)getSystemService(SEARCH_SERVICE);
		MenuItem item = menu.findItem(R.id.searchview);
		SearchView searchView = (SearchView)item.getActionView();
		searchView.setSearchableInfo(searchService.getSearchableInfo(getComponentName()));
		// Shows the search field expanded and ready for typing instead of collapsed to an icon.
		searchView.setIconified(false);
		return true;
	}

    @Override protected void onDestroy() {
        Log.d("valleTra", "SearchActivity->onDestroy");
        super.onDestroy();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
		Log.d("valleTra", "SearchActivity->onNewIntent");
		handleSearchIntent(intent);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home :
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP returns to an existing MainActivity in the task and finishes the
            // activities above it, instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
