// Stand-in for the game's own servers (a game's server is not rebuilt): the news and the device
// registration, on 127.0.0.1 port 80. stubs/hosts points the code's host names here.
// Runs alone with: java stubs/server/gameserver/GameServer.java
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {
	private static GameServer running;

	/** The news text that /solNews.php serves; while it is missing, that page answers 404. */
	public volatile Path newsFile = Paths.get("stubs/server/solNews.txt");
	private final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();

	/** Starts the server once; later calls give the running one. */
	public static synchronized GameServer start() throws IOException {
		if (running == null) {
			running = new GameServer();
		}
		return running;
	}

	private GameServer() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Each registration's query (di, ot, l, p, t), in the order they came. */
	public List<Map<String, String>> registrations() {
		return registrations;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int code = 200;
		byte[] body;
		if (path.equals("/solNews.php") && Files.exists(newsFile)) {
			body = Files.readAllBytes(newsFile);
		} else if (path.equals("/rdv.php")) {
			Map<String, String> query = new LinkedHashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			registrations.add(query);
			System.out.println("registration: " + query);
			body = "OK".getBytes(StandardCharsets.UTF_8);
		} else {
			code = 404;
			body = "Not found".getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Game server stand-in on http://127.0.0.1:80 (/solNews.php, /rdv.php)");
	}
}
