/*
 * A serializable bean for one top-up offer or payment-method row: every value is a string except
 * an icon resource id and a flag, and each has a plain getter and setter.
 */
package alvoVan.max.common.model.bean;

import java.io.Serializable;

/**
 * 充值优惠（也用作支付方式的一行）：名称、说明、活动时间、金额与业务编号
 */
public class FillOption implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String info;
	private String startTime;
	private String endTime;
	private String money;
	private String fnid;
	private int iconId;
	private boolean flagged;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * setLabel writes the same field as setInfo, so getInfo returns whichever of the two was
	 * called last.
	 */
	public void setLabel(String label) {
		this.info = label;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getFnid() {
		return fnid;
	}

	public void setFnid(String fnid) {
		this.fnid = fnid;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}
}
