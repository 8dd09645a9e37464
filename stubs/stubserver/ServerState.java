// Stand-in for the app's server, which can't be had: the data the stand-in server keeps
// (accounts, rosters, versions, notices, banners, promotions, business and pay items, images).
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class ServerState {

	public static class Account {
		public String account, password, phone = "", nickname = "", headImg = "";
		public int userLevel = 1;
		/** amounts in fen (1/100 yuan) */
		public long leaveCents, presentCents, fillCents;
		public int points;
		public long regTime = System.currentTimeMillis();
		/** expiry dates of the balance and the gift balance, yyyy-MM-dd or "" */
		public String leaveDate = "", presentDate = "";
		public final Set<String> friends = new LinkedHashSet<String>();
		/** friends removed since the last roster sync */
		public final Set<String> removedFriends = new LinkedHashSet<String>();
		/** business id -> expiry date of the subscription */
		public final Map<String, String> subscriptions = new LinkedHashMap<String, String>();
		/** per-account data of other areas */
		public final Map<String, String> props = new ConcurrentHashMap<String, String>();
	}

	public static class Business {
		public String busiId, name, title;
		public final List<String[]> payItems = new ArrayList<String[]>(); // {value, text}
		public final List<String> comments = new ArrayList<String>();
	}

	public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	public final Map<String, String> tokens = new HashMap<String, String>();       // token -> account
	public final Map<String, String> tokenPhones = new HashMap<String, String>();  // token -> phone
	public final Map<String, Business> businesses = new LinkedHashMap<String, Business>();
	/** {id, title, pictureurl, addressurl, picturevalid} */
	public final List<String[]> promotions = new ArrayList<String[]>();
	/** {type, bannerid, title, bannerurl, link, ecpirationtime} */
	public final List<String[]> banners = new ArrayList<String[]>();
	public final List<String> newsPics = new ArrayList<String>();
	public final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
	/** texts sent to a phone (password reminders), newest last: {phone, text} */
	public final List<String[]> smsOutbox = new ArrayList<String[]>();
	/** global state of other areas */
	public final Map<String, Object> extras = new ConcurrentHashMap<String, Object>();

	public String version = "0", versionTitle = "", actTitle = "", actUrl = "", actImage = "";
	public String notice = "";
	/** the newest version of the app (code 0: none), its apk served at newestUrl */
	public int newestCode;
	public String newestName = "", newestDescription = "", newestNotes = "", newestUrl = "";
	private long nextAccount = 80000001L;

	public synchronized Account addAccount(String account, String password, String phone) {
		Account a = new Account();
		a.account = account;
		a.password = password;
		a.phone = phone == null ? "" : phone;
		a.nickname = account;
		accounts.put(account, a);
		return a;
	}

	public synchronized Account account(String account) {
		return account == null ? null : accounts.get(account);
	}

	/** The account, or ApiError -1003. */
	public synchronized Account require(String account) throws ApiError {
		Account a = account(account);
		if (a == null) {
			throw new ApiError(-1003, "账号不存在: " + account);
		}
		return a;
	}

	/** The account whose password matches, or ApiError -1003 / -1001. */
	public synchronized Account login(String account, String password) throws ApiError {
		Account a = require(account);
		if (!a.password.equals(password)) {
			throw new ApiError(-1001, "密码错误");
		}
		return a;
	}

	public synchronized void setBalance(String account, long leaveCents, long presentCents) {
		Account a = accounts.get(account);
		a.leaveCents = leaveCents;
		a.presentCents = presentCents;
	}

	public synchronized void addFriend(String owner, String friend) {
		accounts.get(owner).friends.add(friend);
		accounts.get(owner).removedFriends.remove(friend);
	}

	public synchronized void removeFriend(String owner, String friend) {
		if (accounts.get(owner).friends.remove(friend)) {
			accounts.get(owner).removedFriends.add(friend);
		}
	}

	public synchronized void bindToken(String token, String phone) {
		tokenPhones.put(token, phone);
	}

	/** Gives the token its account: the one it already has, or a new one with a fresh password. */
	public synchronized Account register(String token) {
		String known = tokens.get(token);
		if (known != null) {
			return accounts.get(known);
		}
		String account;
		do {
			account = String.valueOf(nextAccount++);
		} while (accounts.containsKey(account));
		String password = String.valueOf(100000 + Math.abs((token + account).hashCode()) % 900000);
		String phone = tokenPhones.get(token);
		Account a = addAccount(account, password, phone);
		tokens.put(token, account);
		return a;
	}

	public synchronized void setVersion(String version, String title) {
		this.version = version;
		this.versionTitle = title;
	}

	public synchronized void setNewest(int code, String name, String description, String notes, byte[] apk) {
		newestCode = code;
		newestName = name;
		newestDescription = description;
		newestNotes = notes;
		putImage("app-" + name + ".apk", apk);
		newestUrl = ApiServer.BASE + "img/app-" + name + ".apk";
	}

	public synchronized void setActivity(String actTitle, String url, String image) {
		this.actTitle = actTitle;
		this.actUrl = url;
		this.actImage = image;
	}

	public synchronized void setNotice(String text) {
		notice = text;
	}

	public synchronized void addNewsPic(String url) {
		newsPics.add(url);
	}

	public synchronized void addPromotion(String id, String title, String pictureUrl, String addressUrl, String validDate) {
		promotions.add(new String[]{id, title, pictureUrl, addressUrl, validDate});
	}

	public synchronized void addBanner(String type, String bannerId, String title, String bannerUrl, String link, String expiry) {
		banners.add(new String[]{type, bannerId, title, bannerUrl, link, expiry});
	}

	public synchronized Business addBusiness(String busiId, String name, String title) {
		Business b = new Business();
		b.busiId = busiId;
		b.name = name;
		b.title = title;
		businesses.put(busiId, b);
		return b;
	}

	public synchronized void subscribe(String account, String busiId, String expireDate) {
		accounts.get(account).subscriptions.put(busiId, expireDate);
	}

	public synchronized void addPayItem(String busiId, String value, String text) {
		businesses.get(busiId).payItems.add(new String[]{value, text});
	}

	public synchronized void addComment(String busiId, String text) {
		businesses.get(busiId).comments.add(text);
	}

	public void putImage(String name, byte[] png) {
		images.put(name, png);
	}

	/** A PNG of one colour (0xRRGGBB), for placeholder pictures. */
	public static byte[] solidPng(int width, int height, int rgb) {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
