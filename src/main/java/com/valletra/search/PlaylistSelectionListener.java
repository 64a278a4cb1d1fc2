/*
 * Declares the single call that takes a chosen playlist id to the hosting screen.
 */
package com.valletra.search;

/**
 * Host activities implement this; list fragments cast getActivity() to it to open a playlist by
 * id.
 */
public interface PlaylistSelectionListener {
    void showDetail(String pid);
}
