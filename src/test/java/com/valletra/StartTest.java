/*
 * Robolectric smoke tests of navigation. The launcher's menu must list every screen in a fixed
 * order and start each one. The search screen's field must start expanded, and the info screen
 * must show device data and load its page. The up arrow on two screens must return to the launcher
 * and clear the screens above it.
 */
package com.valletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;
import android.widget.SearchView;

import com.valletra.options.InfoActivity;
import com.valletra.options.MainPreferenceActivity;
import com.valletra.options.ManagePlaylistsActivity;
import com.valletra.options.ParentalControlActivity;
import com.valletra.search.SearchActivity;
import com.valletra.search.TopViewedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensEveryScreen() {
		// The manifest must declare valleTraApplication as the application class, since other
		// tests cast the application to it.
		assertTrue(RuntimeEnvironment.getApplication() instanceof valleTraApplication);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// Starts the launcher with the intent the system would use; setup() takes it through
		// create, start and resume.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// A RoboMenu takes the place of the action bar menu, so the inflated items can be read
		// back by index.
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		List<Class<?>> screens = Arrays.asList(SearchActivity.class, TopViewedActivity.class, ManagePlaylistsActivity.class,
				MainPreferenceActivity.class, ParentalControlActivity.class, InfoActivity.class);
		// The menu must hold exactly these six items in this order, because items are matched to
		// screens by position.
		assertEquals(screens.size(), menu.size());
		for (int i = 0; i < menu.size(); i++) {
			assertTrue(main.onOptionsItemSelected(menu.getItem(i)));
			// getNextStartedActivity takes the recorded intent off the queue, so each pass sees
			// only the intent it just caused.
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(screens.get(i).getName(), next.getComponent().getClassName());
			// Launching each screen with the intent it was given checks that it starts without
			// finishing itself at once.
			Activity screen = Robolectric.buildActivity(screens.get(i).asSubclass(Activity.class), next).setup().get();
			assertFalse(screen.isFinishing());
		}
	}

	@Test
	public void searchFieldOpensRightAway() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		RoboMenu menu = new RoboMenu(search);
		search.onCreateOptionsMenu(menu);
		// isIconified false means the search field is already expanded once the menu has been
		// built.
		assertFalse(((SearchView) menu.findItem(R.id.searchview).getActionView()).isIconified());
	}

	@Test
	public void infoShowsDeviceAndLoadsInfoPage() {
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		String device = shadowOf((WebView) info.findViewById(R.id.webView1)).getLastLoadData().data;
		// The first web view holds generated text that must include this device's build
		// manufacturer and model.
		assertTrue(device.contains("manufacturer=" + Build.MANUFACTURER + ", model=" + Build.MODEL));
		// The second web view must have loaded the fixed info page address.
		assertEquals("https://downloads.example/valletra/android_info.html",
				shadowOf((WebView) info.findViewById(R.id.webView2)).getLastLoadedUrl());
	}

	@Test
	public void homeArrowGoesBackToMain() {
		for (Activity screen : new Activity[]{Robolectric.buildActivity(SearchActivity.class).setup().get(),
				Robolectric.buildActivity(TopViewedActivity.class).setup().get()}) {
			// android.R.id.home is the id the action bar gives its up arrow.
			assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
			Intent home = shadowOf(screen).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
			// FLAG_ACTIVITY_CLEAR_TOP brings the existing launcher forward and closes the screens
			// above it, instead of stacking a new launcher.
			assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		}
	}
}
