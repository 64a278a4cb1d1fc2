/*
 * Robolectric test of the top-viewed screen. It waits for the default list, then changes the
 * category and period spinners in the action bar and waits for each matching list. It opens a
 * result and then starts the screen again to check that both choices were kept in the application.
 * A second test runs the fetch task with period 0 and category 9 and expects the error toast.
 */
package com.valletra.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.valletra.R;
import com.valletra.Wait;
import com.valletra.fetch.TopPlaylistsTask;
import com.valletra.model.PlaylistSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopViewedTest {

	/** The period and category spinners of the action bar, in that order. */
	private static List<Spinner> spinners(View view, List<Spinner> found) {
		// Walks the view tree depth first in child order, so the period spinner is found before
		// the category spinner.
		if (view instanceof Spinner) found.add((Spinner) view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) spinners(((ViewGroup) view).getChildAt(i), found);
		}
		return found;
	}

	private static SearchListFragment showing(TopViewedActivity activity, String firstTitle) {
		SearchListFragment list = (SearchListFragment) activity.getFragmentManager().findFragmentById(R.id.SearchListFragment);
		// Waits on the first title and not just the count, since a count alone would not tell the
		// new list from the one shown before.
		Wait.until(() -> list.getListAdapter().getCount() > 0
				&& firstTitle.equals(((PlaylistSummary) list.getListAdapter().getItem(0)).getTitle()));
		return list;
	}

	@Test
	public void topListsFollowTheSpinnersAndOpenDetails() {
		TopViewedActivity activity = Robolectric.buildActivity(TopViewedActivity.class).setup().get();
		// period 0 (day) and category position 4 by default, most viewed first
		SearchListFragment list = showing(activity, "Animal Songs for Kids");
		assertEquals(3, list.getListAdapter().getCount());
		View row = list.getListAdapter().getView(1, null, list.getListView());
		assertEquals("Counting Songs for Kids", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		assertEquals("Est. 60 episodes", ((TextView) row.findViewById(R.id.textView2)).getText().toString());

		List<Spinner> spinners = spinners(activity.getWindow().getDecorView(), new ArrayList<>());
		// Choosing category position 1 makes the listener store it in the application and reload
		// the list.
		spinners.get(1).setSelection(1);
		showing(activity, "Pop Music Hits");
		// Period position 2 then reloads with the category still at 1.
		spinners.get(0).setSelection(2);
		list = showing(activity, "Classical Music for Study");
		// Both positions are now held in the application, which is where a new screen reads them
		// back from.
		assertEquals(2, activity.app.getTopViewedPeriod());
		assertEquals(1, activity.app.getTopViewedCategory());

		list.onListItemClick(list.getListView(), null, 0, 0);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchDetailActivity.class.getName(), open.getComponent().getClassName());
		// The intent carries the chosen playlist's id under the pid extra.
		assertEquals("PLclassicalStudy", open.getStringExtra("pid"));

		// A fresh screen must restore both spinner positions and load the same list.
		TopViewedActivity again = Robolectric.buildActivity(TopViewedActivity.class).setup().get();
		spinners = spinners(again.getWindow().getDecorView(), new ArrayList<>());
		assertEquals(2, spinners.get(0).getSelectedItemPosition());
		assertEquals(1, spinners.get(1).getSelectedItemPosition());
		showing(again, "Classical Music for Study");
	}

	@Test
	public void serviceErrorShowsItsMessage() {
		TopViewedActivity activity = Robolectric.buildActivity(TopViewedActivity.class).setup().get();
		// Period 0 with category 9 is expected to fail, so the task shows the service error in a
		// toast.
		new TopPlaylistsTask(activity).execute(0, 9);
		Wait.until(() -> "Error: cannot get playlists. please try later.".equals(ShadowToast.getTextOfLatestToast()));
	}
}
