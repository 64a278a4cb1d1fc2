/*
 * Builds a Playlist from the YouTube Data API v3. It pages through playlistItems 50 IDs at a time
 * and, for each page, asks the videos endpoint for details, keeping only the videos that pass the
 * embed and region test. Then it fetches the playlist title and turns the most frequent category
 * ID into its title. Every failure surfaces as an Exception with a short message. firstVideoId
 * applies the same test to the first 10 items only.
 */
package com.valletra.fetch;

import android.util.Log;

import com.valletra.model.Playlist;
import com.valletra.util.MediaUtils;
import com.valletra.util.MostFrequentFinder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the playlist details from youtube data API version 3.
 *
 */
public class PlaylistLoader {

    /**
     * Shared by both methods. When false, a video is kept if it is embeddable and
     * isRegionRestricted reports false. When true, its contentDetails must also have no
     * regionRestriction at all.
     */
    public static boolean strictRegion = false;

    /**
     * Loads the details of given playlist from YouTube.
     *
     * @param pid The ID of playlist need to be loaded
     * @return The loaded playlist
     * @throws Exception
     */
    public static Playlist loadPlaylist(String pid) throws Exception {
        Playlist p = new Playlist();
        List<String> names,iDs,cats;
        List<Integer> dus;
        names = new ArrayList<String>();
        iDs = new ArrayList<String>();
        cats = new ArrayList<String>();
        dus = new ArrayList<Integer>();
        // Null asks for the first page; each response's nextPageToken, if present, asks for the
        // next.
        String nextPageToken = null;
        do{
            //--------------------------------------------------------
            String Url = "https://www.googleapis.com/youtube/v3/playlistItems?playlistId=" + pid +
                    "&key=YOUR_API_KEY" +
                    "&part=contentDetails&fields=nextPageToken,items(contentDetails)&maxResults=50";
            if(nextPageToken != null)
                Url += "&pageToken=" + nextPageToken;
            Log.d("valleTra", Url);

            JSONObject json = null;
            JSONArray items;
            List<String> ids;

            // A JSONException becomes "Parsing Error" and any other failure becomes a generic
            // message. In both cases the original exception's message is not passed on.
            try {
                json = MediaUtils.fetchJson(Url);
            }
            catch (JSONException e){
                throw new Exception("Parsing Error");
            }
            catch (Exception e){
                throw new Exception("Error: cannot get playlist.");
            }
            items = json.getJSONArray("items");
            if(json.has("nextPageToken")) nextPageToken = json.optString("nextPageToken");
            else nextPageToken = null;
            ids = new ArrayList<String>();
            for(int i = 0; i < items.length(); i++){
                ids.add(items.getJSONObject(i).getJSONObject("contentDetails").getString("videoId"));
            }
            // An empty page stops paging even if a token came back. It also keeps deleteCharAt
            // below from running on an empty builder.
            if(ids.size() == 0) break;
            //----------------------------------------------------------
            Url = "https://www.googleapis.com/youtube/v3/videos?";
            StringBuilder sb = new StringBuilder();
            for(int i = 0; i < ids.size(); i++)
                sb.append(ids.get(i) + ",");
            // Drops the trailing comma, e.g. "a,b,c," becomes "a,b,c".
            sb.deleteCharAt(sb.length() - 1);
            Url += "id=" + sb +
                    "&key=YOUR_API_KEY" +
                    "&part=snippet,contentDetails,status" +
                    "&fields=items(id,snippet,contentDetails,status)" +
                    "&maxResults=50";
            //----------------------------------------------------------
            try {
                json = MediaUtils.fetchJson(Url);
            }
            catch (JSONException e){
                throw new Exception("Parsing Error");
            }
            catch (Exception e) {
                throw new Exception("Error: cannot get playlist.");
            }
            items = json.getJSONArray("items");
            for(int i = 0; i < items.length(); i++){
                JSONObject snippet,state,contentDetails;
                snippet = items.getJSONObject(i).getJSONObject("snippet");
                state = items.getJSONObject(i).getJSONObject("status");
                contentDetails = items.getJSONObject(i).getJSONObject("contentDetails");
                String title,videoId,category;
                boolean embedable,restrictedRegions,noRegionRestriction;
                int duration;
                title = snippet.getString("title");
                videoId = items.getJSONObject(i).getString("id");
                embedable = state.getBoolean("embeddable");
                restrictedRegions = MediaUtils.isRegionRestricted(contentDetails.optJSONObject("regionRestriction"));
                // isNull is true both when the key is missing and when it holds JSON null.
                noRegionRestriction = contentDetails.isNull("regionRestriction");
                duration = MediaUtils.parseIsoDuration(contentDetails.getString("duration"));
                category = snippet.getString("categoryId");
                // Example: an embeddable video that isRegionRestricted passes but that carries a
                // regionRestriction object is kept when strictRegion is false. It is dropped when
                // strictRegion is true.
                if((embedable && !restrictedRegions && !strictRegion) ||
                        (embedable && !restrictedRegions && noRegionRestriction && strictRegion)){
                    names.add(title);
                    iDs.add(videoId);
                    cats.add(category);
                    dus.add(duration);
                }
            }
        }while(nextPageToken != null);

        // A playlist where no video passes the test is reported as an error, not returned empty.
        if(iDs.size() == 0) throw new Exception("Error: cannot get playlist.");
        p.setVideoNames(names);
        p.setVideoIds(iDs);
        p.setDurations(dus);
        // Holds the most frequent category ID for now. The videoCategories lookup below parses it
        // with Integer.valueOf and replaces it with the category's title.
        p.setCategory(MostFrequentFinder.findMostFrequent(cats));
        // The count is the number of accepted videos, which can be smaller than the playlist's
        // size.
        p.setCount(iDs.size());
        p.setId(pid);
        //----------------------------------------------------------
        String Url = "https://www.googleapis.com/youtube/v3/playlists?id=" + pid +
                "&key=YOUR_API_KEY" +
                "&part=snippet" +
                "&fields=items(snippet(title))";

        JSONObject json = null;
        JSONArray items;

        try {
            json = MediaUtils.fetchJson(Url);
        }
        catch (JSONException e){
            throw new Exception("Parsing Error");
        }
        catch (Exception e){
            throw new Exception("Error: cannot get playlist name.");
        }
        // No items, for example for an unknown playlist ID, is reported as "Parsing Error".
        items = json.optJSONArray("items");
        if(items != null && items.length() > 0){
            p.setTitle(items.getJSONObject(0).getJSONObject("snippet").getString("title"));
        }
        else
            throw new Exception("Parsing Error");
        //----------------------------------------------------------
        Url = "https://www.googleapis.com/youtube/v3/videoCategories?id=" + Integer.valueOf(p.getCategory()) +
                "&key=YOUR_API_KEY" +
                "&part=snippet" +
                "&fields=items(snippet(title))";

        try {
            json = MediaUtils.fetchJson(Url);
        }
        catch (JSONException e){
            throw new Exception("Parsing Error");
        }
        catch (Exception e){
            throw new Exception("Error: cannot get playlist category.");
        }
        items = json.optJSONArray("items");
        if(items != null && items.length()>0){
            // Overwrites the category ID with its readable title. A missing category is also
            // reported as "Parsing Error".
            p.setCategory(items.getJSONObject(0).getJSONObject("snippet").getString("title"));
        }
        else
            throw new Exception("Parsing Error");
        return p;
    }

    /**
     * Gets the video ID of first playable video in the given playlist.
     *
     * @param pid The ID of playlist
     * @return The first playable video ID
     * @throws Exception
     */
    public static String firstVideoId(String pid) throws Exception {
        //----------------------------------------------------------
        String Url = "https://www.googleapis.com/youtube/v3/playlistItems?playlistId=" + pid +
                "&key=YOUR_API_KEY" +
                "&part=contentDetails&fields=items(contentDetails)&maxResults=10";

        JSONObject json = null;
        JSONArray items;
        List<String> ids;

        try {
            json = MediaUtils.fetchJson(Url);
        }
        catch (JSONException e){
            throw new Exception("Parsing Error");
        }
        catch (Exception e){
            throw new Exception("Error: cannot get playlist.");
        }
        items = json.getJSONArray("items");
        ids = new ArrayList<String>();
        for(int i = 0; i < items.length(); i++){
            ids.add(items.getJSONObject(i).getJSONObject("contentDetails").getString("videoId"));
        }
        // An empty playlist gives null here rather than an exception.
        if(ids.size() == 0) return null;
        //----------------------------------------------------------
        Url = "https://www.googleapis.com/youtube/v3/videos?";
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < ids.size(); i++)
            sb.append(ids.get(i) + ",");
        sb.deleteCharAt(sb.length() - 1);
        Url += "id=" + sb +
                "&key=YOUR_API_KEY" +
                "&part=contentDetails,status" +
                "&fields=items(id,contentDetails,status)";
        //----------------------------------------------------------
        try {
            json = MediaUtils.fetchJson(Url);
        }
        catch (JSONException e){
            throw new Exception("Parsing Error");
        }
        catch (Exception e) {
            throw new Exception("Error: cannot get playlist.");
        }
        items = json.getJSONArray("items");
        // The list is reused to hold only the IDs that pass the embed and region test.
        ids.clear();
        for(int i = 0; i < items.length(); i++){
            JSONObject state,contentDetails;
            state = items.getJSONObject(i).getJSONObject("status");
            contentDetails = items.getJSONObject(i).getJSONObject("contentDetails");
            String videoId;
            boolean embedable,restrictedRegions,noRegionRestriction;
            videoId = items.getJSONObject(i).getString("id");
            embedable = state.getBoolean("embeddable");
            restrictedRegions = MediaUtils.isRegionRestricted(contentDetails.optJSONObject("regionRestriction"));
            noRegionRestriction = contentDetails.isNull("regionRestriction");
            if((embedable && !restrictedRegions && !strictRegion) ||
                    (embedable && !restrictedRegions && noRegionRestriction && strictRegion))
                ids.add(videoId);
        }

        // Gives the first accepted ID in the order of the videos response. Null if none of the
        // first 10 playlist items pass, even when later items would.
        if(ids.size() > 0) return ids.get(0);
        else return null;
    }
}
