/*
 * Screen that lists current playlists and recycle-bin playlists under two headers, with a footer
 * button that empties the bin. Row and footer listeners change the application's two maps, then
 * call populateList to refill the shared items list in place and notify the adapter. onCreate must
 * create items before populateList runs, since populateList only clears and refills it. Both maps
 * are saved when the screen is destroyed.
 */
package com.valletra.options;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;

import com.valletra.R;
import com.valletra.valleTraApplication;
import com.valletra.model.Playlist;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manage activity to delete and recover playlists.
 */
public class ManagePlaylistsActivity extends Activity {
	valleTraApplication app;
	private List items;
	PlaylistAdapter adapter;

	/**
	 * Loads data into list.
	 */
	final void populateList() {
        List playlistItems = new ArrayList();
		
		// first part: current playlists that may be deleted
		Map<String, Playlist> map = app.getPlaylists().getMap();
		Set<String> keys = map.keySet();
		for (String key: keys) {
			// Titles come from the playlists, and each key is kept as the item name so the click
			// listeners can find the entry again.
			String title = map.get(key).getTitle();
			PlaylistItem pitem = new PlaylistItem(this);
			pitem.setName(key);
			pitem.setTitle(title);
			pitem.setInRecycleBin(false);
			playlistItems.add(pitem);
		}
		
		// second part: old playlist from recycle bin
		List binItems = new ArrayList();
		Map<String, Playlist> binMap = app.getTrashPlaylists().getMap();
		Set<String> binKeys = binMap.keySet();
		for (String key: binKeys) {
			String title = binMap.get(key).getTitle();
			PlaylistItem pitem = new PlaylistItem(this);
			pitem.setName(key);
			pitem.setTitle(title);
			pitem.setInRecycleBin(true);
			binItems.add(pitem);
		}
		
		// build complete list
		SectionItem section = new SectionItem(this);
		section.setTitle("Delete playlists that you don't want:");
        SectionItem binSection = new SectionItem(this);
		binSection.setTitle("Recycle bin:");		
        
        // items is cleared and refilled rather than replaced because the adapter holds this same
        // list. With current keys a and b and bin key c, it becomes header, a, b, bin header, c;
        // both headers appear even when a map is empty.
        items.clear(); 
        items.add(section);
        items.addAll(playlistItems);
        items.add(binSection);
        items.addAll(binItems);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_playlists);
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		app = (valleTraApplication)getApplication();

        ListView list = (ListView)this.findViewById(R.id.listView1);
        // footer with clear entire recycle bin button
        Button footer = (Button) this.getLayoutInflater().inflate(R.layout.manage_playlists_footer, null);
        footer.setText("Clear Recycle Bin");
        footer.setOnClickListener(new ClearBinClickListener(this));
        list.addFooterView(footer, null, true);
        // populate main list
        items = new ArrayList();
        populateList();
        adapter = new PlaylistAdapter(this, this, items);
        list.setAdapter(adapter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Deletes and restores made on this screen change only the in-memory maps until these two
		// saves run.
		app.savePlaylist();
		app.saveTrash();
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
