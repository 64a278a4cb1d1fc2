/*
 * Robolectric test of the playlist manager screen and of how the application stores playlists. It
 * seeds two playlists, moves one into the recycle bin and back, sends it back to the bin and
 * clears the bin. It then reruns the application's onCreate to check what was written to storage.
 * Finally it truncates the saved file and checks that the next save first sets the unreadable
 * bytes aside under a .bad name.
 */
package com.valletra.options;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valletra.R;
import com.valletra.valleTraApplication;
import com.valletra.model.Playlist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManagePlaylistsTest {

	/**
	 * Builds a one-video playlist whose video name and id both derive from the title, so rows and
	 * reloaded data can be traced back to it.
	 */
	private static Playlist playlist(String title) {
		Playlist p = new Playlist();
		p.setTitle(title);
		p.setCategory("Music");
		p.setVideoNames(new ArrayList<>(Arrays.asList(title + " 1")));
		p.setVideoIds(new ArrayList<>(Arrays.asList("vid" + title)));
		p.setDurations(new ArrayList<>(Arrays.asList(61)));
		p.setCount(1);
		return p;
	}

	/** The rows as shown: section titles, and playlist titles marked with their bin. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		// Stops one short of the end because the last adapter position is the Clear Recycle Bin
		// button, not a row.
		for (int i = 0; i < list.getCount() - 1; i++) {
			ListItem item = (ListItem) list.getItemAtPosition(i);
			String text = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textView1)).getText().toString();
			// Section headers stay as plain text, and playlist rows get a bin: prefix when they
			// sit in the recycle bin. One list then shows both the order and where each playlist
			// is.
			rows.add(item.isSection() ? text : (((PlaylistItem) item).isInRecycleBin() ? "bin:" : "") + text);
		}
		return rows;
	}

	private static void clickRow(ListView list, String title) {
		for (int i = 0; i < list.getCount() - 1; i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView text = (TextView) row.findViewById(R.id.textView1);
			// Only playlist rows carry the add button, so a section header is skipped even if its
			// text matched.
			if (row.findViewById(R.id.addButton) != null && text.getText().toString().equals(title)) {
				row.findViewById(R.id.addButton).performClick();
				return;
			}
		}
		throw new AssertionError("no row " + title);
	}

	@Test
	public void deleteRestoreAndClearBinAreKeptAcrossStarts() throws Exception {
		valleTraApplication app = (valleTraApplication) RuntimeEnvironment.getApplication();
		app.getPlaylists().getMap().put("PLa", playlist("Alpha"));
		app.getPlaylists().getMap().put("PLb", playlist("Beta"));
		// Saving and then rerunning onCreate makes the screen start from the stored collection,
		// not from the objects put in the map.
		app.savePlaylist();
		app.onCreate();

		ActivityController<ManagePlaylistsActivity> controller = Robolectric.buildActivity(ManagePlaylistsActivity.class).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.listView1);
		String current = "Delete playlists that you don't want:";
		List<String> both = Arrays.asList(current, "Alpha", "Beta", "Recycle bin:");
		List<String> betaInBin = Arrays.asList(current, "Alpha", "Recycle bin:", "bin:Beta");
		assertEquals(both, rows(list));
		// The same row button moves a playlist into the bin and, when clicked again, back out. The
		// list is drawn again after each click.
		clickRow(list, "Beta");
		assertEquals(betaInBin, rows(list));
		clickRow(list, "Beta");
		assertEquals(both, rows(list));
		clickRow(list, "Beta");
		assertEquals(betaInBin, rows(list));
		// The last adapter position is drawn as a Button rather than a row.
		Button clear = (Button) list.getAdapter().getView(list.getCount() - 1, null, list);
		assertEquals("Clear Recycle Bin", clear.getText().toString());
		clear.performClick();
		assertEquals(Arrays.asList(current, "Alpha", "Recycle bin:"), rows(list));
		// Ends the screen's lifecycle before the application is reloaded from storage.
		controller.pause().stop().destroy();

		assertTrue(app.getFileStreamPath("trash.plist").exists());
		app.onCreate();
		// After the reload only PLa is left, its contents have survived, and the emptied bin is
		// still empty.
		assertEquals(Arrays.asList("PLa"), new ArrayList<>(app.getPlaylists().getMap().keySet()));
		assertEquals("Alpha 1", ((Playlist) app.getPlaylists().getMap().get("PLa")).getVideoNames().get(0));
		assertTrue(app.getTrashPlaylists().getMap().isEmpty());

		// a collection that can't be read is kept aside, not written over by the next save
		byte[] cut = Arrays.copyOf(Files.readAllBytes(app.getFileStreamPath("playlist.plist").toPath()), 100);
		Files.write(app.getFileStreamPath("playlist.plist").toPath(), cut);
		app.onCreate();
		app.savePlaylist();
		// The .bad file must hold exactly the cut bytes, so they were moved aside unchanged before
		// the new save.
		assertArrayEquals(cut, Files.readAllBytes(app.getFileStreamPath("playlist.plist.bad").toPath()));
	}
}
