/*
 * Holds the metadata of one video (title, description, id, duration and three permission flags),
 * filled one value at a time through setters and printed as labelled lines by toString.
 */
package com.valletra.model;

public class VideoInfo {

	private String description;
	private String title;
	private String videoId;
	private int duration;
	/**
	 * Until a setter changes them, a new object counts as embeddable, syndicated and not
	 * restricted.
	 */
	private boolean embedable = true;
	private boolean restricted = false;
	private boolean syndicate = true;
	
	public String getTitle() {
		return title;
	}
	
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setEmbedable(boolean embedable) {
		this.embedable = embedable;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setSyndicate(boolean syndicate) {
		this.syndicate = syndicate;
	}
	
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	
	public void setRestricted(boolean restricted) {
		this.restricted = restricted;
	}
	
	public boolean isEmbedable() {
		return embedable;
	}
	
	public boolean isSyndicate() {
		return syndicate;
	}
	
	public boolean isRestricted() {
		return restricted;
	}
	
	/**
	 * Each value goes on its own line, every line after the first starts with a space, and the
	 * description is printed under the label descript.
	 */
	@Override
	public String toString() {
		String str = "";
		str += "title=" + title + "\n";
		str += " descript=" + description + "\n";
		str += " vid=" + videoId + "\n";
		str += " duration=" + duration + "\n";
		str += " embedable=" + embedable + "\n";
		str += " syndicate=" + syndicate + "\n";
		str += " restricted=" + restricted + "\n";
		return str;
	}
}
