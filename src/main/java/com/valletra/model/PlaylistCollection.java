/*
 * Maps playlist ids to Playlist objects and reads or writes the whole map as one dictionary, whose
 * keys are the ids and whose values are each playlist's own dictionary.
 */
package com.valletra.model;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PlaylistCollection {

	private Map playlists = new HashMap();
	
	public Map getMap() {
		return playlists;
	}

	public void readFrom(NSDictionary plist) {
		String[] ids = plist.allKeys();
		// Clearing first makes readFrom a full replacement rather than a merge.
		playlists.clear();
		for (String id : ids) {
			NSObject p = plist.objectForKey(id);
			Playlist playlist = new Playlist();
			playlists.put(id, playlist);
			playlist.readFrom((NSDictionary)p);
			playlist.setId(id);
		}
	}
	
	public NSDictionary toPlist() {
		NSDictionary plist = new NSDictionary();
		Set ids = playlists.keySet();
		for (Object id : ids) {
			plist.put((String)id, ((Playlist)playlists.get(id)).toPlist());
		}
		return plist;
	}
}
