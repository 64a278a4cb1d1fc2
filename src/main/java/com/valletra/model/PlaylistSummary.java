/*
 * Plain holder of a playlist's title, id and video count; toString prints the three values as
 * bracketed, newline-separated lines.
 */
package com.valletra.model;

public class PlaylistSummary {

	private String title;
	private int count;
	private String pid;

	public String getTitle() {
		return title;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public int getCount() {
		return count;
	}
	
	@Override
	public String toString() {
		String str = "";
		str = str + "[title=" + title + "\n";
		str = str + " pid=" + pid + "\n";
		str = str + " count=" + count + "]\n";
		return str;
	}

}
