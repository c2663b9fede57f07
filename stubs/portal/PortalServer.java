/*
 * Stand-in for the portal's web servers, which can't be had here: www.portal.example (news,
 * news detail, výberové konania, version, pictures), www.files.example and www.infoportal.example.
 * It answers from the data in stubs/data. The app reaches it through the JVM's proxy setting
 * (http.proxyHost/http.proxyPort), so NewsSourceURL keeps its addresses.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PortalServer implements HttpHandler {
	private static HttpServer server;
	private final File data;

	PortalServer(File data) {
		this.data = data;
	}

	/**
	 * Starts the stand-in once per JVM on a free loopback port and points the JVM's proxy setting
	 * at it.
	 */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new PortalServer(new File("stubs/data")));
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		// Through a proxy the request URI is absolute: only its path and query count.
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		try {
			if (path.equals("/sysdev/smartphone_news.php")) {
				send(exchange, 200, news(query).toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/sysdev/smartphone_news_detail_2.php")) {
				JSONObject detail = detail(query.get("id_onServer"));
				if (detail == null) {
					// as a web page would, the error comes as text with status 200
					send(exchange, 200, "Správa neexistuje".getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, detail.toString().getBytes(StandardCharsets.UTF_8));
				}
			} else if (path.equals("/sysdev/smartphone_vyberko_2.php")) {
				send(exchange, 200, read("vyberko.json"));
			} else if (path.equals("/sysdev/smartphone_version.php")) {
				send(exchange, 200, read("version.txt"));
			} else if (path.startsWith("/data/att/")) {
				File picture = new File(data, "att/" + new File(path).getName());
				if (picture.isFile()) {
					send(exchange, 200, Files.readAllBytes(picture.toPath()));
				} else {
					send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
				}
			} else {
				send(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
			}
		} catch (JSONException | NumberFormatException e) {
			send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * newsCount=N&skipItemCount=K[&category=C]: only category C when given, newest first, K
	 * skipped, at most N.
	 */
	private JSONArray news(Map<String, String> query) throws IOException, JSONException {
		JSONArray all = new JSONArray(new String(read("news.json"), StandardCharsets.UTF_8));
		List<JSONObject> chosen = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject news = all.getJSONObject(i);
			if (!query.containsKey("category") || query.get("category").equals(news.getString("category"))) {
				chosen.add(news);
			}
		}
		// Dates are yyyy-MM-dd, so their text sorts as the dates do.
		chosen.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
		int skip = Integer.parseInt(query.getOrDefault("skipItemCount", "0"));
		int count = Integer.parseInt(query.getOrDefault("newsCount", "10"));
		JSONArray page = new JSONArray();
		for (int i = skip; i < chosen.size() && i < skip + count; i++) {
			JSONObject news = new JSONObject();
			for (String key : new String[] {"id_onServer", "title", "description", "pictureURL", "date", "category"}) {
				news.put(key, chosen.get(i).getString(key));
			}
			page.put(news);
		}
		return page;
	}

	/**
	 * @return the detail of the news with this server id, or null when there is none
	 */
	private JSONObject detail(String id) throws IOException, JSONException {
		JSONArray all = new JSONArray(new String(read("news.json"), StandardCharsets.UTF_8));
		for (int i = 0; i < all.length(); i++) {
			JSONObject news = all.getJSONObject(i);
			if (news.getString("id_onServer").equals(id)) {
				JSONObject detail = new JSONObject();
				detail.put("descripton", news.getString("description"));
				detail.put("zdroj", news.getString("zdroj"));
				detail.put("obr", news.getString("pictureURL"));
				return detail;
			}
		}
		return null;
	}

	private byte[] read(String name) throws IOException {
		return Files.readAllBytes(new File(data, name).toPath());
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		return query;
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
