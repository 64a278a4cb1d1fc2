/*
 * Stand-in, for the tests and the start command, for the outside services the app calls:
 * the YouTube Data API v3 (www.googleapis.com/youtube/v3: search, playlists, playlistItems,
 * videos, videoCategories), the suggestion service (suggestqueries.google.com), the top-lists
 * servlet (www.toplists.example) and the thumbnails (img.youtube.com). Every answer is computed
 * from the request and from stubs/data.json.
 *
 * It is the proxy of the test JVM (http.proxyHost/Port, https.proxyHost/Port): plain requests
 * come with the absolute URL, https ones as CONNECT, answered by TLS with the key that keytool
 * makes in the build. Surefire names it as a JUnit listener, so it starts with the test JVM.
 */
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.notification.RunListener;

public class StubServer extends RunListener {

	private final JSONObject data;
	private final Map<String, JSONObject> playlists = new LinkedHashMap<>();
	private final Map<String, JSONObject> videos = new LinkedHashMap<>();
	private final SSLContext tls;

	public StubServer() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data"))), StandardCharsets.UTF_8));
		JSONArray list = data.getJSONArray("playlists");
		for (int i = 0; i < list.length(); i++) playlists.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i));
		list = data.getJSONArray("videos");
		for (int i = 0; i < list.length(); i++) videos.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i));

		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		// The JDK's TLS classes set themselves up now, before Robolectric puts Conscrypt first
		// among the JVM's providers, which they can't set up with.
		tls.createSSLEngine();

		ServerSocket server = new ServerSocket(Integer.getInteger("http.proxyPort"), 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(() -> {
			while (true) {
				try {
					Socket socket = server.accept();
					Thread worker = new Thread(() -> serve(socket));
					worker.setDaemon(true);
					worker.start();
				} catch (IOException e) {
					return;
				}
			}
		});
		acceptor.setDaemon(true);
		acceptor.start();
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			String[] request = readHead(s.getInputStream());
			if (request[0].equals("CONNECT")) {
				String host = request[1].split(":")[0];
				s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				s.getOutputStream().flush();
				SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, host, s.getPort(), true);
				ssl.setUseClientMode(false);
				request = readHead(ssl.getInputStream());
				answer(ssl.getOutputStream(), host, request[1]);
				ssl.close();
			} else {
				String url = request[1].substring(request[1].indexOf("//") + 2);
				int slash = url.indexOf('/');
				answer(s.getOutputStream(), url.substring(0, slash), url.substring(slash));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Reads a request head and returns its method and target. */
	private static String[] readHead(InputStream in) throws IOException {
		StringBuilder head = new StringBuilder();
		int c;
		while ((c = in.read()) != -1) {
			head.append((char) c);
			if (head.length() >= 4 && head.substring(head.length() - 4).equals("\r\n\r\n")) break;
		}
		return head.toString().split(" ");
	}

	private void answer(OutputStream out, String host, String target) throws Exception {
		int q = target.indexOf('?');
		String path = q < 0 ? target : target.substring(0, q);
		Map<String, String> params = new HashMap<>();
		if (q >= 0) {
			for (String pair : target.substring(q + 1).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		int status = 200;
		String type = "application/json; charset=UTF-8";
		byte[] body;
		try {
			// Requests are answered whether or not part and key are given; the YouTube Data API
			// requires part on each of these resources and refuses calls with neither a key nor
			// authorization.
			if (host.equals("www.googleapis.com") && path.startsWith("/youtube/v3/")) {
				body = youtube(path.substring(12), params).toString().getBytes(StandardCharsets.UTF_8);
			} else if (host.equals("suggestqueries.google.com") && path.equals("/complete/search")) {
				type = "text/xml; charset=UTF-8";
				body = suggestions(params.get("q")).getBytes(StandardCharsets.UTF_8);
			} else if (host.equals("www.toplists.example") && path.equals("/TopViewedQueryServlet")) {
				type = "text/xml; charset=UTF-8";
				body = topPlaylists(params.get("category"), params.get("type")).getBytes(StandardCharsets.UTF_8);
			} else if (host.equals("img.youtube.com") && path.matches("/vi/[^/]+/2\\.jpg") && videos.containsKey(path.split("/")[2])) {
				// A PNG, sent as image/png, answers the .jpg path, where img.youtube.com serves a
				// JPEG.
				type = "image/png";
				body = thumbnail(path.split("/")[2]);
			} else {
				throw new IllegalStateException("404 Not Found");
			}
		} catch (IllegalStateException e) {
			// Errors come back as plain text, where the YouTube Data API answers with a JSON error
			// object.
			status = Integer.parseInt(e.getMessage().substring(0, 3));
			body = e.getMessage().getBytes(StandardCharsets.UTF_8);
			type = "text/plain";
		}
		out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
				+ "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.flush();
	}

	/** The ids of a required filter parameter; without one the API answers 400. */
	private static String[] ids(Map<String, String> params, String name) {
		String value = params.get(name);
		if (value == null || value.isEmpty()) throw new IllegalStateException("400 No filter selected: " + name);
		return value.split(",");
	}

	private JSONObject youtube(String resource, Map<String, String> params) throws Exception {
		JSONArray items = new JSONArray();
		JSONObject result = new JSONObject().put("items", items);
		// maxResults is used uncapped, while the YouTube Data API accepts only 0 to 50 for search
		// and playlistItems.
		int max = params.containsKey("maxResults") ? Integer.parseInt(params.get("maxResults")) : 5;
		switch (resource) {
		// Only playlists whose titles hold every word are found, and no nextPageToken is given;
		// the real search also finds videos and channels unless type narrows it, and pages its
		// results.
		case "search":
			String[] words = params.getOrDefault("q", "").toLowerCase(Locale.ROOT).split("\\s+");
			for (JSONObject p : playlists.values()) {
				boolean all = true;
				for (String word : words) all &= p.getString("title").toLowerCase(Locale.ROOT).contains(word);
				if (all && items.length() < max) items.put(new JSONObject()
						.put("id", new JSONObject().put("kind", "youtube#playlist").put("playlistId", p.getString("id")))
						.put("snippet", new JSONObject().put("title", p.getString("title"))));
			}
			return result;
		case "playlists":
			for (String id : ids(params, "id")) {
				JSONObject p = playlists.get(id);
				if (p != null) items.put(new JSONObject().put("id", id)
						.put("snippet", new JSONObject().put("title", p.getString("title")))
						.put("contentDetails", new JSONObject().put("itemCount", p.getJSONArray("videos").length())));
			}
			return result;
		case "playlistItems":
			// An unknown playlistId gives an empty list here, where the API answers 404; the page
			// token is a plain offset, so maxResults 5 on 12 videos gives tokens 5 and 10 and none
			// after.
			JSONObject p = playlists.get(ids(params, "playlistId")[0]);
			JSONArray list = p == null ? new JSONArray() : p.getJSONArray("videos");
			int start = params.containsKey("pageToken") ? Integer.parseInt(params.get("pageToken")) : 0;
			for (int i = start; i < Math.min(start + max, list.length()); i++) {
				items.put(new JSONObject().put("contentDetails", new JSONObject().put("videoId", list.getString(i))));
			}
			if (start + max < list.length()) result.put("nextPageToken", String.valueOf(start + max));
			return result;
		case "videos":
			for (String id : ids(params, "id")) {
				JSONObject v = videos.get(id);
				if (v == null) continue;
				JSONObject details = new JSONObject().put("duration", v.getString("duration"));
				for (String rule : new String[]{"allowed", "blocked"}) {
					if (v.has(rule)) details.put("regionRestriction", new JSONObject().put(rule, v.getJSONArray(rule)));
				}
				items.put(new JSONObject().put("id", id)
						.put("snippet", new JSONObject().put("title", v.getString("title"))
								.put("description", v.getString("description")).put("categoryId", v.getString("categoryId")))
						.put("contentDetails", details)
						.put("status", new JSONObject().put("embeddable", v.getBoolean("embeddable"))));
			}
			return result;
		case "videoCategories":
			// Only id is taken; the API also lists categories by regionCode, which here gives 400.
			for (String id : ids(params, "id")) {
				String title = data.getJSONObject("categories").optString(id, null);
				if (title != null) items.put(new JSONObject().put("id", id).put("snippet", new JSONObject().put("title", title)));
			}
			return result;
		default:
			throw new IllegalStateException("404 Not Found");
		}
	}

	/** Toolbar XML of the playlist and video titles that start with the typed text. */
	private String suggestions(String typed) {
		String prefix = typed == null ? "" : typed.toLowerCase(Locale.ROOT);
		Set<String> titles = new LinkedHashSet<>();
		for (Map<String, JSONObject> map : List.of(playlists, videos)) {
			for (JSONObject o : map.values()) {
				if (o.optString("title").toLowerCase(Locale.ROOT).startsWith(prefix)) titles.add(o.optString("title"));
			}
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><toplevel>");
		for (String title : titles) {
			xml.append("<CompleteSuggestion><suggestion data=\"")
					.append(title.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"))
					.append("\"/></CompleteSuggestion>");
		}
		return xml.append("</toplevel>").toString();
	}

	/** A property list of the category position's playlists, most viewed in the period first. */
	private String topPlaylists(String category, String type) throws Exception {
		int period = type == null ? -1 : "DWM".indexOf(type);
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject p : playlists.values()) {
			if (String.valueOf(p.getInt("category")).equals(category)) rows.add(p);
		}
		if (period < 0 || type.length() != 1 || rows.isEmpty()) throw new IllegalStateException("400 Unknown category or type");
		rows.sort((a, b) -> b.optJSONArray("views").optInt(period) - a.optJSONArray("views").optInt(period));
		NSArray array = new NSArray(rows.size());
		for (int i = 0; i < rows.size(); i++) {
			NSDictionary row = new NSDictionary();
			row.put("title", rows.get(i).getString("title"));
			row.put("count", rows.get(i).getJSONArray("videos").length());
			row.put("pid", rows.get(i).getString("id"));
			array.setValue(i, row);
		}
		return array.toXMLPropertyList();
	}

	/** A 120x90 image of one colour, taken from the video id. */
	private static byte[] thumbnail(String videoId) throws IOException {
		BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 120; x++) {
			for (int y = 0; y < 90; y++) image.setRGB(x, y, videoId.hashCode() & 0xFFFFFF);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
}
