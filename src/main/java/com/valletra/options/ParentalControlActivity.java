/*
 * Settings screen for the passcode checkbox. Turning the box on or off goes through
 * PasscodeChangeListener, which may open a dialog whose listeners write the passcode to the
 * default shared preferences. The application reloads its preferences on create and again on
 * destroy to pick up what was written.
 */
package com.valletra.options;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.MenuItem;

import com.valletra.R;
import com.valletra.valleTraApplication;

/**
 * Settings activity for passcode.
 */
public class ParentalControlActivity extends PreferenceActivity {
	/**
	 * Package-visible so the dialog listeners can uncheck the box when no passcode ends up stored.
	 */
	CheckBoxPreference passcodeBox;
	private valleTraApplication app; 
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("valleTra", "ParentalControlActivity->onCreate");
		super.onCreate(savedInstanceState);
		app = (valleTraApplication)getApplication();
		app.loadPreferences();
		
		addPreferencesFromResource(R.xml.parental_control_preferences);
		passcodeBox = (CheckBoxPreference) findPreference("passcodeprotected");
		passcodeBox.setOnPreferenceChangeListener(new PasscodeChangeListener(this));
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	protected void onDestroy() {
		Log.d("valleTra", "ParentalControlActivity->onDestroy");
		super.onDestroy();
		// The screen and the passcode dialog store the preferences; the application takes them
		// when the screen closes.
		app.loadPreferences();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
