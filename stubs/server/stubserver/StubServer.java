/*
 * Stand-in of the app's server (the real ybb server is not available). Own code: a small HTTP
 * server (com.sun.net.httpserver) that answers the app's POST requests (JSON body) with the
 * app's JSON envelope {status,msg,content,data}, keeping its data in memory (Store) and serving the
 * seed catalogue from the class path resource "/seed.json".
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server: a registry of handlers by path ("mobi/customeraddress/del"), each answering one
 * request from the in-memory Store. Tests start it on a free port with start(0); main runs it
 * alone on 8080 (or args[0]).
 */
public class StubServer {

	/** One endpoint: reads the request params and the store, returns the reply envelope. */
	public interface Handler {
		Reply handle(Params params, Store store);
	}

	static final Gson GSON = new GsonBuilder().serializeNulls().create();

	private final Map<String, Handler> handlers = new LinkedHashMap<String, Handler>();
	private final Store store = new Store();
	private HttpServer http;

	private StubServer() {
		AccountApi.register(this);
		ParamApi.register(this);
		AddressApi.register(this);
		SessionApi.register(this);
		ProductApi.register(this);
		MineApi.register(this);
		AccompanyApi.register(this);
		OrderApi.register(this);
	}

	/** Starts a server on the given port (0 = a free port) of 127.0.0.1. */
	public static StubServer start(int port) throws IOException {
		StubServer server = new StubServer();
		server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.http.createContext("/", server::serve);
		server.http.start();
		return server;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The base URL the app's Constants.getServerUrl() takes, ending with "/". */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/** Adds (or replaces) the handler of a path such as "mobi/customeraddress/del". */
	public void handle(String path, Handler handler) {
		handlers.put(path, handler);
	}

	/** The in-memory data, for tests. */
	public Store getStore() {
		return store;
	}

	/** The last SMS code "sent" to this phone, or null (for tests). */
	public String lastSmsCode(String phone) {
		return store.lastSmsCode(phone);
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			while (path.startsWith("/")) {
				path = path.substring(1);
			}
			Handler handler = handlers.get(path);
			if (handler == null) {
				send(exchange, 404, Reply.fail("未知接口: " + path));
				return;
			}
			Params params = new Params(readBody(exchange.getRequestBody()));
			Reply reply;
			synchronized (store) {
				reply = handler.handle(params, store);
			}
			send(exchange, 200, reply);
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, Reply.fail("服务器错误: " + e));
		} finally {
			exchange.close();
		}
	}

	private static JsonObject readBody(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) > 0) {
			buffer.write(chunk, 0, n);
		}
		String text = new String(buffer.toByteArray(), StandardCharsets.UTF_8).trim();
		if (text.isEmpty()) {
			return new JsonObject();
		}
		JsonElement json = GSON.fromJson(text, JsonElement.class);
		return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
	}

	private static void send(HttpExchange exchange, int code, Reply reply) throws IOException {
		byte[] bytes = GSON.toJson(reply.toJson()).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		StubServer server = start(port);
		System.out.println("ybb stub server running on " + server.getUrl() + " (Ctrl+C stops it)");
	}
}
