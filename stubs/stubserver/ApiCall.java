// Stand-in for the app's server, which can't be had: one request as the stand-in server sees it,
// with its parameters decoded the way the app's Encoder encodes them.
package stubserver;

import alvoVan.max.db.codec.Encoder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiCall {
	public final String method;
	/** the path without its leading "/" */
	public final String page;
	/** query and form-body parameters, URL-decoded (the body's win over the query's) */
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	private final byte[] body;

	public ApiCall(String method, String page, String rawQuery, byte[] body, String contentType) {
		this.method = method;
		this.page = page;
		this.body = body;
		parse(rawQuery);
		if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
			try {
				parse(new String(body, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private void parse(String text) {
		if (text == null) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (Exception e) {
				params.put(name, value);
			}
		}
	}

	public String param(String name) {
		return params.get(name);
	}

	public int intParam(String name, int def) {
		try {
			return Integer.parseInt(params.get(name));
		} catch (Exception e) {
			return def;
		}
	}

	/** The parameter with the app's Encoder.encode undone ("" when absent). */
	public String decoded(String name) {
		return Encoder.decode(params.get(name));
	}

	public byte[] body() {
		return body;
	}

	/** ap = encode("account,password"): the account whose password matches. */
	public ServerState.Account login(ServerState state) throws ApiError {
		String ap = decoded("ap");
		int comma = ap.indexOf(',');
		return comma < 0 ? state.login(ap, "") : state.login(ap.substring(0, comma), ap.substring(comma + 1));
	}

	/** ap = encode(account). */
	public ServerState.Account user(ServerState state) throws ApiError {
		return state.require(decoded("ap"));
	}

	/** ap = encode(encrypt(account)). */
	public ServerState.Account userReversed(ServerState state) throws ApiError {
		return state.require(Encoder.encrypt(decoded("ap")));
	}
}
