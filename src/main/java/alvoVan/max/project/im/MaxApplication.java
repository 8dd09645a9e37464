/*
 * An Application object that holds the process-wide state of the app and is reached through the
 * static getInstance. onCreate records the instance, restores the call mode, hands the context to
 * ApiRequestTask and installs itself as the default crash handler, so it must run before any of
 * the static helpers here. Login state comes from DeviceInfo, and unread counts and push data live
 * in SharedPreferences. Everything else is in-memory fields that screens set and read, including
 * references to the main, bottom and chat screens.
 */
package alvoVan.max.project.im;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.talretor.hb.wififreephone.adapter.ContactAdapter;
import com.talretor.hb.wififreephone.bean.ConnectionStatus;
import com.talretor.hb.wififreephone.bean.StorageConfig;
import com.talretor.hb.wififreephone.ui.ExceptionActivity;
import com.talretor.hb.wififreephone.ui.HBMainScreen;
import com.talretor.hb.wififreephone.ui.activity.ChatActivity;
import com.talretor.hb.wififreephone.ui.activity.UserRegisterApp;
import com.talretor.hb.wififreephone.ui.view.MaxMainBottom;
import com.talretor.hb.wififreephone.util.BitmapUtil;
import com.talretor.hb.wififreephone.util.Contact;
import com.talretor.hb.wififreephone.util.FileUtils;

import alvoVan.max.db.codec.Encoder;
import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.project.im.push.ChatMessage;
import alvoVan.max.request.ApiRequestTask;
import alvoVan.max.request.AppListLoader;
import alvoVan.max.request.NewsPicRequest;
import alvoVan.max.request.PluginListLoader;
import alvoVan.max.request.VersionRequest;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaxApplication extends Application implements Thread.UncaughtExceptionHandler {

	/**
	 * Null until onCreate runs; the static helpers unreadPrefs, getLastTime and saveLastTime
	 * dereference it and fail before then.
	 */
	private static MaxApplication instance;

	/**
	 * 本地缓存列表（apps.txt、plugins.txt、activities.txt）的编解码
	 */
	public static Encoder cacheCodec = new Encoder();

	public static MaxApplication getInstance() {
		return instance;
	}

	/** 每日签到信息（登录同步写入，HBEveryDaySignActivity 读写） */
	public alvoVan.max.net.model.bean.SignInfo signInfo;

	/** 个人页的头像(新换的头像) */
	private Drawable defaultIcon;

	public Drawable getDefaultIcon() {
		return defaultIcon;
	}

	public void setDefaultIcon(Drawable defaultIcon) {
		this.defaultIcon = defaultIcon;
	}

	/** 自定义背景文件(SD卡handbb/<用户名>bg.jpg)是否存在 */
	public boolean hasBackground() {
		// getUsername returns the account, so the name is <account>bg.jpg, and just bg.jpg when no
		// account is saved.
		return BitmapUtil.getFile(DeviceInfo.getUsername() + "bg.jpg").exists();
	}

	/** 已登录返回true; 未登录时打开注册页并返回false */
	public boolean checkLogin(Context context) {
		// Logged in means that both the account and the password are non-empty.
		if (isLoggedIn()) {
			return true;
		}
		context.startActivity(new Intent(context, UserRegisterApp.class));
		return false;
	}

	/** 应用页的合作应用: AppListLoader读出的apps.txt缓存, 没有时为null; 并存下未点击过的带角标条目数(发现页角标) */
	public List<ConnectionStatus> getBeans() {
		// The loader runs on the calling thread, not a new one, so this call blocks until the
		// cache has been read.
		AppListLoader loader = new AppListLoader(new Handler(Looper.getMainLooper()));
		loader.run();
		SharedPreferences prefs = getSharedPreferences(MaxMainBottom.prefName, Context.MODE_PRIVATE);
		int count = 0;
		// An entry counts when its level is 2 and the flag under its name is true or absent; e.g.
		// three level-2 apps with one flag set to false store 2 under pointCountKey.
		for (ConnectionStatus bean : loader.getApps())
			if (bean.getInfo().getLevel() == 2 && prefs.getBoolean(bean.getInfo().getName(), true))
				count++;
		prefs.edit().putInt(MaxMainBottom.pointCountKey, count).commit();
		// An empty cache gives null, so callers must check for null rather than for size.
		return loader.getApps().isEmpty() ? null : loader.getApps();
	}

	/** 应用页的插件应用: PluginListLoader读出的plugins.txt缓存, 没有时为null */
	public PluginListLoader getPluginInfo() {
		PluginListLoader loader = new PluginListLoader(new Handler(Looper.getMainLooper()));
		loader.run();
		// Likewise null when no plugins were read; otherwise the loader itself is returned.
		return loader.getPlugins().isEmpty() ? null : loader;
	}

	/** true until the splash has shown in this run of the main screen */
	public static boolean showSplash = true;

	/** a number from a dial intent, typed into the dial pad when it shows */
	public String pendingDialNumber;

	/** the screen's width and height */
	public int screenWidth;
	public int screenHeight;

	/** the push messages of the last MessageListResponse */
	public List<ChatMessage> entryList = new ArrayList<ChatMessage>();

	/**
	 * getIconMap returns this map itself, so all callers share and change one instance.
	 */
	private final Map<String, Drawable> iconMap = new HashMap<String, Drawable>();

	private final ContactAdapter contactAdapter = new ContactAdapter();

	/** the newest version the last login sync named, or null */
	public VersionInfo versionInfo;

	private boolean softUpdatePoint;

	private NewsPicRequest newsPics;

	private boolean refreshingFlag;

	public boolean hasAccount() {
		// Checks only the account; isLoggedIn also needs a saved password.
		return DeviceInfo.getAccount().length() > 0;
	}

	public boolean isLoggedIn() {
		return DeviceInfo.getUserId().length() > 0 && DeviceInfo.getPassword().length() > 0;
	}

	private static SharedPreferences unreadPrefs() {
		return instance.getSharedPreferences(StorageConfig.unreadNumKey, Context.MODE_PRIVATE);
	}

	/** unread messages per number */
	public static void addUnread(String number, int n) {
		// Adds n to the stored count, which starts at 0; with 2 stored, adding 3 writes 5.
		unreadPrefs().edit().putInt(number, unreadPrefs().getInt(number, 0) + n).commit();
	}

	public static int getUnReadMsg() {
		int total = 0;
		// Sums every entry of the preferences file; the cast expects each value to be an int, as
		// addUnread writes.
		for (Object count : unreadPrefs().getAll().values())
			total += (Integer) count;
		return total;
	}

	public static int getUnread(String number) {
		return unreadPrefs().getInt(number, 0);
	}

	public static void clearUnread(String number) {
		// Removing the key brings getUnread back to its default of 0.
		unreadPrefs().edit().remove(number).commit();
	}

	/**
	 * Returns the field itself, so changes a caller makes are seen everywhere.
	 */
	public List<ChatMessage> getEntries() {
		return entryList;
	}

	public Map<String, Drawable> getIconMap() {
		return iconMap;
	}

	public ContactAdapter getContactAdapter() {
		return contactAdapter;
	}

	public VersionInfo getVersionInfo() {
		return versionInfo;
	}

	/** a known version newer than the installed one */
	public boolean isUpdateNeeded() {
		try {
			// Compares with the installed versionCode; any failure, such as a missing package
			// entry, counts as no update.
			return versionInfo != null
					&& versionInfo.versionCode > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return false;
		}
	}

	public void initSoftUpdatePoint() {
		// A snapshot: hasSoftUpdatePoint keeps this answer until initSoftUpdatePoint is called
		// again, even if versionInfo changes in between.
		softUpdatePoint = isUpdateNeeded();
	}

	public boolean hasSoftUpdatePoint() {
		return softUpdatePoint;
	}

	public static String getLastTime() {
		// Gives "" until saveLastTime has stored a value.
		return instance.getSharedPreferences("push", Context.MODE_PRIVATE).getString("last_time", "");
	}

	public static void saveLastTime(String lastTime) {
		instance.getSharedPreferences("push", Context.MODE_PRIVATE).edit().putString("last_time", lastTime).commit();
	}

	/** 免费电话期: 注册后的天数 */
	public static final int FREE_CALL_DAYS = 30;

	/** 还在免费电话期内 (注册时间未知时也算) */
	public boolean isFreeCallPeriod() {
		long regTime = getSharedPreferences("push", Context.MODE_PRIVATE).getLong("reg_time", 0);
		// 86400000 ms is one day, and the L keeps the product a long: 30 * 86400000 = 2592000000
		// exceeds the int maximum. Registration 10 days ago gives 864000000 < 2592000000, so true;
		// 31 days ago gives false; a stored 0 means unknown and also gives true.
		return regTime == 0 || System.currentTimeMillis() - regTime < FREE_CALL_DAYS * 86400000L;
	}

	public void saveRegTime(long regTimeMillis) {
		getSharedPreferences("push", Context.MODE_PRIVATE).edit().putLong("reg_time", regTimeMillis).commit();
	}

	/** the notice and headline pictures of the last NewsPicRequest */
	public void setNewsPics(NewsPicRequest newsPics) {
		this.newsPics = newsPics;
	}

	public boolean isRefreshingFlag() {
		return refreshingFlag;
	}

	public void setRefreshingFlag(boolean refreshingFlag) {
		this.refreshingFlag = refreshingFlag;
	}

	private VersionRequest userInfo;

	/**
	 * Starts true, so the first showing of the personal tab loads the avatar.
	 */
	private boolean showFlag = true;

	private boolean ready;

	/** the activity and user info of the last VersionRequest */
	public void setUserInfo(VersionRequest userInfo) {
		this.userInfo = userInfo;
	}

	public VersionRequest getUserInfo() {
		return userInfo;
	}

	/** the personal tab shows the avatar afresh */
	public void setShowFlag(boolean showFlag) {
		this.showFlag = showFlag;
	}

	public boolean isShowFlag() {
		return showFlag;
	}

	/** the nickname is read again on the next refresh of the personal tab */
	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public boolean isReady() {
		return ready;
	}

	// The members below hold screens (ui types).

	private HBMainScreen mainScreen;

	/**
	 * Public as well as set through setMainBottom, so callers read it directly.
	 */
	public MaxMainBottom mainBottom;

	private ChatActivity chatActivity;

	public void setMainScreen(HBMainScreen mainScreen) {
		this.mainScreen = mainScreen;
	}

	public HBMainScreen getMainScreen() {
		return mainScreen;
	}

	public void setMainBottom(MaxMainBottom mainBottom) {
		this.mainBottom = mainBottom;
	}

	/** the open chat screen, or null */
	public void setChatActivity(ChatActivity chatActivity) {
		this.chatActivity = chatActivity;
	}

	public ChatActivity getChatActivity() {
		return chatActivity;
	}

	/** true while the chat screen is open */
	public boolean isChatOpen() {
		// Stays accurate only if setChatActivity is given null again when the chat screen closes.
		return chatActivity != null;
	}

	/** A crash is written to handbb/Crash.txt and shown by ExceptionActivity in a new process. */
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		// The stack trace is rendered into a string first so it can be written as one file.
		ex.printStackTrace(new PrintWriter(trace));
		try {
			FileUtils.writeFile(trace.toString(), "handbb", "Crash.txt");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Started before the kill, because nothing runs after killProcess; the flags give the
		// activity a fresh task without the crashed screens.
		startActivity(new Intent(this, ExceptionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/** 拨号盘: 呼叫方式 273 直拨 / 274 免费电话(回拨) / 275 本机拨打, 存于 "call_mode" */
	public static int callMode = 273;

	/** 别的界面改了呼叫方式时置上, 拨号盘显示时刷新图标 */
	public static boolean callModeChanged;

	/** 本机联系人 (ContactStore 读完后放这里) */
	public List<Contact> localContacts = new ArrayList<Contact>();

	/** 本机联系人已读完 */
	public boolean loadedFlag;

	/** 号码归属的缓存 (PhoneNumberLookup) */
	public HashMap<String, String> numberCache = new HashMap<String, String>();

	private Typeface arialTypeface;

	public Typeface getArialTypeface() {
		// Loaded from assets on first use and then reused for the life of the process.
		if (arialTypeface == null)
			arialTypeface = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");
		return arialTypeface;
	}

	public String getCachedValue(String number) {
		// Null when the number has not been cached yet.
		return numberCache.get(number);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set right after super.onCreate, so code reached from the following calls can use
		// getInstance.
		instance = this;
		// Restores the saved mode, falling back to 273 when none was stored.
		callMode = getSharedPreferences("call_mode", Context.MODE_PRIVATE).getInt("call_mode", 273);
		ApiRequestTask.setAppContext(this);
		// From here on, an exception that no thread handles itself ends in uncaughtException.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
}
