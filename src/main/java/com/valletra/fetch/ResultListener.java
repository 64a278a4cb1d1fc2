package com.valletra.fetch;

/**
 * Listener for status message and results, it is called by AsyncTask.
 *
 */
public interface ResultListener {
    /**
     * Gets the final result.
     *
     * @param result The result of fetching task
     */
    void onResult(Object result);

    /**
     * Gets the progress message.
     *
     * @param msg The progress message
     */
    void onMessage(String msg);
}
