/*
 * Robolectric tests of the search flow. A search intent fills the result list with playlist
 * summaries and thumbnails, and suggestions come from the content provider as rows. Tapping a
 * result opens the detail screen, or a pane beside the list on large screens. The detail lists
 * episodes, and its add button saves the playlist, while an unknown playlist id shows an error.
 * Asynchronous steps are awaited with Wait, and the country is fixed to US because the region
 * rules decide which episodes are listed.
 */
package com.valletra.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valletra.R;
import com.valletra.Wait;
import com.valletra.model.Playlist;
import com.valletra.model.PlaylistSummary;
import com.valletra.util.MediaUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setCountry() {
		// The static country must be US for the episode counts expected below.
		MediaUtils.countryCode = "US";
	}

	private static Intent search(String words) {
		// Builds an ACTION_SEARCH intent with the words under SearchManager.QUERY, the form a
		// system search delivers.
		return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, words);
	}

	private static SearchListFragment results(SearchActivity activity, int count) {
		SearchListFragment list = (SearchListFragment) activity.getFragmentManager().findFragmentById(R.id.SearchListFragment);
		// Waits until the adapter holds exactly count rows, so later checks never see a
		// part-filled list.
		Wait.until(() -> list.getListAdapter().getCount() == count);
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Loads one id's thumbnail, then recycles its row for another id before the result shows. */
	private static void recycledWhileLoading(AsyncTask<ImageView, Void, Bitmap> task, Map cache, String id) throws Exception {
		ImageView image = new ImageView(RuntimeEnvironment.getApplication());
		image.setTag(id);
		// get() waits only for the background work. The result stays queued on the paused main
		// looper until the idle below, by which time the tag already names another id.
		task.execute(image).get(20, TimeUnit.SECONDS);
		image.setTag("another");
		shadowOf(Looper.getMainLooper()).idle();
		// the row waits for the other id's own task: nothing shown, nothing cached under that id
		assertNull(image.getDrawable());
		assertFalse(cache.containsKey("another"));
	}

	@Test
	public void searchListsPlaylistsWithCountAndThumbnail() throws Exception {
		ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, search("kids songs")).setup();
		SearchListFragment list = results(controller.get(), 2);
		ListAdapter adapter = list.getListAdapter();
		// Row 1 is the second result: textView1 holds its title and textView2 its estimated
		// episode count.
		View row = adapter.getView(1, null, list.getListView());
		assertEquals("Animal Songs for Kids", text(row, R.id.textView1));
		assertEquals("Est. 8 episodes", text(row, R.id.textView2));
		// the first video of that playlist can't be embedded: the thumbnail is the second one's
		Wait.until(() -> list.bitmapCache.containsKey("PLanimalSongs"));
		Bitmap thumbnail = (Bitmap) list.bitmapCache.get("PLanimalSongs");
		// The expected colour is opaque, with its RGB taken from the low 24 bits of the second
		// video id's hashCode. That pins down which video's image was used.
		assertEquals(0xFF000000 | ("anisg000002".hashCode() & 0xFFFFFF), thumbnail.getPixel(0, 0));
		// Reruns the thumbnail task for the same playlist to check that a row reused for another
		// id is left untouched.
		recycledWhileLoading(new FirstVideoThumbnailTask(list, null), list.bitmapCache, "PLanimalSongs");

		// newIntent hands a second search to the same activity, and its single result must replace
		// the earlier list.
		controller.newIntent(search("math"));
		assertEquals("Math Lessons", ((PlaylistSummary) results(controller.get(), 1).getListAdapter().getItem(0)).getTitle());

		Robolectric.buildActivity(SearchActivity.class, search("no such words")).setup();
		// A search with no matches shows a toast instead of rows. The check polls because the
		// search runs in the background.
		Wait.until(() -> "No playlist found. Please try other keywords.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void suggestionsComeAsSearchRows() {
		// The word reaches the provider as the selection argument; the selection itself is only a
		// placeholder.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
				Uri.parse("content://com.valletra.search.YoutubeSearchSuggestionsProvider/search_suggest_query?limit=50"),
				null, " ?", new String[]{"counting"}, null);
		// These are the standard suggestion columns: the row id, the text shown, and the query run
		// when the row is tapped.
		assertEquals(Arrays.asList("_id", "suggest_text_1", "suggest_intent_query"), Arrays.asList(c.getColumnNames()));
		assertEquals(10, c.getCount());
		c.moveToFirst();
		// The first of the ten rows uses the same playlist title as both its shown text and its
		// query.
		assertEquals("Counting Songs for Kids", c.getString(1));
		assertEquals("Counting Songs for Kids", c.getString(2));
		c.close();
	}

	/** The text above the episodes, beside the '+' button. */
	private static String header(Activity screen) {
		// The add button's parent is the header row, so its textView1 is the header text.
		return text((View) screen.findViewById(R.id.addButton).getParent(), R.id.textView1);
	}

	private static SearchDetailFragment loaded(Activity activity) {
		// The fragment is found by its tag, and its detail is set only after loading, so both must
		// be present before the test goes on.
		Wait.until(() -> activity.getFragmentManager().findFragmentByTag("searchDetailFragmentTag") != null
				&& ((SearchDetailFragment) activity.getFragmentManager().findFragmentByTag("searchDetailFragmentTag")).detail != null);
		return (SearchDetailFragment) activity.getFragmentManager().findFragmentByTag("searchDetailFragmentTag");
	}

	@Test
	public void detailsListEpisodesAndAddKeepsThePlaylist() throws Exception {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, search("counting")).setup().get();
		SearchListFragment list = results(activity, 1);
		// Calling onListItemClick directly stands in for a tap on row 0. On a normal-size screen
		// this starts SearchDetailActivity.
		list.onListItemClick(list.getListView(), null, 0, 0);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchDetailActivity.class.getName(), open.getComponent().getClassName());
		SearchDetailActivity screen = Robolectric.buildActivity(SearchDetailActivity.class, open).setup().get();
		SearchDetailFragment detail = loaded(screen);

		// 60 videos over two pages, less one that can't be embedded and two barred in the US
		ListView episodes = (ListView) detail.getView();
		assertEquals("57 episodes. Tap '+' button to add:", header(screen));
		// Adapter position 52 is one more than index 51, where the saved playlist below holds the
		// same video.
		View row = episodes.getAdapter().getView(52, null, episodes);
		assertEquals("Counting Song 55", text(row, R.id.textView1));
		// This video's 3723 seconds are shown in hour form.
		assertEquals("1:02:03", text(row, R.id.textView2));
		recycledWhileLoading(new DetailThumbnailTask(detail), detail.bitmapCache, "count000055");
		View add = screen.findViewById(R.id.addButton);
		// Once the detail has loaded, the add button is enabled and visible.
		assertTrue(add.isEnabled() && add.getVisibility() == View.VISIBLE);
		assertEquals("Education", detail.detail.getCategory());

		add.performClick();
		// Clicking add writes playlist.plist, and rerunning onCreate reads it back, so the checks
		// below test the stored copy.
		assertTrue(detail.app.getFileStreamPath("playlist.plist").exists());
		detail.app.onCreate();
		Playlist kept = (Playlist) detail.app.getPlaylists().getMap().get("PLcountingSongs");
		assertEquals("Counting Songs for Kids", kept.getTitle());
		assertEquals("Education", kept.getCategory());
		assertEquals(57, kept.getCount());
		assertEquals("Counting Song 55", kept.getVideoNames().get(51));
		assertEquals("count000055", kept.getVideoIds().get(51));
		// Durations are stored in seconds: the same 3723 that is shown above as 1:02:03.
		assertEquals(3723, kept.getDurations().get(51));
	}

	@Test
	@Config(qualifiers = "large")
	public void detailsGoBesideTheListOnLargeScreens() {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, search("math")).setup().get();
		SearchListFragment list = results(activity, 1);
		list.onListItemClick(list.getListView(), null, 0, 0);
		// A null intent means no activity was started.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Math Lessons", loaded(activity).detail.getTitle());
		assertTrue(activity.findViewById(R.id.detail_container).findViewById(R.id.addButton).isEnabled());
	}

	@Test
	public void unknownPlaylistShowsTheError() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchDetailActivity.class).putExtra("pid", "PLnoSuchList");
		SearchDetailActivity screen = Robolectric.buildActivity(SearchDetailActivity.class, open).setup().get();
		Wait.until(() -> "Error: cannot get playlist.".equals(ShadowToast.getTextOfLatestToast()));
		// After a failed load the header shows a zero count and no hint about the '+' button.
		assertEquals("0 episodes.", header(screen));
	}
}
