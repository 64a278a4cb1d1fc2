/*
 * Binds PlaylistSummary items to search-list rows with the title and estimated episode count. It
 * resets each row's thumbnail to the invalid-video image, tags the row with the playlist id, and
 * starts a FirstVideoThumbnailTask to fetch the real thumbnail.
 */
package com.valletra.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valletra.R;
import com.valletra.model.PlaylistSummary;

import java.util.List;

class SearchResultAdapter extends ArrayAdapter {

	final SearchListFragment fragment;

	public SearchResultAdapter(SearchListFragment fragment, List list) {
		super(fragment.getActivity(), R.layout.search_list_row, list);
		this.fragment = fragment;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		// A recycled row still holds the previous playlist's image and tag until they are reset
		// below.
		if (rowView == null) {
			// If rowView is empty, inflate the row from XML layout
			LayoutInflater inf = (LayoutInflater) fragment.getActivity().
					getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inf.inflate(R.layout.search_list_row, parent, false);
		}

		TextView title = (TextView)rowView.findViewById(R.id.textView1);
		TextView count = (TextView)rowView.findViewById(R.id.textView2);
		ImageView image = (ImageView)rowView.findViewById(R.id.imageView1);
		Bitmap invalidVideo = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.invalid_video);
		// The placeholder hides the previous playlist's thumbnail in a reused row until the new
		// one arrives.
		image.setImageBitmap(invalidVideo);

		PlaylistSummary item = (PlaylistSummary)getItem(position);
		title.setText(item.getTitle());
		count.setText("Est. " + item.getCount() + " episodes");
		// The task reads this tag as the playlist id and checks it again after loading, so a
		// reused row ignores a late result for its former playlist.
		image.setTag(item.getPid());
		Log.d("valleTra", "Run FirstVideoThumbnailTask with PID = " + item.getPid());
		
		// invalid_video2 is given to the task for playlists with no first video. Those playlists
		// therefore look different from failed loads, which show invalid_video.
		Bitmap fallbackBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.invalid_video2);
		FirstVideoThumbnailTask task = new FirstVideoThumbnailTask(fragment, fallbackBitmap);
		// The thread pool lets rows load in parallel, since each may need a playlist lookup and
		// then a download. Results can arrive in any order, and the tag check handles that.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, image);

		return rowView;
	}


}
