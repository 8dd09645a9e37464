/*
 * Static accessors over the private device_info preferences: every getter reads a string key with
 * "" as the default, and every setter commits at once. Several members are aliases: user id and
 * username are the account, and setSecret stores the password. The vc value and the channel both
 * come from DomainKeys.agentId.
 */
package alvoVan.max.db.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import alvoVan.max.db.util.DomainKeys;
import alvoVan.max.project.im.MaxApplication;

/**
 * 本机与当前用户的信息。账号、密码、手机号等保存在应用的 SharedPreferences 中，未设置时为 ""。
 */
public class DeviceInfo {

	private static SharedPreferences prefs() {
		return MaxApplication.getInstance().getSharedPreferences("device_info", Context.MODE_PRIVATE);
	}

	private static String get(String key) {
		return prefs().getString(key, "");
	}

	private static void put(String key, String value) {
		// commit writes synchronously, so a value can be read right after the setter returns, at
		// the cost of disk I/O on the calling thread.
		prefs().edit().putString(key, value).commit();
	}

	public static String getAccount() {
		return get("account");
	}

	public static void setAccount(String account) {
		put("account", account);
	}

	/**
	 * 登录用的用户编号，就是账号
	 */
	public static String getUserId() {
		return getAccount();
	}

	/**
	 * 用户名，就是账号
	 */
	public static String getUsername() {
		return getAccount();
	}

	public static String getPassword() {
		return get("password");
	}

	public static void setPassword(String password) {
		put("password", password);
	}

	public static void setSecret(String secret) {
		setPassword(secret);
	}

	public static String getPhoneNumber() {
		return get("phone");
	}

	public static void setUserPhone(String phone) {
		put("phone", phone);
	}

	public static String getNickname() {
		return get("nickname");
	}

	public static void setNickname(String nickname) {
		put("nickname", nickname);
	}

	/**
	 * 清除保存的用户信息
	 */
	public static void clear() {
		// Clears every key of device_info, including phone and nickname, so afterwards all getters
		// return "" and MaxApplication.isLoggedIn returns false.
		prefs().edit().clear().commit();
	}

	public static String getDeviceId() {
		// String concatenation turns a null ANDROID_ID into the text "null" rather than a null
		// reference.
		return "" + Settings.Secure.getString(MaxApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 请求参数 vi 的值
	 */
	public static String getVersionId() {
		// A fixed value; TreasureSettingRequest sends it as vi.
		return "608380000";
	}

	/**
	 * 请求参数 vc 的值，就是代理商号
	 */
	public static String getVersionCode() {
		return DomainKeys.agentId;
	}

	/**
	 * 渠道号，就是代理商号
	 */
	public static String getChannel() {
		return DomainKeys.agentId;
	}
}
