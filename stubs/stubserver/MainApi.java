package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the main screen's interfaces of the app's server: the login sync (0401, LoginResponse, with
 * the sign state and the newest version), the push/offline message list (0402, MessageListResponse) and
 * its receipts (0403, ArrivedMessageTask).
 * Messages waiting for an account are kept in state.extras under "main.messages".
 */
public class MainApi {

	static void register(ApiServer s) {
		s.route("0401", MainApi::login);
		s.route("0402", MainApi::messages);
		s.route("0403", MainApi::arrived);
		ImServer.start();
	}

	/** Each push message: {id, to, sender, title, type, code, text, imageUrl, label, time, state}. */
	@SuppressWarnings("unchecked")
	static synchronized List<String[]> messages(ServerState st) {
		Object list = st.extras.get("main.messages");
		if (list == null) {
			list = new ArrayList<String[]>();
			st.extras.put("main.messages", list);
		}
		return (List<String[]>) list;
	}

	/** Queues a push message for account {@code to}; returns its id. */
	public static long addMessage(ServerState st, String to, String sender, String title, int type, String code,
			String text, String imageUrl, String label) {
		List<String[]> list = messages(st);
		synchronized (MainApi.class) {
			long id = list.size() + 1;
			list.add(new String[]{"" + id, to, sender, title, "" + type, code, text, imageUrl, label,
					"" + System.currentTimeMillis(), "new"});
			return id;
		}
	}

	/** The state a message's receipt gave it ("new" until then). */
	public static String messageState(ServerState st, long id) {
		return messages(st).get((int) id - 1)[10];
	}

	/**
	 * The first login of a day counts that day: signstate 0 and signtime the days counted. With it go
	 * the account's sign state and the newest version of the app, if one is set.
	 */
	static Object login(ApiCall call, ServerState st) throws ApiError {
		ServerState.Account a = call.login(st);
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String signState = "1";
		if (!today.equals(a.props.get("main.loginDay"))) {
			a.props.put("main.loginDay", today);
			int days = Integer.parseInt(a.props.containsKey("main.loginDays") ? a.props.get("main.loginDays") : "0") + 1;
			a.props.put("main.loginDays", "" + days);
			signState = "0";
		}
		Xml x = ScreensApi.signState(Xml.response(0, "登录成功", "phone", a.phone, "nickname", a.nickname,
				"signstate", signState, "signtime", a.props.get("main.loginDays")), a);
		synchronized (st) {
			return st.newestCode == 0 ? x : x.el("version", "code", "" + st.newestCode, "name", st.newestName,
					"description", st.newestDescription, "pinfo", st.newestNotes, "url", st.newestUrl);
		}
	}

	static Object messages(ApiCall call, ServerState st) throws ApiError {
		ServerState.Account a = call.login(st);
		String lt = call.param("lt");
		long after = lt == null || lt.length() == 0 ? 0 : Long.parseLong(lt);
		long last = after;
		List<String[]> found = new ArrayList<String[]>();
		synchronized (MainApi.class) {
			for (String[] m : messages(st)) {
				if (m[1].equals(a.account) && "new".equals(m[10]) && Long.parseLong(m[9]) > after) {
					found.add(m);
					last = Math.max(last, Long.parseLong(m[9]));
				}
			}
		}
		Xml xml = Xml.response(0, "", "lasttime", last == 0 ? "" : "" + last);
		for (String[] m : found) {
			xml.open("msg", "id", m[0], "sender", m[2], "title", m[3], "type", m[4], "code", m[5]);
			if (m[6] != null)
				xml.el("text", "title", m[3], "content", m[6]);
			if (m[7] != null)
				xml.el("image", "url", m[7]);
			if (m[8] != null)
				xml.el("label", "text", m[8]);
			xml.close("msg");
		}
		return xml;
	}

	static Object arrived(ApiCall call, ServerState st) throws ApiError {
		ServerState.Account a = call.login(st);
		int id = call.intParam("id", 0);
		synchronized (MainApi.class) {
			List<String[]> list = messages(st);
			if (id < 1 || id > list.size() || !list.get(id - 1)[1].equals(a.account)) {
				throw new ApiError(-1, "无此消息");
			}
			list.get(id - 1)[10] = call.param("st");
		}
		return Xml.response(0, "");
	}
}
