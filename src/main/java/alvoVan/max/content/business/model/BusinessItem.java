/*
 * Holds one business entry's id, name, subscription flag and expiry date, all as raw strings
 * written through setters; isSub keeps the text as given rather than a boolean.
 */
package alvoVan.max.content.business.model;

/**
 * 业务：编号、名称、是否已订购、到期日
 */
public class BusinessItem {

	private String busiId;
	private String busiName;
	private String isSub;
	private String expireDate;

	public void setBusiId(String busiId) {
		this.busiId = busiId;
	}

	public void setBusiName(String busiName) {
		this.busiName = busiName;
	}

	public void setIsSub(String isSub) {
		this.isSub = isSub;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}
}
