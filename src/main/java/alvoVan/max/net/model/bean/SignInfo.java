/*
 * A plain holder with four public string fields; the numbers are kept as text.
 */
package alvoVan.max.net.model.bean;

/**
 * 签到信息：已签到天数（数字串）、能否领取（"1" 为可领取）、累计可领取的分钟数、提示
 */
public class SignInfo {
	public String days;
	public String canGet;
	public String minutes;
	public String tip;
}
