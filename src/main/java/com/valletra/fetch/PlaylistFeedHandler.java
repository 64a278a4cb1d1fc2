/*
 * Fills a Playlist from a YouTube playlist XML feed, acting as a SAX handler. startDocument
 * creates the text buffer and the feed start tag creates the per-entry lists. Tags inside each
 * entry fill the entry fields, and the entry's end tag copies them into the lists. Text is
 * buffered only inside title and openSearch:totalResults. When the feed closes, the names, IDs and
 * durations are appended to the Playlist.
 */
package com.valletra.fetch;

import com.valletra.model.Playlist;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This XML handler parses the playlist XML feed from YouTube.
 *
 */
public class PlaylistFeedHandler extends DefaultHandler{

    /**
     * Shared by every handler. When false, a yt:state whose name is "restricted" does not mark the
     * entry. Any other yt:state inside an entry, or any yt:state once this is true, marks the
     * entry as restricted.
     */
    public static boolean hideRestricted = false;

    /**
     * Set only by the title and openSearch:totalResults start tags, so characters keeps no other
     * text.
     */
    private boolean inText;

    /**
     * Created in startDocument and emptied after each title or count is read, so the next element
     * starts from an empty buffer.
     */
    private StringBuilder text;

    //playlists
    private List<String> titles;
    private List<String> videoIds;
    private List<String> categories;
    /**
     * Parallel lists: index i in each one describes the same accepted entry. They are created when
     * the feed tag opens.
     */
    private List<Integer> durations;

    /**
     * Supplied by the caller; receives the count, the feed title and, when the feed closes, the
     * collected lists.
     */
    private Playlist info;

    //holder for playlist entries
    private boolean inEntry;
    /**
     * Cleared at each entry start and set by a yt:state or media:rating tag inside that entry.
     */
    private boolean restricted;
    private String entryTitle;
    private String entryVideoId;
    private String entryCategory;
    private int entryDuration;

    public PlaylistFeedHandler(Playlist info) {
        this.info = info;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // The parser may deliver one element's text in several chunks, so chunks are appended
        // rather than assigned.
        if(inText) text.append(ch, start, length);

    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("entry".equals(qName)){
            inEntry = false;
            if(!restricted){
                // Entries with no title, or with no video ID because the player URL did not match,
                // are dropped.
                if(entryTitle != null && entryVideoId != null){
                    titles.add(entryTitle);
                    videoIds.add(entryVideoId);
                    categories.add(entryCategory);
                    durations.add(entryDuration);
                    entryTitle = null;
                    entryVideoId = null;
                    entryCategory = null;
                }
            }
        }
        else if("openSearch:totalResults".equals(qName)){
            inText = false;
            // Integer.parseInt throws NumberFormatException on empty or non-numeric text, which
            // ends the parse.
            info.setCount(Integer.parseInt(text.toString()));
            text.setLength(0);
        }
        else if("title".equals(qName)){
            inText = false;
            // A title outside any entry is the feed's own title; inside an entry it is that
            // video's title.
            if(inEntry) entryTitle = text.toString();
            else info.setTitle(text.toString());
            text.setLength(0);
        }
        else if("feed".equals(qName)){
            // addAll appends to whatever lists the Playlist already holds; the handler then drops
            // its own references.
            info.getVideoNames().addAll(titles);
            titles = null;
            info.getVideoIds().addAll(videoIds);
            videoIds = null;
            info.getDurations().addAll(durations);
            durations = null;
        }
    }

    @Override
    public void startDocument() {
        inText = false;
        inEntry = false;
        text = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) {
        if("feed".equals(qName)){
            titles = new ArrayList<String>();
            videoIds = new ArrayList<String>();
            categories = new ArrayList<String>();
            durations = new ArrayList<Integer>();
        }
        else if("title".equals(qName)){
            inText = true;
        }
        else if("openSearch:totalResults".equals(qName)){
            inText = true;
        }
        else if ("entry".equals(qName)){
            inEntry = true;
            restricted = false;
            entryTitle = null;
            entryVideoId = null;
            entryCategory = null;
            entryDuration = 0;
        }
        else if ("media:player".equals(qName)){
            if(inEntry){
                // Get the link for the video.
                String url = attributes.getValue("url");
                if(url != null && url.length() >= 42 && url.substring(0, 31).equals("http://www.youtube.com/watch?v=")){
                    entryVideoId = url.substring(31, 42);
                }
            }
        }
        else if("yt:state".equals(qName)){
            // Handle restricted videos.
            if("restricted".equals(attributes.getValue("name")) && !hideRestricted){
                // Video ID for this video is not displayed.
            }else{
                if(inEntry){
                    restricted = true;
                }
            }
        }
        else if("media:rating".equals(qName)){
            // Handle restricted videos.
            if(inEntry){
                // Any media:rating inside an entry excludes that entry.
                restricted = true;
            }
        }
        else if("media:category".equals(qName)){
            if(inEntry) entryCategory = attributes.getValue("label");
        }
        else if("yt:duration".equals(qName)){
            // This is not checked against inEntry, and a missing seconds attribute makes parseInt
            // throw. Each entry start resets the value to 0.
            entryDuration = Integer.parseInt(attributes.getValue("seconds"));
        }
    }
}
