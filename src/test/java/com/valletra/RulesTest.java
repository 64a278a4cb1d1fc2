/*
 * Robolectric tests of the app-wide rules. They cover region restriction against a fixed country
 * code, and the device check that turns strict region filtering on when the application starts.
 * They also cover ISO duration parsing and display, and the most-frequent-item helper. The last
 * test checks how a failed playlist request surfaces, both as an exception and through the async
 * task's listener. The country code is static state shared with other tests, so it is set again
 * before each test.
 */
package com.valletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valletra.fetch.PlaylistLoadTask;
import com.valletra.fetch.PlaylistLoader;
import com.valletra.util.MediaUtils;
import com.valletra.util.MostFrequentFinder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Before
	public void setCountry() {
		// Runs before every test because MediaUtils.countryCode is static and other tests may
		// change it. Every expectation below assumes US.
		MediaUtils.countryCode = "US";
	}

	private static boolean barred(String restriction) throws Exception {
		// A null string stands for no restriction object at all and is passed on as null, not
		// parsed.
		return MediaUtils.isRegionRestricted(restriction == null ? null : new JSONObject(restriction));
	}

	@Test
	public void regionRuleBarsByAllowedListFirstThenBlockedList() throws Exception {
		assertFalse(barred(null));
		assertFalse(barred("{\"allowed\":[\"CA\",\"US\"]}"));
		assertTrue(barred("{\"allowed\":[\"DE\"]}"));
		assertTrue(barred("{\"blocked\":[\"GB\",\"US\"]}"));
		assertFalse(barred("{\"blocked\":[\"FR\"]}"));
		// When an allowed list is present it decides. US is listed there, so the same code in the
		// blocked list does not bar it.
		assertFalse(barred("{\"allowed\":[\"US\"],\"blocked\":[\"US\"]}"));
	}

	/**
	 * Sets the shadowed build manufacturer and model, then reruns the application's onCreate so
	 * the static PlaylistLoader.strictRegion flag is worked out again for that device, and reads
	 * the flag back.
	 */
	private static boolean strictOn(String manufacturer, String model) {
		ShadowBuild.setManufacturer(manufacturer);
		ShadowBuild.setModel(model);
		RuntimeEnvironment.getApplication().onCreate();
		return PlaylistLoader.strictRegion;
	}

	@Test
	public void strictRegionOnKindleAndNabiKeepsOnlyUnrestrictedVideos() throws Exception {
		assertTrue(strictOn("Amazon", "Kindle Fire"));
		assertTrue(strictOn("Amazon", "KFTT"));
		assertTrue(strictOn("FUHU", "NABI2-NV7A"));
		assertFalse(strictOn("Amazon", "Echo"));
		assertFalse(strictOn("Google", "Pixel"));
		// The last call above left strict mode off, so 57 is the unfiltered count. Turning it on
		// again below drops the count to 55.
		assertEquals(57, PlaylistLoader.loadPlaylist("PLcountingSongs").getCount());
		strictOn("Amazon", "KFTT");
		// the videos allowed in the US, or blocked only elsewhere, are left out too
		List ids = PlaylistLoader.loadPlaylist("PLcountingSongs").getVideoIds();
		assertEquals(55, ids.size());
		assertFalse(ids.contains("count000030") || ids.contains("count000040"));
	}

	@Test
	public void durationsParseFromIsoAndFormatWithHoursOnlyWhenNeeded() {
		// 3723 = 1·3600 + 2·60 + 3. Parts that are absent count as zero, so PT10M gives 600.
		assertEquals(3723, MediaUtils.parseIsoDuration("PT1H2M3S"));
		assertEquals(600, MediaUtils.parseIsoDuration("PT10M"));
		assertEquals(45, MediaUtils.parseIsoDuration("PT45S"));
		// Hours appear only when there are some. Without hours the minutes are padded to two
		// digits, so 5 seconds shows as 00:05. With hours the first field is not padded, as in
		// 1:02:03.
		assertEquals("1:02:03", MediaUtils.formatDuration(3723));
		assertEquals("10:00", MediaUtils.formatDuration(600));
		assertEquals("00:05", MediaUtils.formatDuration(5));
	}

	@Test
	public void mostFrequentItemWinsAndEmptyListHasNone() {
		// "27" occurs twice and every other value once. An empty list gives null rather than
		// throwing.
		assertEquals("27", MostFrequentFinder.findMostFrequent(Arrays.asList("10", "27", "28", "27")));
		assertNull(MostFrequentFinder.findMostFrequent(Collections.emptyList()));
	}

	@Test
	public void serviceErrorGivesLoaderMessageThenNullResult() throws Exception {
		// an empty id is a request without its filter, which the service answers with 400
		try {
			PlaylistLoader.loadPlaylist("");
			throw new AssertionError("no error");
		} catch (Exception e) {
			// The loader fails with exactly this message, and the task then passes the same text
			// on.
			assertEquals("Error: cannot get playlist.", e.getMessage());
		}
		Calls calls = new Calls();
		// The task hands over the message first and then a null result, so the listener gets
		// exactly two calls.
		new PlaylistLoadTask(calls).execute("");
		// The task posts back to the paused main looper, so Wait keeps running that looper until
		// both calls have arrived.
		Wait.until(() -> calls.size() == 2);
		assertEquals(Arrays.asList("Error: cannot get playlist.", null), calls);
	}
}
