/*
 * Fetches search suggestions from Google's suggestion service as XML and parses them with a fresh
 * instance of this class as the SAX handler. That handler keeps the data attribute of each
 * suggestion element, up to 10 of them. A non-200 response or any I/O or parse failure is thrown
 * to the caller, and the connection is disconnected in every case.
 */
package com.valletra.fetch;

import android.util.Xml;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Loads the suggestion from Google. This URL provides the suggestion format in XML.
 * It uses <code>Xml</code> in Android SDK to parse the feed from Google suggestion service.
 *
 */
public class SuggestionLoader extends DefaultHandler {
    /**
     * Each loadSuggestions call creates its own loader, so lists are never shared between calls.
     */
    private List<String> suggestions;

    public SuggestionLoader() {
        suggestions = new ArrayList<String>();
    }

    public static List<String> loadSuggestions(String words) throws Exception {
        SuggestionLoader loader = new SuggestionLoader();
        String Url = "http://suggestqueries.google.com/complete/search?hl=en&ds=yt&output=toolbar&q="
                + URLEncoder.encode(words, "UTF-8");
        HttpURLConnection conn = null;
        try {
            URL url = new URL(Url);
            conn = (HttpURLConnection) url.openConnection();
            // Both timeouts are 5 seconds; a timeout throws and reaches the caller through the
            // rethrow below.
            conn.setReadTimeout(5000/* milliseconds */);
            conn.setConnectTimeout(5000/* milliseconds */);
            conn.connect();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream stream = conn.getInputStream();
                Xml.parse(stream, Xml.Encoding.UTF_8, loader);
            }else{
                throw new Exception("Error: status message is not 200/OK.");
            }
        }
        catch (Exception e) {
            // Rethrown unchanged, with the disconnect in finally still running.
            throw e;
        } finally {
            if (conn != null) conn.disconnect();
        }

        // An empty list when the response held no suggestion elements.
        return loader.suggestions;
    }

    @Override
    public void startElement(String uri, String localName, String tag,
                             Attributes attributes) {
        // Collect the suggested words, at most 10 of them.
        if (suggestions.size() < 10 && "suggestion".equals(tag)){
            // getValue returns null when the attribute is missing, so a null entry can be added.
            String word = attributes.getValue("data");
            suggestions.add(word);
        }
    }
}
