/*
 * Adds search to the contact adapter: getFilter returns one ContactFilter, created on first use
 * and then reused, which posts each result list to the handler with the code given in what.
 */
package com.talretor.hb.wififreephone.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.widget.Filter;
import android.widget.Filterable;

import com.talretor.hb.wififreephone.util.Contact;

import java.util.List;

/**
 * 类别: 适配器
 * 功能: 可检索联络人适配器
 */
public class SearchableContactAdapter extends BaseContactAdapter implements Filterable {
	private ContactFilter filter; // Filterable接口
	Handler handler;
	int what;
		
	public SearchableContactAdapter(Context context, List<Contact> list, boolean chatEnabled,
			Handler handler, int what, int source, int offset) {
		super(context, list, chatEnabled, source, handler);
		this.what = what;
		this.handler = handler;
		// offset is inherited from BaseContactAdapter and is added by ContactClickListener when
		// source is 48.
		this.offset = offset;
	}
	
	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new ContactFilter(this); 
		}
		return filter;
	}
}
