// Stand-in for the app's server, which can't be had: the interfaces of the requests in
// alvoVan.max.request (registration, accounts, balance, contacts, versions, banners, promotions,
// business and pay items) and the images they point at.
package stubserver;

import alvoVan.max.db.codec.PhoneCodec;
import alvoVan.max.db.util.DomainKeys;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CoreApi {

	static void register(ApiServer s) {
		s.route("0301", CoreApi::register);        // RegisterRequest
		s.route("0201", CoreApi::sendPassword);    // AccountRequest kind 1
		s.route("0105", CoreApi::addFriend);       // AccountRequest kind 2
		s.route("0056", CoreApi::regTime);         // RegTimeRequest
		s.route("0004", CoreApi::newsPics);        // NewsPicRequest
		s.route("0016", CoreApi::version);         // VersionRequest
		s.route("0007", 6, CoreApi::balance);      // BalanceRequest
		s.route("0007", 33, CoreApi::promotions);  // SalesPromotionRequest
		s.route("0010", CoreApi::business);        // BusinessQueryRequest
		s.route("0011", CoreApi::payItems);        // PayItemsRequest
		s.route("0101", CoreApi::contactList);     // ContactListRequest
		s.route("3301", CoreApi::vcards);          // VcardListRequest
		s.route("3308", CoreApi::roster);          // RosterRequest
		s.page(DomainKeys.bannerPage, CoreApi::banners); // DialBannerRequest
		s.page("img", (call, st) -> st.images.get(call.page.substring(call.page.indexOf('/') + 1)));
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static String yuan(long cents) {
		return String.format("%d.%02d", cents / 100, Math.abs(cents % 100));
	}

	static Object register(ApiCall call, ServerState st) throws ApiError {
		String token = call.param("tk");
		if (token == null || token.length() == 0) {
			throw new ApiError(-1, "缺少注册凭证");
		}
		ServerState.Account a = st.register(token);
		return Xml.response(0, "注册成功", "account", a.account, "pwd", a.password, "regphone", a.phone);
	}

	/** pc = encode("account:" + account or its bound phone): sends that account's password to its phone. */
	static Object sendPassword(ApiCall call, ServerState st) throws ApiError {
		String id = call.decoded("pc").replaceFirst("^account:", "");
		synchronized (st) {
			if (st.account(id) == null)
				for (ServerState.Account b : st.accounts.values())
					if (b.phone.equals(id))
						id = b.account;
		}
		ServerState.Account a = st.require(id);
		if (a.phone.length() == 0) {
			throw new ApiError(-1, "该账号未绑定手机");
		}
		synchronized (st) {
			st.smsOutbox.add(new String[]{a.phone, "您的密码是" + a.password});
		}
		String masked = a.phone.length() > 7 ? a.phone.substring(0, 3) + "****" + a.phone.substring(7) : a.phone;
		return Xml.response(0, "密码已发送到" + masked);
	}

	/** pc = encode("account:" + account): adds that account to the caller's friends. */
	static Object addFriend(ApiCall call, ServerState st) throws ApiError {
		ServerState.Account me = call.userReversed(st);
		ServerState.Account friend = st.require(call.decoded("pc").replaceFirst("^account:", ""));
		if (friend == me) {
			throw new ApiError(-1, "不能添加自己为好友");
		}
		st.addFriend(me.account, friend.account);
		return Xml.response(0, "已添加好友" + friend.nickname);
	}

	static Object regTime(ApiCall call, ServerState st) throws ApiError {
		ServerState.Account a = call.user(st);
		return Xml.response(0, "", "regTimeMillis", String.valueOf(a.regTime));
	}

	static Object newsPics(ApiCall call, ServerState st) {
		synchronized (st) {
			return Xml.response(0, st.notice, "newspicurls", String.join(",", st.newsPics));
		}
	}

	static Object version(ApiCall call, ServerState st) throws ApiError {
		call.login(st);
		synchronized (st) {
			return Xml.response(0, "").textEl("version", st.version).textEl("title", st.versionTitle)
					.textEl("acttitle", st.actTitle).textEl("url", st.actUrl).textEl("image", st.actImage);
		}
	}

	/** An account not yet graded (level 0) is answered without userlevel. */
	static Object balance(ApiCall call, ServerState st) throws ApiError {
		ServerState.Account a = call.user(st);
		synchronized (st) {
			String text = "账户余额\n余额" + yuan(a.leaveCents) + "元，赠送" + yuan(a.presentCents) + "元\n积分" + a.points;
			return Xml.response(0, "").textEl("contentText", text,
					"leavemoney", yuan(a.leaveCents), "presentmoney", yuan(a.presentCents),
					"totalmoney", yuan(a.leaveCents + a.presentCents), "fillmoney", yuan(a.fillCents),
					"userlevel", a.userLevel == 0 ? null : String.valueOf(a.userLevel), "jf", String.valueOf(a.points), "date", today(),
					"presentmoneydate", a.presentDate, "leavemoneydate", a.leaveDate);
		}
	}

	static Object promotions(ApiCall call, ServerState st) throws ApiError {
		call.login(st);
		synchronized (st) {
			Xml x = Xml.response(0, "");
			for (String[] p : st.promotions) {
				x.el("salespromotion", "id", p[0], "title", p[1], "pictureurl", p[2], "addressurl", p[3], "picturevalid", p[4]);
			}
			return x;
		}
	}

	private static boolean subscribed(ServerState.Account a, String busiId) {
		String expiry = a.subscriptions.get(busiId);
		return expiry != null && (expiry.length() == 0 || expiry.compareTo(today()) >= 0);
	}

	static Object business(ApiCall call, ServerState st) throws ApiError {
		ServerState.Account a = call.login(st);
		synchronized (st) {
			Xml x = Xml.response(0, "查询成功", "account", a.account, "phone", a.phone,
					"levelmoney", yuan(a.leaveCents), "userLevel", String.valueOf(a.userLevel),
					"presentmoney", yuan(a.presentCents), "userlevelnum", String.valueOf(a.userLevel));
			x.open("business");
			for (ServerState.Business b : st.businesses.values()) {
				String expiry = a.subscriptions.get(b.busiId);
				x.el("busi", "busiid", b.busiId, "businame", b.name, "issub", subscribed(a, b.busiId) ? "1" : "0",
						"exiredate", expiry == null ? "" : expiry);
			}
			return x.close("business");
		}
	}

	/** Answers -12, the code PayItemsRequest takes as success. */
	static Object payItems(ApiCall call, ServerState st) throws ApiError {
		ServerState.Account a = call.login(st);
		synchronized (st) {
			ServerState.Business b = st.businesses.get(call.decoded("pc"));
			if (b == null) {
				throw new ApiError(-1, "业务不存在");
			}
			Xml x = Xml.response(-12, "请选择缴费项目", "busiid", b.busiId, "title", b.title).open("payitems");
			for (int i = 0; i < b.payItems.size(); i++) {
				x.textEl("item", b.payItems.get(i)[1], "selected", i == 0 ? "1" : "0", "value", b.payItems.get(i)[0]);
			}
			x.close("payitems").open("comments");
			for (String c : b.comments) {
				x.textEl("lable", c);
			}
			return x.close("comments").el("autoitem", "issub", subscribed(a, b.busiId) ? "1" : "0");
		}
	}

	/** The page pg (from 1) of size ps of the account's friends. */
	private static List<ServerState.Account> friendsPage(ServerState st, ServerState.Account a, int ps, int pg) {
		List<ServerState.Account> all = new ArrayList<ServerState.Account>();
		for (String f : a.friends) {
			if (st.accounts.containsKey(f)) {
				all.add(st.accounts.get(f));
			}
		}
		int from = Math.max(0, (pg - 1) * ps);
		return all.subList(Math.min(from, all.size()), Math.min(from + ps, all.size()));
	}

	static Object contactList(ApiCall call, ServerState st) throws ApiError {
		ServerState.Account a = call.userReversed(st);
		int ps = Math.max(1, call.intParam("ps", 50));
		synchronized (st) {
			Xml x = Xml.response(0, "").open("list", "totalPage", String.valueOf((a.friends.size() + ps - 1) / ps));
			for (ServerState.Account f : friendsPage(st, a, ps, call.intParam("pg", 1))) {
				x.el("vcard", "account", f.account, "phone", PhoneCodec.encode(f.phone),
						"userlevel", String.valueOf(f.userLevel), "headimg", f.headImg, "nickname", f.nickname);
			}
			return x.close("list");
		}
	}

	static Object vcards(ApiCall call, ServerState st) throws ApiError {
		ServerState.Account a = call.login(st);
		synchronized (st) {
			Xml x = Xml.response(0, "");
			for (ServerState.Account f : friendsPage(st, a, Math.max(1, call.intParam("ps", 100)), call.intParam("pg", 1))) {
				x.el("vcard", "account", f.account, "nickname", f.nickname, "phone", PhoneCodec.encode(f.phone));
			}
			return x;
		}
	}

	/** All friends and the friends removed since the last sync (which this sync hands over). */
	static Object roster(ApiCall call, ServerState st) throws ApiError {
		ServerState.Account a = call.login(st);
		synchronized (st) {
			Xml x = Xml.response(0, "", "delrosters", String.join(",", a.removedFriends));
			a.removedFriends.clear();
			for (ServerState.Account f : friendsPage(st, a, Integer.MAX_VALUE, 1)) {
				x.el("vcard", "account", f.account, "userlevel", String.valueOf(f.userLevel), "headimg", f.headImg,
						"nickname", f.nickname, "phone", PhoneCodec.encode(f.phone));
			}
			return x;
		}
	}

	/** The banners of the asked type (4 = the dial page). */
	static Object banners(ApiCall call, ServerState st) {
		synchronized (st) {
			Xml x = Xml.response(0, "");
			for (String[] b : st.banners) {
				if (b[0].equals(call.param("type"))) {
					x.el("dial", "bannerid", b[1], "title", b[2], "bannerurl", b[3], "link", b[4], "ecpirationtime", b[5]);
				}
			}
			return x;
		}
	}
}
