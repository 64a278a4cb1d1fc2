/*
 * Holds one playlist as parallel lists of video names, video ids and durations, plus a title,
 * category, count and id. It converts to and from a property-list dictionary. readFrom and toPlist
 * use the same six keys, so a dictionary written by toPlist reads back into matching fields. The
 * id is the exception: it is never written into the dictionary and is assigned by the owner from
 * the dictionary key.
 */
package com.valletra.model;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;

import java.util.ArrayList;
import java.util.List;

public class Playlist {

	private String title;
	private String category;
	/**
	 * The three lists are raw types, and toPlist casts names and ids to String and durations to
	 * Integer, so any list passed to a setter must hold those types.
	 */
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
	
	/**
	 * Replaces every field except the id. Each of the six keys must be present with the type it is
	 * cast to, or the method throws with the earlier fields already overwritten.
	 */
	public void readFrom(NSDictionary plist) {
		
		NSObject[] nameArray = ((NSArray)plist.objectForKey("vname")).getArray();
		videoNames = new ArrayList();
		for (int i = 0; i < nameArray.length; i++) videoNames.add(((NSString)nameArray[i]).toString());
		NSObject[] idArray = ((NSArray)plist.objectForKey("vid")).getArray();
		videoIds = new ArrayList();
		for (int i = 0; i < idArray.length; i++) videoIds.add(((NSString)idArray[i]).toString());
		NSObject[] durationArray = ((NSArray)plist.objectForKey("duration")).getArray();
		durations = new ArrayList();
		for (int i = 0; i < durationArray.length; i++) durations.add(((NSNumber)durationArray[i]).intValue());
		// count is stored on its own and is not derived from the list sizes.
		count = ((NSNumber)plist.objectForKey("count")).intValue();
		category = ((NSString)plist.objectForKey("category")).toString();
		title = ((NSString)plist.objectForKey("title")).toString();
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
	
	public NSDictionary toPlist() {
		NSDictionary plist = new NSDictionary();
		NSArray array = new NSArray(videoNames.size());
		for (int i = 0; i < videoNames.size(); i ++) array.setValue(i, new NSString((String)videoNames.get(i)));
		plist.put("vname", array);
		array = new NSArray(videoIds.size());
		for (int i = 0; i < videoIds.size(); i ++) array.setValue(i, new NSString((String)videoIds.get(i)));
		plist.put("vid", array);
		array = new NSArray(durations.size());
		for (int i = 0; i < durations.size(); i ++) array.setValue(i, new NSNumber(((Integer)durations.get(i)).intValue()));
		plist.put("duration", array);
		plist.put("count", new NSNumber(count));
		plist.put("category", category);
		plist.put("title", title);
		return plist;
	}
}
