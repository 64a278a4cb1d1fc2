/*
 * Shows the episodes of one playlist and lets the user add it to the saved playlists. onCreateView
 * builds an empty episode list, a header with a disabled, hidden add button, and a fresh thumbnail
 * cache. onViewCreated then starts a PlaylistLoadTask for the id from the "pid" argument. The
 * task's result goes to onResult, which fills the list and reveals the button, or its failure
 * message goes to onMessage. AddPlaylistClickListener, EpisodeAdapter and DetailThumbnailTask read
 * detail, app and bitmapCache directly.
 */
package com.valletra.search;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valletra.R;
import com.valletra.fetch.PlaylistLoadTask;
import com.valletra.fetch.ResultListener;
import com.valletra.valleTraApplication;
import com.valletra.model.Playlist;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SearchDetailFragment extends Fragment implements ResultListener {

	private String playlistId;
	private List episodes;
	private ImageButton addButton;
	/**
	 * Maps video id to thumbnail. It is a ConcurrentHashMap because DetailThumbnailTask reads it
	 * on a background thread while writes happen on the UI thread.
	 */
	Map bitmapCache;
	private EpisodeAdapter episodeAdapter;
	/**
	 * Null until onResult receives a Playlist; the add button stays disabled until then.
	 */
	Playlist detail;
	valleTraApplication app;
	private TextView countText;

	@Override
	public void onResult(Object result) {
		Log.d("valleTra", "SearchDetailFragment onResult");
		if (result instanceof Playlist) {
			this.detail = (Playlist)result;
			
			List<Episode> list = new ArrayList<Episode>();
			// Ids, names and durations are read at the same index, so names and durations must
			// have at least as many entries as ids. With three ids, for example, entries 0 to 2 of
			// each list build three episodes.
			for (int i = 0; i < detail.getVideoIds().size(); i++) {
				Episode item = new Episode(this);
				item.setTitle((String)detail.getVideoNames().get(i));
				item.setVid((String)detail.getVideoIds().get(i));
				item.setDuration(((Integer)detail.getDurations().get(i)).intValue());
				list.add(item);
			}
			// The adapter wraps this same list object, so the list is refilled in place and the
			// adapter is then told to redraw.
			episodes.clear();
			episodes.addAll(list);
			episodeAdapter.notifyDataSetChanged();
			countText.setText(list.size() + " episodes. Tap '+' button to add:");
			addButton.setEnabled(true);
			addButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onMessage(String message) {
		// On failure the header shows zero episodes. The add button is left as it was: hidden on a
		// first load.
		countText.setText("0 episodes.");
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		Log.d("valleTra", "SearchDetailFragment onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("valleTra", "SearchDetailFragment onCreate");
		super.onCreate(savedInstanceState);
		// The application is taken here, before any view exists, so the add-button listener can
		// save through it.
		app = (valleTraApplication)getActivity().getApplication();

		Bundle args = getArguments();
		// Without arguments, playlistId stays null and is still handed to the load task in
		// onViewCreated.
		if (args != null) {
			playlistId = args.getString("pid");
			Log.d("valleTra", playlistId);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("valleTra", "SearchDetailFragment onCreateView");
		View view = inflater.inflate(R.layout.search_detail_fragment, container, false);
		
		// The cache and list are recreated with every new view, so thumbnails are downloaded again
		// after the view is rebuilt.
		bitmapCache = new ConcurrentHashMap();
		episodes = new ArrayList<Episode>();
		episodeAdapter = new EpisodeAdapter(this, episodes);

		ListView list = (ListView)view.findViewById(R.id.listView1);
		// The header is inflated without a parent because addHeaderView attaches it to the list.
		View headerView = inflater.inflate(R.layout.search_detail_header, null);
		countText = (TextView)headerView.findViewById(R.id.textView1);
		addButton = (ImageButton)headerView.findViewById(R.id.addButton);
		addButton.setEnabled(false);
		addButton.setVisibility(View.INVISIBLE);
		addButton.setOnClickListener(new AddPlaylistClickListener(this));
		// The header is added before setAdapter, which older platform versions require. It
		// occupies list position 0.
		list.addHeaderView(headerView, null, true);
		list.setAdapter(episodeAdapter);

		return view;
	}

	@Override
	public void onResume() {
		Log.d("valleTra", "SearchDetailFragment onResume");
		super.onResume();
	}

	@Override
	public void onStart() {
		Log.d("valleTra", "SearchDetailFragment onStart");
		super.onStart();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.d("valleTra", "SearchDetailFragment onViewCreated");
		super.onViewCreated(view, savedInstanceState);

		PlaylistLoadTask task = new PlaylistLoadTask(this);
		// Loading starts only after the views exist, because onResult and onMessage write to the
		// list, the header text and the button.
		task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, playlistId);
	}

}
