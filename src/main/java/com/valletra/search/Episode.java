package com.valletra.search;

/**
 * One row of the detail list. duration is in seconds, as MediaUtils.formatDuration takes it.
 */
class Episode {
	private String title;
	private String vid;
	private int duration;

	final SearchDetailFragment fragment;
	
	Episode(SearchDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	public String getTitle() {
		return title;
	}

	public void setDuration(int duration) {
		this.duration = duration;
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

	public int getDuration() {
		return duration;
	}

}
