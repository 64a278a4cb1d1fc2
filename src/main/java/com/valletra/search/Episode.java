package com.valletra.search;

/**
 * One row of the detail list. count holds the duration passed to MediaUtils.formatDuration.
 */
class Episode {
	private String title;
	private String vid;
	private int count;

	final SearchDetailFragment fragment;
	
	Episode(SearchDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	public String getTitle() {
		return title;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public int getCount() {
		return count;
	}

}
