/*
 * Header entry in the manage list that holds only a title; because isSection returns true, the
 * adapter draws it as a label.
 */
package com.valletra.options;

class SectionItem implements ListItem {
    final ManagePlaylistsActivity activity;
	private String title;

	SectionItem(ManagePlaylistsActivity activity) {
		this.activity = activity;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public boolean isSection() {
		return true;
	}
	
}
