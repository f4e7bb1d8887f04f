/*
 * Stand-in for the app's API server, which can't be had here: a small HTTP server on this
 * machine's loopback that loads a data file at its start (articles with their clip,
 * contributions, chat tasks, pending pushes per app id) and answers the app's requests from it.
 * Pushes are handed out once. Sign-in is a plain stand-in: any non-empty name logs in as itself.
 * Run: ApiServer <port> <data file>
 */
package stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {
	final ObjectMapper mapper = new ObjectMapper();
	/** the data file's content; a test may change it */
	public final ObjectNode data;
	final HttpServer server;

	public ApiServer(int port, File dataFile) throws IOException {
		data = (ObjectNode) mapper.readTree(dataFile);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new ApiServer(Integer.parseInt(args[0]), new File(args[1]));
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String query = "POST".equals(exchange.getRequestMethod())
				? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
				: exchange.getRequestURI().getRawQuery();
		Map<String, String> params = new HashMap<>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		JsonNode answer = null;
		switch (exchange.getRequestURI().getPath()) {
		case "/article":
			answer = select("articles", "id", params.get("id")).path(0);
			break;
		case "/articles":
			answer = select("articles", "clip", params.get("clip"));
			break;
		case "/contribs":
			answer = select("contribs", "user", "USER".equals(params.get("type")) ? params.get("user") : null);
			break;
		case "/tasks":
			answer = select("tasks", "user", params.get("user"));
			break;
		case "/push":
			ArrayNode pushes = mapper.createArrayNode();
			for (String appId : params.getOrDefault("appIds", "").split(",")) {
				JsonNode waiting = ((ObjectNode) data.path("pushes")).remove(appId);
				if (waiting != null)
					pushes.addAll((ArrayNode) waiting);
			}
			answer = pushes;
			break;
		case "/login":
			String name = params.getOrDefault("name", "");
			answer = name.isEmpty() ? null : mapper.createObjectNode().put("userId", name);
			break;
		}
		byte[] body = answer == null || answer.isMissingNode() ? null : mapper.writeValueAsBytes(answer);
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null)
			exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** The items of the list whose field holds the value; all of them when there is no value. */
	private ArrayNode select(String list, String field, String value) {
		ArrayNode found = mapper.createArrayNode();
		for (JsonNode item : data.path(list)) {
			if (value == null || value.equals(item.path(field).asText()))
				found.add(item);
		}
		return found;
	}
}
