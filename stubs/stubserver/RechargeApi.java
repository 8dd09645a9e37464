// Stand-in for the app's server, which can't be had: the recharge interfaces (the offers list that
// BalanceQueryTask reads, the signed Alipay order that AlipayOrderRequest asks for).
package stubserver;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RechargeApi {
	/** the key the stand-in signs orders with; the app never holds it */
	private static final String SIGN_KEY = "stub-server-sign-key";

	static void register(ApiServer s) {
		s.route("0801", RechargeApi::offers);   // BalanceQueryTask
		s.route("0802", RechargeApi::order);    // AlipayOrderRequest
	}

	/** Adds an offer {fnid, name, info, money (yuan), start, end (yyyy-MM-dd)}. */
	@SuppressWarnings("unchecked")
	public static synchronized void addOffer(ServerState st, String fnid, String name, String info, String money,
			String start, String end) {
		((List<String[]>) st.extras.computeIfAbsent("fillOffers", k -> new ArrayList<String[]>()))
				.add(new String[]{fnid, name, info, money, start, end});
	}

	/** Orders made so far: out_trade_no -> {account, fnid, money, status}. */
	@SuppressWarnings("unchecked")
	public static Map<String, String[]> orders(ServerState st) {
		return (Map<String, String[]>) st.extras.computeIfAbsent("alipayOrders", k -> new ConcurrentHashMap<String, String[]>());
	}

	@SuppressWarnings("unchecked")
	static synchronized List<String[]> offerList(ServerState st) {
		return new ArrayList<String[]>((List<String[]>) st.extras.getOrDefault("fillOffers", new ArrayList<String[]>()));
	}

	/** The offers still running today, for a known account. */
	static Object offers(ApiCall call, ServerState st) throws ApiError {
		call.user(st);
		Xml x = Xml.response(0, "");
		for (String[] o : offerList(st)) {
			if (o[5].compareTo(CoreApi.today()) >= 0) {
				x.el("option", "fnid", o[0], "name", o[1], "info", o[2], "money", o[3], "starttime", o[4], "endtime", o[5]);
			}
		}
		return x;
	}

	/** pc = encode("account:A,fnid:F,money:M"): an order for a known account and a running offer of that amount. */
	static Object order(ApiCall call, ServerState st) throws Exception {
		String[] parts = call.decoded("pc").split(",");
		String account = parts[0].replaceFirst("^account:", "");
		String fnid = parts[1].replaceFirst("^fnid:", "");
		String money = parts[2].replaceFirst("^money:", "");
		st.require(account);
		String[] offer = null;
		for (String[] o : offerList(st)) {
			if (o[0].equals(fnid) && o[5].compareTo(CoreApi.today()) >= 0) {
				offer = o;
			}
		}
		if (offer == null || !offer[3].equals(money)) {
			throw new ApiError(-1, "该充值优惠已结束");
		}
		Map<String, String[]> orders = orders(st);
		String tradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (orders.size() + 1);
		orders.put(tradeNo, new String[]{account, fnid, money, "unpaid"});
		String[] fields = {"partner", "2088000000000001", "seller_id", "pay@stub.local", "out_trade_no", tradeNo,
				"subject", offer[1], "body", "充值账号" + account, "total_fee", money,
				"notify_url", ApiServer.BASE + "alipay/notify", "service", "mobile.securitypay.pay",
				"payment_type", "1", "_input_charset", "utf-8"};
		StringBuilder signed = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			signed.append(i == 0 ? "" : "&").append(fields[i]).append("=\"").append(fields[i + 1]).append('"');
		}
		byte[] digest = MessageDigest.getInstance("MD5").digest((signed + SIGN_KEY).getBytes("UTF-8"));
		StringBuilder sign = new StringBuilder();
		for (byte b : digest) {
			sign.append(String.format("%02x", b));
		}
		String[] attrs = new String[fields.length + 4];
		System.arraycopy(fields, 0, attrs, 0, fields.length);
		attrs[fields.length] = "sign";
		attrs[fields.length + 1] = sign.toString();
		attrs[fields.length + 2] = "sign_type";
		attrs[fields.length + 3] = "MD5";
		return Xml.response(0, "下单成功").el("order", attrs);
	}
}
