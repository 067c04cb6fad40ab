/*
 * Stand-in for the SDK maker's servers (accounts, pay, logs, the FN services) and Facebook's Graph, which cannot be
 * had here. One small HTTP server on loopback, answering from in-memory state and from the data that the run or the
 * test gives it. Tests and the start example start it; nothing else does. Starting it sets the one setting, the
 * system property "welvaren.server", to its base URL, and the SDK sends all its server calls there. Each request
 * answered is printed as one line "backend <method> <path> <field>=<value> ..." (cut at 200 characters).
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import org.json.JSONObject;

public final class Backend {
	/** The setting that points the SDK's server calls at a base URL ending in "/". */
	public static final String SETTING = "welvaren.server";

	public interface Handler {
		Reply handle(Request request) throws Exception;
	}

	public static final class Request {
		public final String method;
		/** The path without its leading "/". */
		public final String path;
		/** Query and form parameters in order; a repeated name keeps every value. */
		public final Map<String, List<String>> params = new LinkedHashMap<>();
		public final Map<String, List<String>> headers;
		public final byte[] body;
		public final String remoteAddress;

		Request(HttpExchange ex, byte[] body) {
			this.method = ex.getRequestMethod();
			this.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
			this.headers = ex.getRequestHeaders();
			this.body = body;
			this.remoteAddress = ex.getRemoteAddress().getAddress().getHostAddress();
			parse(ex.getRequestURI().getRawQuery());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void parse(String query) {
			if (query == null || query.isEmpty()) {
				return;
			}
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
			}
		}

		/** The last value of a parameter (the SDK repeats some), or null. */
		public String param(String name) {
			List<String> values = params.get(name);
			return values == null || values.isEmpty() ? null : values.get(values.size() - 1);
		}

		public String header(String name) {
			List<String> values = headers.get(name);
			return values == null || values.isEmpty() ? null : values.get(0);
		}
	}

	public static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		public Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	public static Reply json(Object json) {
		return new Reply(200, "application/json; charset=utf-8", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
	}

	public static Reply text(int status, String text) {
		return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static Backend current;

	/** Data that the run or test gave (empty object when none). */
	public final JSONObject data;
	/** Every request received, in order, for the areas that only record (logs). */
	public final List<Request> received = new ArrayList<>();
	private final Map<String, Handler> routes = new ConcurrentHashMap<>();
	private final HttpServer server;

	private Backend(JSONObject data) throws Exception {
		this.data = data == null ? new JSONObject() : data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in backend");
			t.setDaemon(true);
			return t;
		}));
		server.createContext("/", this::serve);
		// Each area's endpoints, one line each.
		NetcheckEndpoints.register(this);
		SocialEndpoints.register(this);
		FnEndpoints.register(this);
		LogEndpoints.register(this);
		AccountEndpoints.register(this);
		PayEndpoints.register(this);
	}

	/** Starts a new backend on loopback with the given data, and points the setting at it. */
	public static synchronized Backend start(JSONObject data) throws Exception {
		stop();
		current = new Backend(data);
		current.server.start();
		System.setProperty(SETTING, current.baseUrl());
		return current;
	}

	public static synchronized Backend current() {
		return current;
	}

	public static synchronized void stop() {
		if (current != null) {
			current.server.stop(0);
			current = null;
			System.clearProperty(SETTING);
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Answers requests whose path (without its leading "/") is the given one. */
	public void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	public synchronized List<Request> received(String path) {
		List<Request> list = new ArrayList<>();
		for (Request r : received) {
			if (r.path.equals(path)) {
				list.add(r);
			}
		}
		return list;
	}

	/** One line per request answered, as the Unity stand-in prints its messages: method, path and fields (cut at 200). */
	private static void print(Request request) {
		StringBuilder line = new StringBuilder("backend " + request.method + " " + request.path);
		for (Map.Entry<String, List<String>> field : request.params.entrySet()) {
			line.append(' ').append(field.getKey()).append('=').append(String.join(",", field.getValue()));
		}
		System.out.println(line.length() > 200 ? line.substring(0, 200) + "..." : line);
	}

	private void serve(HttpExchange ex) {
		try {
			byte[] body;
			try (InputStream in = ex.getRequestBody()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				in.transferTo(out);
				body = out.toByteArray();
			}
			Request request = new Request(ex, body);
			synchronized (this) {
				received.add(request);
			}
			Handler handler = routes.get(request.path);
			Reply reply = handler == null ? text(404, "no such endpoint: " + request.path) : handler.handle(request);
			print(request);
			ex.getResponseHeaders().set("Content-Type", reply.type);
			ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(reply.body);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}
}
