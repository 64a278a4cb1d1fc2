/*
 * Binds Episode items to rows of the detail list. Each row shows the title and formatted duration
 * and starts with the invalid-video image. A DetailThumbnailTask then replaces that image, using
 * the video id stored in the image's tag.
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
import com.valletra.util.MediaUtils;

import java.util.List;

class EpisodeAdapter extends ArrayAdapter {

	final SearchDetailFragment fragment;
	
	public EpisodeAdapter(SearchDetailFragment fragment, List list) {
		super(fragment.getActivity(), R.layout.search_detail_row, list);
		this.fragment = fragment;
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		// A recycled row still holds the previous episode's text, image and tag, so all three are
		// overwritten below.
		if (rowView == null) {
			// If rowView is empty, inflate the row from XML layout
			LayoutInflater inf = (LayoutInflater) fragment.getActivity().
					getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inf.inflate(R.layout.search_detail_row, parent, false);
		}

		TextView title = (TextView)rowView.findViewById(R.id.textView1);
		TextView duration = (TextView)rowView.findViewById(R.id.textView2);
		ImageView image = (ImageView)rowView.findViewById(R.id.imageView1);
		Bitmap invalidVideo = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.invalid_video);
		// The placeholder is set before the task starts, so a recycled row does not keep showing
		// the previous episode's thumbnail while the new one loads.
		image.setImageBitmap(invalidVideo);
		
		Episode item = (Episode)getItem(position);
		if (item != null) {
			title.setText(item.getTitle());
			duration.setText(MediaUtils.formatDuration(item.getDuration()));
			Log.d("valleTra", "Run SearchDetailFragment with VID = " + item.getVid());
			// The tag must be set before the task runs. The task reads it to choose the video, and
			// compares it after loading to drop a result for a row that has since been reused.
			image.setTag(item.getVid());
			DetailThumbnailTask task = new DetailThumbnailTask(fragment);
			// The serial executor runs thumbnail loads one at a time in the order rows are bound,
			// so rows near the top finish first.
			task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, image);
		}

		return rowView;
	}

}
