/*
 * Finds a thumbnail for one playlist row. The playlist id comes from the ImageView's tag, and a
 * bitmap already in the list fragment's cache is reused. Otherwise the playlist's first video id
 * is looked up and that video's thumbnail is downloaded. The fallback bitmap from the constructor
 * covers playlists with no first video. Any exception yields null, which shows the invalid-video
 * image.
 */
package com.valletra.search;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.valletra.R;
import com.valletra.fetch.PlaylistLoader;
import com.valletra.util.MediaUtils;

class FirstVideoThumbnailTask extends AsyncTask<ImageView, Void, Bitmap> {

	final SearchListFragment fragment;
	private Bitmap fallbackBitmap;
	private ImageView imageView;
	private String pid;

	protected FirstVideoThumbnailTask(SearchListFragment fragment, Bitmap fallbackBitmap) {
		this.fragment = fragment;
		this.fallbackBitmap = fallbackBitmap;
	}

	protected Bitmap loadBitmap(ImageView[] values) {
		Log.d("valleTra", "FirstVideoThumbnailTask->doInBackground");
		imageView = values[0];

		Bitmap bitmap = null;
		try
		{
			pid = (String)imageView.getTag();

			bitmap = (Bitmap)fragment.bitmapCache.get(pid);
			if (bitmap != null) {
				Log.d("valleTra", "doInBackground: bitmap cache found for " + pid);
			} else {
				Log.d("valleTra", "doInBackground: bitmap cache not found, parse " + pid);
				// Both the playlist lookup and the download run on this background thread. A null
				// id means no first video was found, and the fallback is returned.
				String vid = PlaylistLoader.firstVideoId(pid);
				if (vid == null) {
					bitmap = fallbackBitmap;
				} else {
					bitmap = MediaUtils.downloadBitmap("http://img.youtube.com/vi/" + vid + "/2.jpg");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure anywhere in the lookup or download shows the invalid-video image rather
			// than the fallback.
			bitmap = null;
		}
		return bitmap;
	}
	
	@Override
	protected Bitmap doInBackground(ImageView[] params) {
		return loadBitmap(params);
	}
	
	protected void showBitmap(Bitmap bitmap) {
		Log.d("valleTra", "FirstVideoThumbnailTask->onPostExecute");
		// A row recycled for another playlist while this one loaded is left to that playlist's own task.
		if (!pid.equals(imageView.getTag())) return;
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			// The fallback is non-null, so it is cached as well. A playlist without a first video
			// is then not looked up again while this fragment's cache lives.
			fragment.bitmapCache.put(pid, bitmap);
		} else {
			imageView.setImageResource(R.drawable.invalid_video);
		}
	}
	
	protected void onPostExecute(Bitmap result) {
		showBitmap(result);
	}

}
