package com.talretor.hb.wififreephone.ui.adapter;

import android.os.Message;
import android.widget.Filter;

import com.talretor.hb.wififreephone.util.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别: 控制器
 * 功能: 联络人过滤器
 * 摘要: 提供检索服务
 */
class ContactFilter extends Filter {
	final SearchableContactAdapter adapter;
	//原始列表副本
	private ArrayList<Contact> cachedItems = null;
	
	ContactFilter(SearchableContactAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		if (this.cachedItems == null) {
			// Snapshot taken on the first filtering call; later changes to adapter.contacts are
			// not seen by this filter.
			this.cachedItems = new ArrayList<Contact>(adapter.contacts);
		}
		//查询为空时返回全部
		if (constraint == null || constraint.length() == 0) {
			List<Contact> list = this.cachedItems;
			results.values = list;
			results.count = list.size();
		} else {
			// Only the query is lowercased; fullPinyin and phones are matched as stored, while
			// name parts and initials are lowercased before matching.
			String query = constraint.toString().toLowerCase();
			List<Contact> source = this.cachedItems;
			// 结果新建列表
			int count = source.size();
			ArrayList<Contact> list = new ArrayList<Contact>(count);
			// 开始寻觅符合记录
			for (Contact contact : source) {
				if (contact == null) {
					continue;
				}
				// 姓名各部分
				StringBuffer fn = new StringBuffer();
				// 姓名首字母
				StringBuffer fi = new StringBuffer();
				if (contact.pinyins != null) {
					for (int i = 0; i < contact.pinyins.length; i++) {
						fn.append(contact.pinyins[i] + " ");
						if (contact.pinyins[i].length() > 0) {
							// Empty parts add no initial: parts "Ab", "", "Cd" give initials "ac"
							// and name text "ab  cd ".
							fi.append(contact.pinyins[i].charAt(0));
						}
					}
				}
				//预索引中存在
				if (contact.fullPinyin != null
						&& contact.fullPinyin.contains(query)) {
					list.add(contact);
					continue;
				}
				//处理姓名
				if (fn.length() > 0 && fn.toString().toLowerCase().contains(query)) {
					list.add(contact);
					continue;
				}
				//首字母匹配
				if (fi.length() > 0 && fi.toString().toLowerCase().contains(query)) {
					list.add(contact);
					continue;
				} else {
					// phones must be non-null here; continue and break keep each contact in the
					// list at most once.
					for (String phone : contact.phones) {
						if (phone.contains(query)) {
							list.add(contact);
							break;
						}
					}
				}
			}
			results.values = list;
			results.count = list.size();
		}
		return results;
	}
	
	//通过handler发送过滤结果
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// The adapter is not updated here; results go to the handler under the adapter's what, and
		// nothing is sent when the handler is null.
		ArrayList<Contact> list = (ArrayList<Contact>) results.values;
		if (list != null && adapter.handler != null) {
			Message msg = new Message();
			msg.what = adapter.what;
			msg.obj = results.values;
			adapter.handler.sendMessage(msg);
		}
	}
}
