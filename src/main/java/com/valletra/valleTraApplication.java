/*
 * Application object that keeps process-wide state: the main and trash playlist collections, each
 * loaded from and saved to a property-list file in private storage, and user settings kept in the
 * default SharedPreferences. onCreate loads both collections and the settings, then detects the
 * device type and passes that flag into static fields of PlaylistFeedHandler and PlaylistLoader.
 * Each save method must run after its matching load, because until then the collection field is
 * null. Settings are written back only through savePreferences.
 */
package com.valletra;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;
import com.valletra.fetch.PlaylistFeedHandler;
import com.valletra.fetch.PlaylistLoader;
import com.valletra.model.PlaylistCollection;

import java.io.File;

public class valleTraApplication extends Application {

	private PlaylistCollection playlists;
	private PlaylistCollection trashPlaylists;

	private int topViewedPeriod;
	private int topViewedCategory;
	private boolean contPlay;
	private boolean autoFullscreen; // auto jump to full screen
	private boolean rewinding;
	private boolean passcodeProtected; // passcode protection enabled
	private String passcode; // the passcode to lock the app
	// has to be determined at run time
	private boolean kindleDevice; // is running on a Kindle Fire or Nabi device

	public PlaylistCollection getPlaylists() {
		return playlists;
	}

	public void setTopViewedPeriod(int topViewedPeriod) {
		this.topViewedPeriod = topViewedPeriod;
	}

	public void setPasscode(String passcode) {
		this.passcode = passcode;
	}

	public void setContPlay(boolean contPlay) {
		this.contPlay = contPlay;
	}

	public PlaylistCollection getTrashPlaylists() {
		return trashPlaylists;
	}

	public void setTopViewedCategory(int topViewedCategory) {
		this.topViewedCategory = topViewedCategory;
	}

	public void setAutoFullscreen(boolean autoFullscreen) {
		this.autoFullscreen = autoFullscreen;
	}

	public int getTopViewedPeriod() {
		return topViewedPeriod;
	}

	public void setRewinding(boolean rewinding) {
		this.rewinding = rewinding;
	}

	public int getTopViewedCategory() {
		return topViewedCategory;
	}

	public void setPasscodeProtected(boolean passcodeProtected) {
		this.passcodeProtected = passcodeProtected;
	}

	/**
	 * Besides storing the flag, this copies it into two static fields of other classes, so the
	 * value affects code in those classes as well.
	 */
	public void setKindleDevice(boolean kindleDevice) {
		this.kindleDevice = kindleDevice;
		PlaylistFeedHandler.hideRestricted = kindleDevice;
		PlaylistLoader.strictRegion = kindleDevice;
	}

	public boolean isContPlay() {
		return contPlay;
	}

	public boolean isAutoFullscreen() {
		return autoFullscreen;
	}

	public boolean isRewinding() {
		return rewinding;
	}

	public boolean isPasscodeProtected() {
		return passcodeProtected;
	}

	public String getPasscode() {
		return passcode;
	}

	public boolean isKindleDevice() {
		return kindleDevice;
	}
	
	/**
	 * The keys match those in savePreferences, and each default applies when nothing has been
	 * saved under that key.
	 */
	public void loadPreferences() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		this.setTopViewedPeriod(preferences.getInt("topviewedperiod", 0));
		this.setTopViewedCategory(preferences.getInt("topviewedcategory", 4));
		this.setContPlay(preferences.getBoolean("contplay", true));
		this.setRewinding(preferences.getBoolean("rewinding", false));
		this.setAutoFullscreen(preferences.getBoolean("autofullscreen", true));
		this.setPasscodeProtected(preferences.getBoolean("passcodeprotected", false));
		this.setPasscode(preferences.getString("passcode", ""));
	}
	
	public void savePreferences() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("topviewedperiod", this.getTopViewedPeriod());
		editor.putInt("topviewedcategory", this.getTopViewedCategory());
		editor.putBoolean("contplay", this.isContPlay());
		editor.putBoolean("rewinding", this.isRewinding());
		editor.putBoolean("autofullscreen", this.isAutoFullscreen());
		editor.putBoolean("passcodeprotected", this.isPasscodeProtected());
		editor.putString("passcode", this.getPasscode());
		// commit writes synchronously, and its boolean result is not checked.
		editor.commit();
	}

	public void loadPlaylist() {
		// A fresh collection is created before reading, so a missing file gives an empty
		// collection and a failed parse keeps whatever was read before the error.
		playlists = new PlaylistCollection();
		try {
			if (getFileStreamPath("playlist.plist").exists()) {
				NSDictionary plist = (NSDictionary)PropertyListParser.parse(openFileInput("playlist.plist")); 
				playlists.readFrom(plist);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The unreadable file is kept aside, so that the next save does not write over it.
			getFileStreamPath("playlist.plist").renameTo(getFileStreamPath("playlist.plist.bad"));
		}
	}
	
	public void savePlaylist() {
		File f = getFileStreamPath("playlist.plist");
		try {
			// Writes the whole collection and replaces the file; errors are only printed, so the
			// caller is not told when a save fails.
			PropertyListParser.saveAsXML(playlists.toPlist(), f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void loadTrash() {
		// Same pattern as loadPlaylist, applied to the trash file.
		trashPlaylists = new PlaylistCollection();
		try {
			if (getFileStreamPath("trash.plist").exists()) {
				NSDictionary plist = (NSDictionary)PropertyListParser.parse(openFileInput("trash.plist")); 
				trashPlaylists.readFrom(plist);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The unreadable file is kept aside, so that the next save does not write over it.
			getFileStreamPath("trash.plist").renameTo(getFileStreamPath("trash.plist.bad"));
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		loadPlaylist();
		loadTrash();
		loadPreferences();
		
	    // The flag is chosen from Build.MANUFACTURER and Build.MODEL: two manufacturer names, each
	    // paired with a model name or model prefix, set it to true. Any other device sets it to
	    // false, which still goes through setKindleDevice, so the static fields are written either
	    // way.
	    if (android.os.Build.MANUFACTURER.equals("Amazon") && 
	    		(android.os.Build.MODEL.equals("Kindle Fire") || android.os.Build.MODEL.startsWith("KF"))) {
	    	setKindleDevice(true);
	    } else if (android.os.Build.MANUFACTURER.equals("FUHU") && android.os.Build.MODEL.startsWith("NABI")) {
	    	setKindleDevice(true);
	    } else {
	    	setKindleDevice(false);
	    }

	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		savePreferences();
	}
	
	/**
	 * Same as savePlaylist for the trash collection, and it needs loadTrash to have run first.
	 */
	public void saveTrash() {
		File f = getFileStreamPath("trash.plist");
		try {
			PropertyListParser.saveAsXML(trashPlaylists.toPlist(), f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
