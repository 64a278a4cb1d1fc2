/*
 * Lists playlist summaries for the search and top-viewed screens. The hosting activity fills it
 * through replaceItems, and taps are passed to the activity's showDetail with the playlist id.
 * bitmapCache maps playlist id to row thumbnail.
 */
package com.valletra.search;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.valletra.model.PlaylistSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SearchListFragment extends ListFragment {

	private List items;
	Map bitmapCache;
	private SearchResultAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bitmapCache = new ConcurrentHashMap();
		items = new ArrayList<PlaylistSummary>();
		adapter = new SearchResultAdapter(this, items);
		setListAdapter(adapter);
	}

	/**
	 * The hosting activity must implement PlaylistSelectionListener, or this cast throws.
	 */
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		((PlaylistSelectionListener)getActivity()).showDetail(((PlaylistSummary)items.get(position)).getPid());
	}

	/**
	 * The list is cleared in place because the adapter wraps it. The thumbnail cache is kept, so
	 * playlists seen in earlier results reuse their image.
	 */
	public void replaceItems(List playlists) {
		items.clear();
		items.addAll(playlists);
		adapter.notifyDataSetChanged();
	}

}
