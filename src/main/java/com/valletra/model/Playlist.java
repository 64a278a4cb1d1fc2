package com.valletra.model;

import com.a.a.e;
import com.a.a.h;
import com.a.a.i;
import com.a.a.j;
import com.a.a.l;

import java.util.ArrayList;
import java.util.List;

public class Playlist {

	private String title;
	private String category;
	private List videoNames;
	private List videoIds;
	private List durations;
	private int count;
	private String id;
	
	public List getVideoNames() {
		return videoNames;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public void readFrom(h plist) {
		
		j[] nameArray = ((e)plist.a("vname")).a();
		videoNames = new ArrayList();
		for (int i = 0; i < nameArray.length; i++) videoNames.add(((l)nameArray[i]).toString());
		j[] idArray = ((e)plist.a("vid")).a();
		videoIds = new ArrayList();
		for (int i = 0; i < idArray.length; i++) videoIds.add(((l)idArray[i]).toString());
		j[] durationArray = ((e)plist.a("duration")).a();
		durations = new ArrayList();
		for (int i = 0; i < durationArray.length; i++) durations.add(((i)durationArray[i]).c());
		count = ((i)plist.a("count")).c();
		category = ((l)plist.a("category")).toString();
		title = ((l)plist.a("title")).toString();
	}
	
	public void setCategory(String category) {
		this.category = category;
	}
	
	public void setVideoNames(List videoNames) {
		this.videoNames = videoNames;
	}
	
	public List getVideoIds() {
		return videoIds;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setVideoIds(List videoIds) {
		this.videoIds = videoIds;
	}
	
	public List getDurations() {
		return durations;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setDurations(List durations) {
		this.durations = durations;
	}
	
	public int getCount() {
		return count;
	}
	
	public String getCategory() {
		return category;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getId() {
		return id;
	}
	
	public h toPlist() {
		h plist = new h();
		e array = new e(videoNames.size());
		for (int i = 0; i < videoNames.size(); i ++) array.a(i, new l((String)videoNames.get(i)));
		plist.a("vname", array);
		array = new e(videoIds.size());
		for (int i = 0; i < videoIds.size(); i ++) array.a(i, new l((String)videoIds.get(i)));
		plist.a("vid", array);
		array = new e(durations.size());
		for (int i = 0; i < durations.size(); i ++) array.a(i, new i(((Integer)durations.get(i)).intValue()));
		plist.a("duration", array);
		plist.a("count", new i(count));
		plist.a("category", category);
		plist.a("title", title);
		return plist;
	}
}
