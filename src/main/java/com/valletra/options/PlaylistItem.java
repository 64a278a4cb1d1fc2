package com.valletra.options;

/**
 * List item class to represent either current or old playlist.
 * Old playlists are the ones that have been deleted and have
 * a possibility to be recovered. 
 */
class PlaylistItem implements ListItem {
    final ManagePlaylistsActivity activity;
    private String name;
    private String title;
    private boolean inRecycleBin;

    PlaylistItem(ManagePlaylistsActivity activity) {
        this.activity = activity;
    }

    public String getName() {
		return name;
	}

	/**
	 * The name is the map key used to look the playlist up; the title is only displayed.
	 */
	public void setName(String name) {
		this.name = name;
	}

    public void setInRecycleBin(boolean b) {
    	inRecycleBin = b;
    }
    
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * True makes the row offer restore, false makes it offer delete.
     */
    public boolean isInRecycleBin() {
        return inRecycleBin;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
