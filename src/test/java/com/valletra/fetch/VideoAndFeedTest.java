/*
 * Tests the video detail loader, both called directly and through its task, and the SAX handler
 * that turns an Atom playlist feed into a Playlist. The video case checks the title, the
 * description, the toString layout and the embeddable, restricted and syndicate flags, with US as
 * the country. The feed case parses an inline document and checks which entries are kept, with the
 * static hideRestricted switch both off and on.
 */
package com.valletra.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valletra.Calls;
import com.valletra.Wait;
import com.valletra.model.Playlist;
import com.valletra.model.VideoInfo;
import com.valletra.util.MediaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

@RunWith(RobolectricTestRunner.class)
public class VideoAndFeedTest {

	private static List<Object> load(String videoId) {
		Calls calls = new Calls();
		new VideoLoadTask(calls).execute(videoId);
		// Stops on either outcome. A null among the calls means the task failed after sending its
		// message, and a single VideoInfo means it succeeded.
		Wait.until(() -> calls.contains(null) || calls.size() == 1 && calls.get(0) instanceof VideoInfo);
		return calls;
	}

	@Test
	public void videoDetailsComeWithTheirRegionFlags() throws Exception {
		MediaUtils.countryCode = "US";
		VideoInfo video = (VideoInfo) load("count000020").get(0);
		assertEquals("Counting Song 20", video.getTitle());
		assertEquals("Episode 20 of counting", video.getDescription());
		// toString puts each field on its own line after a space, so this fragment pins both the
		// id and the duration in seconds.
		assertTrue(video.toString().contains(" vid=count000020\n duration=200\n"));
		// blocked in the US: restricted, and not free of region restrictions
		assertTrue(video.isEmbedable() && video.isRestricted() && !video.isSyndicate());
		video = VideoDetailsLoader.loadVideo("count000007");
		// count000007 shows the opposite pattern: it cannot be embedded, but it is free of region
		// restrictions.
		assertTrue(!video.isEmbedable() && !video.isRestricted() && video.isSyndicate());

		// An unknown id gives the loader's message and then a null result.
		assertEquals(Arrays.asList("Error: invalid video ID.", null), load("noSuchVideo"));
	}

	/**
	 * Four entries: a plain one, one with a restricted state, one with a rating, and one whose
	 * player URL is on another host.
	 */
	private static final String FEED = "<feed xmlns='http://www.w3.org/2005/Atom' xmlns:openSearch='http://a9.com/-/spec/opensearchrss/1.0/'"
			+ " xmlns:media='http://search.yahoo.com/mrss/' xmlns:yt='http://gdata.youtube.com/schemas/2007'>"
			+ "<title>Songs</title><openSearch:totalResults>4</openSearch:totalResults>"
			+ "<entry><title>Normal</title><media:group><media:category label='Music'>Music</media:category>"
			+ "<media:player url='http://www.youtube.com/watch?v=aaaaaaaaaaa&amp;feature=player'/><yt:duration seconds='61'/></media:group></entry>"
			+ "<entry><title>Limited</title><yt:state name='restricted'/>"
			+ "<media:group><media:player url='http://www.youtube.com/watch?v=bbbbbbbbbbb'/><yt:duration seconds='62'/></media:group></entry>"
			+ "<entry><title>Rated</title><media:group><media:rating>pg</media:rating>"
			+ "<media:player url='http://www.youtube.com/watch?v=ccccccccccc'/><yt:duration seconds='63'/></media:group></entry>"
			+ "<entry><title>Elsewhere</title><media:group><media:player url='http://example.com/watch?v=ddddddddddd'/></media:group></entry>"
			+ "</feed>";

	/**
	 * hideRestricted is static, so it is set before the handler parses. The three lists are given
	 * as empty ArrayLists, and the assertions then read what the handler put in them.
	 */
	private static Playlist parse(boolean hideRestricted) throws Exception {
		PlaylistFeedHandler.hideRestricted = hideRestricted;
		Playlist playlist = new Playlist();
		playlist.setVideoNames(new ArrayList());
		playlist.setVideoIds(new ArrayList());
		playlist.setDurations(new ArrayList());
		SAXParserFactory factory = SAXParserFactory.newDefaultInstance();
		// Namespace awareness is needed because the feed uses elements from the Atom, OpenSearch,
		// media and yt namespaces under prefixes.
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new ByteArrayInputStream(FEED.getBytes(StandardCharsets.UTF_8)), new PlaylistFeedHandler(playlist));
		return playlist;
	}

	@Test
	public void feedFillsThePlaylistAndDropsRestrictedEntries() throws Exception {
		Playlist playlist = parse(false);
		assertEquals("Songs", playlist.getTitle());
		// The count comes from totalResults (4), not from how many entries were kept.
		assertEquals(4, playlist.getCount());
		// Only Normal and Limited remain, so the rated entry and the entry on another host are
		// dropped even with hideRestricted off.
		assertEquals(Arrays.asList("Normal", "Limited"), playlist.getVideoNames());
		// The id is the v parameter alone; the &feature part after it is cut off.
		assertEquals(Arrays.asList("aaaaaaaaaaa", "bbbbbbbbbbb"), playlist.getVideoIds());
		// Durations are read from the seconds attribute, so 61 and 62.
		assertEquals(Arrays.asList(61, 62), playlist.getDurations());
		// With hideRestricted on, the entry with the restricted state is dropped as well.
		assertEquals(Arrays.asList("Normal"), parse(true).getVideoNames());
		// Resets the static switch so later tests see it off.
		PlaylistFeedHandler.hideRestricted = false;
	}
}
