/*
 * Offers one shared static UserInfo whose account and password are read afresh from DeviceInfo on
 * every call, so nothing is cached and a change there shows at once.
 */
package alvoVan.max.db;

import alvoVan.max.db.device.DeviceInfo;

/**
 * 当前登录用户。账号与密码就是 DeviceInfo 保存的那一份，未登录时为 ""。
 */
public class Model {
	public static final UserInfo userInfo = new UserInfo();

	public static class UserInfo {
		public String getAccount() {
			return DeviceInfo.getAccount();
		}

		public String getPassword() {
			return DeviceInfo.getPassword();
		}
	}
}
