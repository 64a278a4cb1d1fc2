/*
 * Supplies live search suggestions to the system search UI. query fetches suggestion strings for
 * the typed text and returns them as a cursor; delete, getType, insert and update all throw.
 */
package com.valletra.search;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.valletra.fetch.SuggestionLoader;

import java.util.ArrayList;
import java.util.List;

public class YoutubeSearchSuggestionsProvider extends ContentProvider {
	
	/**
	 * These are the SearchManager suggestion columns: the row id, the text shown, and the query
	 * sent when a suggestion is picked.
	 */
	public static final String[] SUGGESTION_COLUMNS = {"_id", "suggest_text_1", "suggest_intent_query"};

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Operation not supported.");

	}

	@Override
	public String getType(Uri uri) {
		throw new UnsupportedOperationException("Operation not supported.");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("Operation not supported.");
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String query = selectionArgs[0];
		List<String> items;
		// Any loading failure gives an empty cursor, so the search box shows no suggestions
		// instead of failing.
		try {
			items = SuggestionLoader.loadSuggestions(query);
		} catch (Exception e) {
			items = new ArrayList<String>();
		}

		MatrixCursor c = new MatrixCursor(SUGGESTION_COLUMNS);
		for (int i = 0; i < items.size(); i++) {
			// The index serves as _id, and each string is both shown and sent as the query. For
			// example, the first suggestion "cats" becomes the row {0, "cats", "cats"}.
			c.addRow(new Object[]{i, items.get(i), items.get(i)});
		}

		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		throw new UnsupportedOperationException("Operation not supported.");
	}
}
