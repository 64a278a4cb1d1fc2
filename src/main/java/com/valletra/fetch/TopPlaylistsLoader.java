package com.valletra.fetch;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListParser;
import com.valletra.model.PlaylistSummary;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the top playlists by categories from the Given URL. The result are serialized
 * as a property list and can be easily de-serialized into plain object to read.
 *
 */
public class TopPlaylistsLoader {

    /**
     * Loads the top playlists of given category and time independence.
     *
     * @param category The category ID in number.
     * @param period The time independence, it can be DAY(0), WEEK(1) and MONTH(2)
     * @return The list of top playlists in specified category and period.
     * @throws Exception
     */
    public static List<PlaylistSummary> loadTopPlaylists(int period, int category) throws Exception {
        // period indexes this array: 0, 1 and 2 map to D, W and M. Any other value throws
        // ArrayIndexOutOfBoundsException before a connection is opened.
        String[] types = {"D","W","M"};
        String Url = "http://www.toplists.example/TopViewedQueryServlet?" +
                "category=" + category +
                "&type=" + types[period];

        HttpURLConnection conn = null;
        List<PlaylistSummary> rs;
        try {
            URL url = new URL(Url);
            conn = (HttpURLConnection) url.openConnection();
            // Connecting and reading each give up after 5 s with SocketTimeoutException.
            conn.setReadTimeout(5000/* milliseconds */);
            conn.setConnectTimeout(5000/* milliseconds */);
            conn.connect();
            // Any status other than 200 is an error, and the body is not read.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream stream = conn.getInputStream();
                NSObject[] rows = ((NSArray) PropertyListParser.parse(stream)).getArray();
                rs = new ArrayList<PlaylistSummary>();
                for(NSObject value : rows){
                    NSDictionary row = (NSDictionary) value;
                    PlaylistSummary entry = new PlaylistSummary();
                    entry.setTitle(((NSString)row.objectForKey("title")).toString());
                    entry.setCount(((NSNumber) row.objectForKey("count")).intValue());
                    entry.setPid(((NSString)row.objectForKey("pid")).toString());
                    rs.add(entry);
                }
            }else{
                throw new Exception("Error: cannot get playlists. please try later.");
            }
        }
        catch (Exception e) {
            // Rethrown unchanged so callers see the original message. The finally block still
            // runs.
            throw e;
        } finally {
            // Runs on success and on every failure path, including timeouts.
            if (conn != null) conn.disconnect();
        }

        return rs;
    }
}
