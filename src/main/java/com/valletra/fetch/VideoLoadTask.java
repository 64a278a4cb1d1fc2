/*
 * Runs VideoDetailsLoader.loadVideo off the UI thread and passes the VideoInfo to a ResultListener
 * on the UI thread. On failure the exception message goes to onMessage, followed by a null result.
 */
package com.valletra.fetch;

import android.os.AsyncTask;

import com.valletra.model.VideoInfo;

/**
 * Task to load the video details in background thread. It uses {@link com.valletra.fetch.VideoDetailsLoader}
 * to do the fetching and parsing works.
 *
 */
public class VideoLoadTask extends AsyncTask<String, String, VideoInfo>{

    private ResultListener listener;

    public VideoLoadTask(ResultListener listener){
        this.listener = listener;
    }
    @Override
    protected VideoInfo doInBackground(String... input) {
        try {
            // Only the first argument is read, and it is used as the video ID.
            return VideoDetailsLoader.loadVideo(input[0]);
        } catch (Exception e) {
            // Published before returning null, so the listener sees the message first.
            publishProgress(e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(VideoInfo result) {
        deliverResult(result);
    }

    protected void deliverResult(VideoInfo result) {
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
