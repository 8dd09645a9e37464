/*
 * Holds the CallerItem matches; getItems returns the live list itself, so changes made through it
 * change the group.
 */
package com.talretor.hb.wififreephone.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The items matching one search.
 */
public class CallerGroup {
	private List<CallerItem> items = new ArrayList<CallerItem>();

	public List<CallerItem> getItems() {
		return items;
	}
}
