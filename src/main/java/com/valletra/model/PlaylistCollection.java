package com.valletra.model;

import com.a.a.h;
import com.a.a.j;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PlaylistCollection {

	private Map playlists = new HashMap();
	
	public Map getPlaylists() {
		return playlists;
	}

	public void readFrom(h plist) {
		String[] ids = plist.a();
		playlists.clear();
		for (String id : ids) {
			j p = plist.a(id);
			Playlist playlist = new Playlist();
			playlists.put(id, playlist);
			playlist.readFrom((h)p);
			playlist.setId(id);
		}
	}
	
	public h toPlist() {
		h plist = new h();
		Set ids = playlists.keySet();
		for (Object id : ids) {
			plist.a((String)id, ((Playlist)playlists.get(id)).toPlist());
		}
		return plist;
	}
}
