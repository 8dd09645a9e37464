// Stand-in for the app's server, which can't be had: a small HTTP server on loopback that decodes
// each request's parameters with the app's Encoder, answers from the state it keeps (ServerState)
// and replies with the XML the requests' onResponse parse.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {
	public static final int PORT = 18080;
	public static final String BASE = "http://127.0.0.1:" + PORT + "/";

	/** Answers one interface: an Xml or String (text/xml), a byte[] (image/png) or null (404). */
	public interface Route {
		Object answer(ApiCall call, ServerState state) throws Exception;
	}

	private static ApiServer running;

	public final ServerState state = new ServerState();
	private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	private final Map<String, Route> pages = new ConcurrentHashMap<String, Route>();
	private HttpServer http;
	private ExecutorService pool;

	private ApiServer() {
		// areas register here, one line each
		CoreApi.register(this);
		RechargeApi.register(this);
		ScreensApi.register(this);
		MainApi.register(this);
		TabsApi.register(this);
	}

	/** Starts the server unless it runs already; returns the running one. */
	public static synchronized ApiServer start() throws IOException {
		if (running == null) {
			ApiServer s = new ApiServer();
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			s.http.createContext("/", new Dispatcher(s));
			s.pool = Executors.newFixedThreadPool(4, r -> {
				Thread t = new Thread(r, "stub-api-server");
				t.setDaemon(true);
				return t;
			});
			s.http.setExecutor(s.pool);
			s.http.start();
			running = s;
		}
		return running;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running.pool.shutdownNow();
			running = null;
			ImServer.stop();
		}
	}

	/** The running server's state. */
	public static synchronized ServerState state() {
		return running.state;
	}

	/** Interface dispatched by the cd parameter. */
	public void route(String cd, Route r) {
		routes.put(cd, r);
	}

	/** Interface dispatched by cd and si, where two interfaces share one cd. */
	public void route(String cd, int si, Route r) {
		routes.put(cd + "/" + si, r);
	}

	/** Interface without cd, dispatched by its page (the path, or its first segment). */
	public void page(String page, Route r) {
		pages.put(page.startsWith("/") ? page.substring(1) : page, r);
	}

	private Route find(ApiCall call) {
		String cd = call.param("cd");
		if (cd != null) {
			Route r = routes.get(cd + "/" + call.param("si"));
			return r != null ? r : routes.get(cd);
		}
		Route r = pages.get(call.page);
		int slash = call.page.indexOf('/');
		return r != null || slash < 0 ? r : pages.get(call.page.substring(0, slash));
	}

	private static class Dispatcher implements HttpHandler {
		private final ApiServer server;

		Dispatcher(ApiServer server) {
			this.server = server;
		}

		@Override
		public void handle(HttpExchange ex) throws IOException {
			int status = 200;
			byte[] out;
			String type = "text/xml; charset=UTF-8";
			try {
				ApiCall call = new ApiCall(ex.getRequestMethod(), ex.getRequestURI().getPath().substring(1),
						ex.getRequestURI().getRawQuery(), readAll(ex.getRequestBody()),
						ex.getRequestHeaders().getFirst("Content-Type"));
				Route route = server.find(call);
				Object answer;
				try {
					answer = route == null ? null : route.answer(call, server.state);
				} catch (ApiError e) {
					answer = Xml.response(e.code, e.getMessage());
				}
				if (answer == null) {
					status = 404;
					out = "not found".getBytes("UTF-8");
					type = "text/plain";
				} else if (answer instanceof byte[]) {
					out = (byte[]) answer;
					type = "image/png";
				} else {
					out = answer.toString().getBytes("UTF-8");
				}
			} catch (Exception e) {
				status = 500;
				out = String.valueOf(e).getBytes("UTF-8");
				type = "text/plain";
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				bos.write(buf, 0, n);
			}
			return bos.toByteArray();
		}
	}
}
