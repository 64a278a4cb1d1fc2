/*
 * Robolectric tests of the settings and parental-control screens. Each test toggles checkboxes
 * through the preference screen, closes the activity, and then checks both the application's
 * getters and the default SharedPreferences. A value counts only when both agree. The passcode
 * cases go through the alert dialog that checking the box opens, and cover a real code, an empty
 * code, Cancel and the back key.
 */
package com.valletra.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.valletra.valleTraApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	/**
	 * Both fields read the same application instance the screens use, so what the screens change
	 * shows up here.
	 */
	private final valleTraApplication app = (valleTraApplication) RuntimeEnvironment.getApplication();
	private final SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(app);

	/**
	 * performClick on the preference toggles the box and runs its change handling, as a user's tap
	 * would.
	 */
	private static void click(android.preference.PreferenceActivity screen, String key) {
		((CheckBoxPreference) screen.findPreference(key)).performClick(screen.getPreferenceScreen());
	}

	@Test
	public void settingsLastOnceTheScreenCloses() {
		ActivityController<MainPreferenceActivity> controller = Robolectric.buildActivity(MainPreferenceActivity.class).setup();
		click(controller.get(), "contplay");
		click(controller.get(), "rewinding");
		click(controller.get(), "autofullscreen");
		controller.pause().stop().destroy();
		// Each getBoolean default is the opposite of the expected value, so a missing key fails
		// the check. One click each turns contplay and autofullscreen off and rewinding on.
		assertFalse(app.isContPlay() || stored.getBoolean("contplay", true));
		assertTrue(app.isRewinding() && stored.getBoolean("rewinding", false));
		assertFalse(app.isAutoFullscreen() || stored.getBoolean("autofullscreen", true));
	}

	/** Checks or unchecks the box; a check answers the passcode dialog with the code, or cancels it when null. */
	private ParentalControlActivity passcode(boolean check, String code) {
		ActivityController<ParentalControlActivity> controller = Robolectric.buildActivity(ParentalControlActivity.class).setup();
		ParentalControlActivity screen = controller.get();
		// The box must match the outcome of the previous call: unchecked before a check and
		// checked before an uncheck.
		assertEquals(!check, screen.passcodeBox.isChecked());
		click(screen, "passcodeprotected");
		if (check) {
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			// The shadow's view is the dialog's custom view, which must be the EditText that takes
			// the code.
			if (code != null) ((EditText) shadowOf(dialog).getView()).setText(code);
			dialog.getButton(code == null ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE).performClick();
			// The button's work is posted to the main looper, so idling runs it before the screen
			// closes.
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		controller.pause().stop().destroy();
		return screen;
	}

	private void assertProtection(boolean on, String code) {
		assertEquals(on, app.isPasscodeProtected());
		assertEquals(on, stored.getBoolean("passcodeprotected", false));
		assertEquals(code, app.getPasscode());
		assertEquals(code, stored.getString("passcode", null));
	}

	@Test
	public void passcodeLastsOnceTheScreenCloses() {
		passcode(true, "1234");
		assertProtection(true, "1234");
		passcode(false, null);
		// Unchecking turns protection off and leaves the stored passcode as an empty string, not
		// null.
		assertProtection(false, "");
		// An empty code is refused: the box stays unchecked and nothing is stored.
		assertFalse(passcode(true, "").passcodeBox.isChecked());
		assertProtection(false, "");
		// Cancel likewise leaves the box unchecked and protection off.
		assertFalse(passcode(true, null).passcodeBox.isChecked());
		assertProtection(false, "");

		// closing the dialog with the back key counts as Cancel
		ActivityController<ParentalControlActivity> controller = Robolectric.buildActivity(ParentalControlActivity.class).setup();
		click(controller.get(), "passcodeprotected");
		// cancel() runs the dialog's cancel path, the same path the back key takes.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		controller.pause().stop().destroy();
		assertFalse(controller.get().passcodeBox.isChecked());
		assertProtection(false, "");
	}
}
