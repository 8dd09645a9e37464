package com.talretor.hb.wififreephone.util;

/**
 * 号码匹配的一项: a number and its name (a contact's, or a record's; may be empty).
 */
public class CallerItem {
	public String number;
	public String name;

	public CallerItem(String number, String name) {
		this.number = number;
		this.name = name;
	}
}
