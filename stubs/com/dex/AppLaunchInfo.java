// Stand-in for the outside plugin SDK's bean com.dex.AppLaunchInfo, which can't be had: a plain
// holder of one plugin app's description (from plugins.txt) that the app lists and launches.
package com.dex;

public class AppLaunchInfo {
	private String id;
	private String name;
	private String mainName;
	private String packageName;
	private String version;
	private String description;
	private String downloadUrl;
	private String iconUrl;
	private String district;
	private String appType;
	private long expireDate;
	private int iconRes;

	public void setId(String id) {
		this.id = id;
	}

	/** The title shown for the plugin. */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The class of the plugin's main activity, simple or fully qualified. */
	public String getMainName() {
		return mainName;
	}

	public void setMainName(String mainName) {
		this.mainName = mainName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public long getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(long expireDate) {
		this.expireDate = expireDate;
	}

	/** A built-in icon resource; 0 (none) for plugins from the list, whose icon comes from iconUrl. */
	public int getIconRes() {
		return iconRes;
	}
}
