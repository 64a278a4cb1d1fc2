package com.valletra.fetch;

import com.valletra.model.VideoInfo;
import com.valletra.util.MediaUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the video details from youtube data API version 3.
 *
 */
public class VideoDetailsLoader {
    /**
     * Loads the details of given video from YouTube.
     *
     * @param vid The ID of video need to be loaded
     * @return The loaded video details
     * @throws Exception
     */
    public static VideoInfo loadVideo(String vid) throws Exception {
        String Url = "https://www.googleapis.com/youtube/v3/videos?id=" + vid +
                "&key=YOUR_API_KEY" +
                "&part=snippet,contentDetails,status" +
                "&fields=items(id,snippet,contentDetails,status)";

        JSONObject json = null;
        JSONArray items;

        try {
            json = MediaUtils.fetchJson(Url);
        }
        catch (JSONException e){
            throw new Exception("Parsing Error");
        }
        catch (Exception e) {
            throw new Exception("Error: cannot get video.");
        }
        items = json.optJSONArray("items");
        // An ID that matches no video yields no items and is reported as invalid.
        if(items == null || items.length() == 0) throw new Exception("Error: invalid video ID.");
        VideoInfo info = new VideoInfo();
        JSONObject snippet,status,contentDetails;
        snippet = items.getJSONObject(0).getJSONObject("snippet");
        status = items.getJSONObject(0).getJSONObject("status");
        contentDetails = items.getJSONObject(0).getJSONObject("contentDetails");
        info.setTitle(snippet.getString("title"));
        info.setDescription(snippet.getString("description"));
        // Stores the requested ID, not the id field of the response.
        info.setVideoId(vid);
        info.setEmbedable(status.getBoolean("embeddable"));
        info.setDuration(MediaUtils.parseIsoDuration(contentDetails.getString("duration")));
        // optJSONObject gives null when regionRestriction is absent. The flag is whatever
        // isRegionRestricted returns for that value.
        info.setRestricted(MediaUtils.isRegionRestricted(contentDetails.optJSONObject("regionRestriction")));
        // True only when regionRestriction is absent or JSON null.
        info.setSyndicate(contentDetails.isNull("regionRestriction"));
        return info;
    }
}
