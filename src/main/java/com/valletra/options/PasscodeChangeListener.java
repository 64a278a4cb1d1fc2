/*
 * Reacts to the passcode checkbox: checking it opens a numeric password dialog whose OK or Cancel
 * listeners store the result, while unchecking it clears the stored passcode at once.
 */
package com.valletra.options;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.EditText;

/**
 * Passcode settings change event.
 * Allows to turn passcodes on or off.
 */
class PasscodeChangeListener implements Preference.OnPreferenceChangeListener {
	final ParentalControlActivity activity;
	
	PasscodeChangeListener(ParentalControlActivity a) {
		activity = a;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object value) {
		// value is the checkbox's new state as a Boolean, so equals(true) matches only when the
		// box is being turned on.
		if (value.equals(true)) {
			// display input field alert
			final EditText input = new EditText(activity);
			input.setSingleLine(true);
			input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			new AlertDialog.Builder(activity)
					.setTitle("Input passcode")
					.setView(input)
					.setNegativeButton("Cancel", new PasscodeCancelListener(this))
					.setOnCancelListener(new PasscodeCancelListener(this))
					.setPositiveButton("OK", new PasscodeOkListener(this, input))
					.show();
		} else {
			// remove passcode
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("passcode", "");
			editor.commit();
		}
		// Returning true lets the checkbox change take effect at once, before the dialog is
		// answered; Cancel or an empty entry unchecks it afterwards.
		return true;
	}
}
