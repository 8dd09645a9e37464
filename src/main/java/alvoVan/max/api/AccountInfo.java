/*
 * Wraps one account string in a public field that the constructor sets.
 */
package alvoVan.max.api;

/**
 * 当前用户（发表评论时的身份）
 */
public class AccountInfo {
	public String account;

	public AccountInfo(String account) {
		this.account = account;
	}
}
