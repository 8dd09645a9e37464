/*
 * Lists conversations as rows showing each one's title and subtitle, reusing recycled rows through
 * a SessionViewHolder stored as the row tag. Sessions can be appended one at a time or in bulk.
 */
package com.talretor.hb.wififreephone.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;

import alvoVan.max.db.model.Conversation;

import java.util.List;

/**
 * 类别: 适配器
 * 功能: 对话列表适配器
 * 摘要: 呈现对话列表数据
 */
public class SessionListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Conversation> sessions;
	
	public SessionListAdapter(Context context, List<Conversation> sessions) {
		// The caller's list is stored without copying, so the appends below also change that list,
		// and outside changes show after the next notifyDataSetChanged.
		this.sessions = sessions;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void addSession(Conversation session) {
		// Both add methods notify at once, so the list redraws after each call.
		sessions.add(session);
		notifyDataSetChanged();
	}
	
	public void addSessions(List<Conversation> items) {
		sessions.addAll(items);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return sessions.size();
	}

	@Override
	public Object getItem(int position) {
		return sessions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is read per call from the row's tag, which is set when the row is first
		// inflated.
		SessionViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.session_list_item_layout, null);
			holder = new SessionViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.mail_title_tv);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.mail_subtitle_tv);
			convertView.setTag(holder);
		} else {
			holder = (SessionViewHolder) convertView.getTag();
		}
		holder.titleView.setText(sessions.get(position).getTitle());
		holder.subtitleView.setText(sessions.get(position).getSubtitle());
		return convertView;
	}
}
