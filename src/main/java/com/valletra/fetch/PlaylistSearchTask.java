/*
 * Runs PlaylistSearch.searchPlaylists off the UI thread and passes the list of PlaylistSummary
 * objects to a ResultListener on the UI thread. If the search throws, the listener gets the
 * exception message through onMessage and then a null result.
 */
package com.valletra.fetch;

import android.os.AsyncTask;

import com.valletra.model.PlaylistSummary;

import java.util.List;

/**
 * Task to search playlists in background thread. It uses {@link PlaylistSearch}
 * to do the fetching and parsing works.
 *
 */
public class PlaylistSearchTask extends AsyncTask<String, String, List<PlaylistSummary>>{

    private ResultListener listener;

    public PlaylistSearchTask(ResultListener listener){
        this.listener = listener;
    }

    @Override
    protected List<PlaylistSummary> doInBackground(String... input) {
        try {
            // Only the first argument is used, as the search words.
            return PlaylistSearch.searchPlaylists(input[0]);
        } catch (Exception e) {
            // Published before returning, so the message arrives before the null result.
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
