package com.valletra.options;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class PasscodeCancelListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    final PasscodeChangeListener listener;

    PasscodeCancelListener(PasscodeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
		// passcode has not been entered, so keep passcode protected = off
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(listener.activity);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("passcode", "");
		editor.putBoolean("passcodeprotected", false);
		editor.commit();
		// Both the stored flag and the visible checkbox are reset, because the checked state was
		// already accepted.
		listener.activity.passcodeBox.setChecked(false);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Closing the dialog with the back key or a touch outside it counts as Cancel.
        onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
