/*
 * Serves as the entry screen, whose options menu leads to every other screen. The menu is inflated
 * from a resource, and a chosen item id is mapped to an activity class, which is then started with
 * an explicit intent.
 */
package com.valletra;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.valletra.options.InfoActivity;
import com.valletra.options.MainPreferenceActivity;
import com.valletra.options.ManagePlaylistsActivity;
import com.valletra.options.ParentalControlActivity;
import com.valletra.search.SearchActivity;
import com.valletra.search.TopViewedActivity;

/**
 * Launcher: its options menu opens each screen of the app.
 */
public class MainActivity extends Activity {

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the menu show. The item ids in this resource must match the cases
		// below, or those items fall through to the default branch.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Class screen;
		switch (item.getItemId()) {
		case R.id.search: screen = SearchActivity.class; break;
		case R.id.top_viewed: screen = TopViewedActivity.class; break;
		case R.id.manage: screen = ManagePlaylistsActivity.class; break;
		case R.id.settings: screen = MainPreferenceActivity.class; break;
		case R.id.parental_control: screen = ParentalControlActivity.class; break;
		case R.id.info: screen = InfoActivity.class; break;
		// Ids this method doesn't know are left to the superclass, and its answer is returned
		// unchanged.
		default: return super.onOptionsItemSelected(item);
		}
		// This line is reached only after a case has matched, so screen is always set here.
		// Returning true marks the selection as handled.
		startActivity(new Intent(this, screen));
		return true;
	}
}
