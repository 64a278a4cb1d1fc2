/*
 * Runs TopPlaylistsLoader.loadTopPlaylists off the UI thread and passes the list of
 * PlaylistSummary objects to a ResultListener on the UI thread. On failure the exception message
 * goes to onMessage and a null result follows.
 */
package com.valletra.fetch;

import android.os.AsyncTask;

import com.valletra.model.PlaylistSummary;

import java.util.List;

/**
 * Task to load the top playlist in background thread. It uses {@link com.valletra.fetch.TopPlaylistsLoader}
 * to do the fetching and parsing works.
 *
 */
public class TopPlaylistsTask extends AsyncTask<Integer, String, List<PlaylistSummary>>{

    private ResultListener listener;

    public TopPlaylistsTask(ResultListener listener){
        this.listener = listener;
    }

    @Override
    protected List<PlaylistSummary> doInBackground(Integer... input) {
        try {
            // input[0] is the period index (0, 1 or 2) and input[1] is the category. A missing
            // argument or a period outside 0..2 throws inside the try and is reported like any
            // other error.
            return TopPlaylistsLoader.loadTopPlaylists(input[0], input[1]);
        } catch (Exception e) {
            // Sent before returning, so onMessage runs ahead of onResult(null).
            publishProgress(e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<PlaylistSummary> result) {
        deliverResult(result);
    }

    protected void deliverResult(List<PlaylistSummary> result) {
        listener.onResult(result);
    }

    @Override
    protected void onProgressUpdate(String... message) {
        reportMessage(message);
    }

    protected void reportMessage(String... message) {
        listener.onMessage(message[0]);
    }

}
