/*
 * Static helpers for network and media data. They download an image into a Bitmap, fetch a URL and
 * parse its body as a JSON object, convert ISO 8601 duration strings to seconds and seconds back
 * to clock text, and check a region-restriction object against the device country. The network
 * calls block the calling thread until a response arrives or a timeout expires.
 */
package com.valletra.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaUtils {

	/**
	 * Read once when the class loads, so a later locale change is not seen unless the field is
	 * reassigned.
	 */
	public static String countryCode = Locale.getDefault().getCountry(); // compared against region restriction lists
	
	/**
	 * Returns null on any failure, including a response that BitmapFactory cannot decode. The
	 * timeouts are 3 s to connect and 5 s per read.
	 */
	public static Bitmap downloadBitmap(String url) {
		Bitmap bmp = null;
		try {
			URL imageUrl = new URL(url);
			URLConnection con = imageUrl.openConnection();
			con.setConnectTimeout(3000);
			con.setReadTimeout(5000);
			try (InputStream is = con.getInputStream()) {
				bmp = BitmapFactory.decodeStream(is);
			}
		} catch (MalformedURLException e) {
			Log.e("valleTra", "Exception loading image, malformed URL", e);
		} catch (IOException e) {
			Log.e("valleTra", "Exception loading image, IO error", e);
		} catch (Exception e) {
			Log.e("valleTra", "Exception loading image, error", e);
		}
		return bmp;
	}
	
	/**
	 * Minutes and seconds always have two digits, and hours appear only when nonzero, without
	 * padding: 125 gives 02:05 and 3725 gives 1:02:05.
	 */
	public static String formatDuration(int seconds) {
		String ret = "";
		int s = seconds % 60;
		int m = (seconds / 60) % 60;
		int h = seconds / 3600;
		String ss = String.valueOf(s);
		if (ss.length() == 1) ss = "0" + ss;
		String sm = String.valueOf(m);
		if (sm.length() == 1) sm = "0" + sm;
		if (h == 0)
			ret = sm + ":" + ss;
		else
			ret = h + ":" + sm + ":" + ss;
		return ret;
	}
    
    /*
     * Returns true when the current country is missing from the "allowed" list,
     * or, without such a list, when it appears in the "blocked" list.
     */
    public static boolean isRegionRestricted(JSONObject jsonRestriction) {
		// A null object, or one with neither list, means not restricted, and when both lists exist
		// only allowed is checked. For example, countryCode DE with allowed [US, CA] returns true.
		if (jsonRestriction != null) {
	    	JSONArray allowArray = jsonRestriction.optJSONArray("allowed");
	    	JSONArray blockArray = jsonRestriction.optJSONArray("blocked");
	    	if (allowArray != null) {
	    		boolean allowed = false;
	    		for (int ii = 0; ii < allowArray.length(); ii ++) {
	    			if (allowArray.optString(ii).equals(countryCode)) allowed = true;
	    		}
	    		if (!allowed) return true;
	    	} else {
	    		if (blockArray != null) {
	    			boolean blocked = false;
	    			for (int ii = 0; ii < blockArray.length(); ii ++) {
		    			if (blockArray.optString(ii).equals(countryCode)) blocked = true;
		    		}
	    			if (blocked) return true;
	    		}
	    	}
		}
    	return false;
    }

    /**
     * Adds each number according to the unit letter that follows it, so PT1H2M5S gives 3600 + 120
     * + 5 = 3725. Letters with no digits before them, and day or week parts, add nothing.
     */
    public static int parseIsoDuration(String isoDuration) {
    	int durationSeconds = 0;
		char[] chars = isoDuration.toCharArray();
		int scale = 0;
		for (int i=0; i<chars.length; i++) {
			if (Character.isDigit(chars[i])) {
				String scaleStr = "";
				scaleStr += chars[i];
				i++;
				while (Character.isDigit(chars[i])) {
					scaleStr += chars[i];
					i++;
				}
				scale = Integer.valueOf(scaleStr);
				if (chars[i] == 'H') {
					durationSeconds = durationSeconds + scale * 3600;
				} else if (chars[i] == 'M') {
					durationSeconds = durationSeconds + scale * 60;
				} else if (chars[i] == 'S') {
					durationSeconds = durationSeconds + scale;
				}
			}
		}
    	return durationSeconds;
    }
    
    public static JSONObject fetchJson(String uri) throws Exception {
	    	HttpURLConnection connection = null;
	    	InputStream request = null;
	    	String result;
	    	try {
	    		connection = (HttpURLConnection)new URL(uri).openConnection();
	    		connection.setReadTimeout(5000);
	    		connection.setConnectTimeout(5000);
	    		connection.connect();
	    		int status = connection.getResponseCode();
	    		// Any status other than 200 ends the call with an exception before the body is
	    		// read.
	    		if (status != HttpURLConnection.HTTP_OK) {
	    			throw new Exception("Error: status message is not 200/OK.");
	    		}
	    		request = connection.getInputStream();
	   			BufferedReader rd = new BufferedReader(new InputStreamReader(request, "UTF-8"));
				String line;
				StringBuilder sb = new StringBuilder();
				while ((line = rd.readLine()) != null) {
					sb.append(line + "\n");
				}
				result = sb.toString();
	    	} finally {
	    		if (request != null) request.close();
	    		if (connection != null) connection.disconnect();
	    	}
			return new JSONObject(result);
    }

}
