/*
 * Stores the passcode typed into the dialog when OK is pressed.
 */
package com.valletra.options;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

class PasscodeOkListener implements DialogInterface.OnClickListener {
    final PasscodeChangeListener listener;
    private final EditText input;

    PasscodeOkListener(PasscodeChangeListener listener, EditText input) {
        this.listener = listener;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
		String passcode = input.getText().toString();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(listener.activity);
		SharedPreferences.Editor editor = prefs.edit();
		// An empty entry counts as no passcode: protection is turned off in preferences and the
		// checkbox is unchecked, as on Cancel. A typed 1234 is stored as it is and the box stays
		// checked.
		if (passcode.length()>0)
			editor.putString("passcode", passcode);
		else {
			editor.putString("passcode", "");
			editor.putBoolean("passcodeprotected", false);
			listener.activity.passcodeBox.setChecked(false);
		}
		editor.commit();
    }
}
