package com.valletra.fetch;

import com.valletra.model.PlaylistSummary;
import com.valletra.util.MediaUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search YouTube playlists based on the given key words. It uses the data API version 3 to do
 * the fetching and parsing works.
 *
 */
public class PlaylistSearch {

    /**
     * Searches playlists by words.
     *
     * @param words The queries
     * @return The list of matched playlists
     * @throws Exception
     */
    public static List<PlaylistSummary> searchPlaylists(String words) throws Exception {
        List<PlaylistSummary> rs = new ArrayList<PlaylistSummary>();
        // Encodes the query so spaces and '&' in the words cannot break the query string; a space
        // becomes '+'.
        words = URLEncoder.encode(words, "UTF-8");
        String Url = "https://www.googleapis.com/youtube/v3/search?" +
                "q=" + words +
                "&key=YOUR_API_KEY" +
                "&part=id,snippet" +
                "&fields=items(id/playlistId,snippet/title)" +
                "&maxResults=50" +
                "&safeSearch=moderate" +
                "&type=playlist";

        JSONObject json = null;
        JSONArray items;

        try {
            json = MediaUtils.fetchJson(Url);
        }
        catch (JSONException e){
            throw new Exception("Parsing Error");
        }
        catch (Exception e) {
            throw new Exception("Error: cannot get playlists.");
        }
        items = json.getJSONArray("items");
        for(int i = 0; i < items.length(); i++){
            PlaylistSummary entry = new PlaylistSummary();
            JSONObject item = items.getJSONObject(i);
            entry.setTitle(item.getJSONObject("snippet").getString("title"));
            entry.setPid(item.getJSONObject("id").getString("playlistId"));
            rs.add(entry);
        }

        // With no playlists found, the second request is skipped. This also keeps deleteCharAt off
        // an empty builder.
        if(rs.size() == 0) return rs;
        //----------------------------------------------------------
        Url = "https://www.googleapis.com/youtube/v3/playlists?" +
                "key=YOUR_API_KEY" +
                "&part=id,contentDetails" +
                "&fields=items(id,contentDetails)" +
                "&maxResults=50";

        // All found IDs, at most 50 because of maxResults, go into one playlists request as a
        // comma list.
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < rs.size(); i++)
            sb.append(rs.get(i).getPid() + ",");
        sb.deleteCharAt(sb.length() - 1);
        Url += "&id=" + sb;
        //----------------------------------------------------------
        try {
            json = MediaUtils.fetchJson(Url);
        }
        catch (JSONException e){
            throw new Exception("Parsing Error");
        }
        catch (Exception e) {
            throw new Exception("Error: cannot get playlists.");
        }
        items = json.getJSONArray("items");
        // Counts are matched to results by id; a result missing from the response, e.g. a private
        // or deleted playlist, keeps a count of 0.
        for(int i = 0; i < items.length(); i++){
            JSONObject item = items.getJSONObject(i);
            String id = item.getString("id");
            for(PlaylistSummary entry : rs)
                if(entry.getPid().equals(id))
                    entry.setCount(item.getJSONObject("contentDetails").getInt("itemCount"));
        }

        return rs;
    }
}
