// Stand-in for the app's server, which can't be had: the interfaces of the single screens (daily
// sign-in and collecting its minutes, the recommend form, the treasure settings, picture comments).
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScreensApi {
	/** minutes earned by one day's sign-in */
	static final int MINUTES_PER_DAY = 5;
	/** days to sign before the minutes may be collected */
	static final int DAYS_TO_COLLECT = 5;

	static void register(ApiServer s) {
		s.route("0901", ScreensApi::sign);       // SignRequest (sign in)
		s.route("0902", ScreensApi::collect);    // SignRequest (collect the minutes)
		s.route("0903", ScreensApi::recommend);  // RecommendRequest
		s.route("0904", ScreensApi::treasure);   // TreasureSettingRequest
		s.route("0905", ScreensApi::comment);    // DownLoadActivity's comment (ImageRequest)
	}

	static int prop(ServerState.Account a, String name) {
		return Integer.parseInt(a.props.getOrDefault(name, "0"));
	}

	static Xml signState(ServerState.Account a, String description) {
		return signState(Xml.response(0, description), a);
	}

	/** The account's sign element (also in the login sync's answer). */
	static Xml signState(Xml x, ServerState.Account a) {
		int days = prop(a, "sign.days");
		return x.el("sign", "days", String.valueOf(days), "canget", days >= DAYS_TO_COLLECT ? "1" : "0",
				"minutes", String.valueOf(prop(a, "sign.minutes")), "tip", days >= DAYS_TO_COLLECT
						? "可以领取了" : "再签到" + (DAYS_TO_COLLECT - days) + "天即可领取");
	}

	/** Counts one day per account and day; a second sign-in on the same day is refused. */
	static Object sign(ApiCall call, ServerState st) throws ApiError {
		ServerState.Account a = call.user(st);
		synchronized (st) {
			if (CoreApi.today().equals(a.props.get("sign.last"))) {
				throw new ApiError(-1, "您今天已经签到过了");
			}
			a.props.put("sign.last", CoreApi.today());
			a.props.put("sign.days", String.valueOf(Math.min(prop(a, "sign.days") + 1, DAYS_TO_COLLECT)));
			a.props.put("sign.minutes", String.valueOf(prop(a, "sign.minutes") + MINUTES_PER_DAY));
			return signState(a, "签到成功，获得" + MINUTES_PER_DAY + "分钟");
		}
	}

	/** After DAYS_TO_COLLECT days the minutes go to the account's call minutes and the count starts again. */
	static Object collect(ApiCall call, ServerState st) throws ApiError {
		ServerState.Account a = call.user(st);
		synchronized (st) {
			if (prop(a, "sign.days") < DAYS_TO_COLLECT) {
				throw new ApiError(-1, "签到满" + DAYS_TO_COLLECT + "天才能领取");
			}
			int minutes = prop(a, "sign.minutes");
			a.props.put("callMinutes", String.valueOf(prop(a, "callMinutes") + minutes));
			a.props.put("sign.days", "0");
			a.props.put("sign.minutes", "0");
			return signState(a, "领取成功，" + minutes + "分钟已存入您的账户");
		}
	}

	/** pc = encode("type=T&key=value&..."): every field must be filled; kept under the account's "recommends". */
	static Object recommend(ApiCall call, ServerState st) throws ApiError {
		ServerState.Account a = call.user(st);
		String form = call.decoded("pc");
		for (String pair : form.split("&")) {
			if (pair.endsWith("=")) {
				throw new ApiError(-1, "请填写完整的推荐信息");
			}
		}
		synchronized (st) {
			String before = a.props.get("recommends");
			a.props.put("recommends", before == null ? form : before + "\n" + form);
		}
		return Xml.response(0, "推荐成功，感谢您的推荐");
	}

	/** Adds a treasure setting {id, name} offered to everyone. */
	@SuppressWarnings("unchecked")
	public static synchronized void addTreasureItem(ServerState st, String id, String name) {
		((List<String[]>) st.extras.computeIfAbsent("treasureItems", k -> new ArrayList<String[]>()))
				.add(new String[]{id, name});
	}

	/** Page `page` (10 a page) of the settings, checked where the account's "treasure" list holds the id. */
	@SuppressWarnings("unchecked")
	static Object treasure(ApiCall call, ServerState st) throws ApiError {
		ServerState.Account a = call.user(st);
		List<String> checked = Arrays.asList(a.props.getOrDefault("treasure", "").split(","));
		List<String[]> all;
		synchronized (ScreensApi.class) {
			all = new ArrayList<String[]>((List<String[]>) st.extras.getOrDefault("treasureItems", new ArrayList<String[]>()));
		}
		int page = call.intParam("page", 1);
		Xml x = Xml.response(0, "", "total", String.valueOf(all.size()));
		for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
			x.el("item", "id", all.get(i)[0], "name", all.get(i)[1], "checked", checked.contains(all.get(i)[0]) ? "1" : "0");
		}
		return x;
	}

	/** Comments on pictures: url -> "account: text" lines. */
	@SuppressWarnings("unchecked")
	public static synchronized List<String> comments(ServerState st, String url) {
		return ((java.util.Map<String, List<String>>) st.extras.computeIfAbsent("imageComments",
				k -> new java.util.concurrent.ConcurrentHashMap<String, List<String>>()))
				.computeIfAbsent(url, k -> new ArrayList<String>());
	}

	/** pc = encode("url:U,text:T") from a known account. */
	static Object comment(ApiCall call, ServerState st) throws ApiError {
		ServerState.Account a = call.user(st);
		String pc = call.decoded("pc");
		int split = pc.indexOf(",text:");
		if (!pc.startsWith("url:") || split < 0 || split + 6 == pc.length()) {
			throw new ApiError(-1, "评论内容不能为空");
		}
		comments(st, pc.substring(4, split)).add(a.account + ": " + pc.substring(split + 6));
		return Xml.response(0, "评论成功");
	}
}
