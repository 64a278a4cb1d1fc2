/*
 * Loads one episode thumbnail off the UI thread. The video id is read from the ImageView's tag and
 * looked up in the detail fragment's bitmap cache; if it is not cached, the thumbnail is
 * downloaded. The result is then drawn on the UI thread and cached.
 */
package com.valletra.search;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.valletra.R;
import com.valletra.util.MediaUtils;

class DetailThumbnailTask extends AsyncTask<ImageView, Void, Bitmap> {

	final SearchDetailFragment fragment;
	private ImageView imageView;
	private String videoId;
	
	DetailThumbnailTask(SearchDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Runs on the background thread through doInBackground. The view and id are kept in fields so
	 * showBitmap can later check whether the row still shows this video.
	 */
	protected Bitmap loadBitmap(ImageView... values) {
		imageView = values[0];

		videoId = (String)imageView.getTag();
		Bitmap bitmap = (Bitmap)fragment.bitmapCache.get(videoId);
		if (bitmap != null) {
			Log.d("valleTra", "SearchDetailFragment: bitmap exists for VID " + videoId);
		} else {
			Log.d("valleTra", "SearchDetailFragment: retrieve bitmap for VID " + videoId);
			// A null result from this call is not retried here; showBitmap shows the invalid-video
			// image for it.
			bitmap = MediaUtils.downloadBitmap("http://img.youtube.com/vi/" + videoId + "/2.jpg");
		}
		return bitmap;
	}

	@Override
	protected Bitmap doInBackground(ImageView[] params) {
		return loadBitmap(params);
	}

	protected void showBitmap(Bitmap bitmap) {
		// A row recycled for another video while this one loaded is left to that video's own task.
		if (!videoId.equals(imageView.getTag())) return;
		// Only real bitmaps are cached, so a video with no image is tried again the next time its
		// row is bound.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			fragment.bitmapCache.put(videoId, bitmap);
		} else {
			imageView.setImageResource(R.drawable.invalid_video);
		}
	}
	
	protected void onPostExecute(Bitmap result) {
		showBitmap(result);
	}

}
