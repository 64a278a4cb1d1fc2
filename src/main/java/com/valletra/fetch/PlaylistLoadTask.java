/*
 * Runs PlaylistLoader.loadPlaylist off the UI thread and hands the result to a ResultListener on
 * the UI thread. On failure the listener gets the exception message through onMessage, then a null
 * result.
 */
package com.valletra.fetch;

import android.os.AsyncTask;

import com.valletra.model.Playlist;

/**
 * Task to load the playlist in background thread. It uses {@link com.valletra.fetch.PlaylistLoader}
 * to do the fetching and parsing works.
 *
 */
public class PlaylistLoadTask extends AsyncTask<String, String, Playlist> {

    private ResultListener listener;

    public PlaylistLoadTask(ResultListener listener){
        this.listener = listener;
    }

    @Override
    protected Playlist doInBackground(String... input) {
        try {
            // Only the first argument is read, and it is used as the playlist ID.
            return PlaylistLoader.loadPlaylist(input[0]);
        } catch (Exception e) {
            // Published before returning, so the message reaches the listener ahead of the null
            // result.
            publishProgress(e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(Playlist result) {
        deliverResult(result);
    }

    protected void deliverResult(Playlist result) {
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
