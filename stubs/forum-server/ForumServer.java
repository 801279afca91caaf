// Stand-in for the forum server that the app's forum modules talk to; it runs on the JDK alone.
// Start: java stubs/forum-server/ForumServer.java [port, default 8080] [data file, default
// stubs/forum-server/forum-data.txt]. Tests start it in-process on port 0.
// It answers GET config and statistics, and POST signin and signout with the form fields userName
// and password, as JSON {"success": ..., "message": ..., "data": ...}. Statistics are counted from
// the data and the members signed in; guests are not tracked, so no guest count is sent.
package forumserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ForumServer {
	public final Map<String, String> config = new LinkedHashMap<>();
	/** Each record as in the data file: member|id|name|password|avatar URL. */
	public final List<String[]> members = new ArrayList<>();
	public final List<String[]> threads = new ArrayList<>();
	/** post|id|thread id|member id|text. */
	public final List<String[]> posts = new ArrayList<>();
	/** The ids of the members signed in. */
	public final Set<String> online = new HashSet<>();
	private final HttpServer server;

	public ForumServer(int port, Path data) throws IOException {
		for (String line : Files.readAllLines(data)) {
			String[] record = line.split("\\|", -1);
			switch (record[0]) {
				case "config" -> config.put(record[1], record[2]);
				case "member" -> members.add(record);
				case "thread" -> threads.add(record);
				case "post" -> posts.add(record);
				default -> { }
			}
		}
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path data = Path.of(args.length > 1 ? args[1] : "stubs/forum-server/forum-data.txt");
		System.out.println("Forum server at http://localhost:" + new ForumServer(port, data).port() + "/");
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] parts = pair.split("=", 2);
			if (parts.length == 2) form.put(parts[0], URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
		}
		String[] member = members.stream().filter(m -> m[2].equals(form.get("userName")) && m[3].equals(form.get("password")))
				.findFirst().orElse(null);
		switch (path) {
			case "/config" -> {
				StringBuilder data = new StringBuilder();
				config.forEach((flag, value) -> data.append(data.length() == 0 ? "" : ",").append(quote(flag)).append(':').append(quote(value)));
				answer(exchange, 200, "{" + data + "}", null);
			}
			case "/signin" -> {
				if (member == null) {
					answer(exchange, 403, null, "Wrong user name or password");
				} else {
					online.add(member[1]);
					String avatar = member[4].isEmpty() ? "" : ",\"avatarUrl\":" + quote(member[4]);
					answer(exchange, 200, "{\"userId\":" + quote(member[1]) + ",\"userName\":" + quote(member[2]) + avatar + "}", null);
				}
			}
			case "/signout" -> {
				if (member == null || !online.remove(member[1])) {
					answer(exchange, 403, null, "Not signed in");
				} else {
					answer(exchange, 200, "{}", null);
				}
			}
			case "/statistics" -> {
				long active = posts.stream().map(p -> p[3]).distinct().count();
				answer(exchange, 200, "{\"totalThreads\":" + threads.size() + ",\"totalPosts\":" + posts.size()
						+ ",\"totalMembers\":" + members.size() + ",\"activeMembers\":" + active
						+ ",\"totalOnline\":" + online.size() + "}", null);
			}
			default -> answer(exchange, 404, null, "Unknown request: " + path);
		}
	}

	private static void answer(HttpExchange exchange, int status, String data, String message) throws IOException {
		String json = "{\"success\":" + (status == 200) + (message == null ? "" : ",\"message\":" + quote(message))
				+ (data == null ? "" : ",\"data\":" + data) + "}";
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
