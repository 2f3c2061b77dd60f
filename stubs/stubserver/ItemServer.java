// Small working replacement for the app's item server (backgrounds, shapes and stickers), which
// can't be had here. It lists and serves the image files of a folder on loopback.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Given a folder with background/, shape/ and sticker/ subfolders, answers
 * GET /background|shape|sticker?limit=L&offset=O with the files from offset on, at most limit of
 * them, sorted by name, and serves each file at /files/list/name. Run:
 * java stubserver.ItemServer FOLDER PORT
 */
public class ItemServer {
	private static final List<String> LISTS = Arrays.asList("background", "shape", "sticker");

	/**
	 * Starts on 127.0.0.1 at the port (0 takes a free one); the base of its lists is
	 * "http://127.0.0.1:" + server.getAddress().getPort() + "/".
	 */
	public static HttpServer start(final File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try {
				answer(folder, exchange);
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static void answer(File folder, HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String[] parts = path.split("/");
		if (parts.length == 4 && parts[1].equals("files") && LISTS.contains(parts[2])) {
			File file = new File(new File(folder, parts[2]), parts[3]);
			if (file.isFile() && !parts[3].startsWith(".")) {
				send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
			} else {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
			return;
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		String list = path.substring(1);
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		try {
			if (!LISTS.contains(list)) throw new IllegalArgumentException("unknown list " + list);
			int limit = Integer.parseInt(query.get("limit"));
			int offset = Integer.parseInt(query.get("offset"));
			if (limit < 0 || offset < 0) throw new IllegalArgumentException("negative limit or offset");
			String[] names = new File(folder, list).list();
			if (names == null) names = new String[0];
			Arrays.sort(names);
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + list + "/";
			List<Map<String, String>> data = new ArrayList<Map<String, String>>();
			for (int i = offset; i < names.length && i < offset + limit; i++) {
				Map<String, String> item = new LinkedHashMap<String, String>();
				item.put("id", names[i]);
				item.put("image", base + names[i]);
				item.put(list.equals("sticker") ? "thumbnail" : "thumb", base + names[i]);
				data.add(item);
			}
			reply.put("status", 0);
			reply.put("total_count", names.length);
			reply.put("data", data);
		} catch (RuntimeException e) {
			reply.put("status", 1);
			reply.put("message", String.valueOf(e.getMessage()));
		}
		send(exchange, 200, "application/json", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (raw == null) return map;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) map.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		return map;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("item server: http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}
}
