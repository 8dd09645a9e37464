/*
 * Holds server constants. The default domain is read from a string resource when the class loads,
 * and the second, third and banner domains are the same value.
 */
package alvoVan.max.db.util;

import com.talretor.hb.wififreephone.R;

import alvoVan.max.project.im.MaxApplication;

/**
 * 服务器设置。默认域名都取自设置 server_domain（res/values/config.xml），HBSystem 表也由它初始化。
 */
public class DomainKeys {

	/**
	 * Read at class load through MaxApplication.getInstance, so this class must not be touched
	 * before MaxApplication.onCreate has set the instance, or loading fails.
	 */
	public static final String DEFAULT_DOMAIN = MaxApplication.getInstance().getString(R.string.server_domain);
	public static final String DEFAULT_SECOND_DOMAIN = DEFAULT_DOMAIN;
	public static final String DEFAULT_THIRD_DOMAIN = DEFAULT_DOMAIN;

	/**
	 * 代理商号（请求参数 vc、agentid）
	 */
	public static final String agentId = "100";

	/**
	 * 拨号页广告条的服务器与页面
	 */
	public static final String bannerDomain = DEFAULT_DOMAIN;
	public static final String bannerPage = "banner";
}
