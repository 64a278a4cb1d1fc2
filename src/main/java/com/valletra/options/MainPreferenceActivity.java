package com.valletra.options;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.MenuItem;

import com.valletra.R;
import com.valletra.valleTraApplication;

/**
 * Main settings activity.
 */
public class MainPreferenceActivity extends PreferenceActivity {
	private valleTraApplication app; 

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("valleTra", "MainPreferenceActivity->onCreate");
		super.onCreate(savedInstanceState);
		app = (valleTraApplication)getApplication();
		// Preferences are loaded into the application before the screen is built, and loaded again
		// when the screen is destroyed, to take what the screen stored.
		app.loadPreferences();

		addPreferencesFromResource(R.xml.main_preferences);
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	protected void onDestroy() {
		Log.d("valleTra", "MainPreferenceActivity->onDestroy");
		super.onDestroy();
		app.loadPreferences();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		// Items other than up are left to the default handling.
		return super.onOptionsItemSelected(item);
	}
}
