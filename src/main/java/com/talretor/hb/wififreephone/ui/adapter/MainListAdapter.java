/*
 * Binds ConnectionStatus entries to rows with an icon, an optional badge, a title and a phone
 * subtitle. Enabled entries take title and icon from their launch detail; others take them from
 * their user info, with a badge shown until the row is first tapped. Icons come from a resource
 * id, the drawable cache, or an asynchronous load whose result ImageTagListener matches back to
 * the view by its url tag. Taps go through ItemClickListener, which reads and writes the
 * preferences opened here.
 */
package com.talretor.hb.wififreephone.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dex.AppLaunchInfo;
import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.bean.ConnectionStatus;
import com.talretor.hb.wififreephone.bean.UserInfo;
import com.talretor.hb.wififreephone.imageload.ImageLoader;
import com.talretor.hb.wififreephone.ui.view.MaxMainBottom;
import com.talretor.hb.wififreephone.util.DrawableCache;

import java.util.List;

/**
 * 类别: 适配器
 * 功能: 主列表适配器
 * 摘要: 主列表适配器
 */
public class MainListAdapter extends BaseAdapter {
	private Context context;
	List<ConnectionStatus> beans;
	Handler handler;
	/**
	 * Shared across getView calls and reassigned on each bind.
	 */
	private MainListViewHolder holder = null;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	/**
	 * 功能:构造适配器
	 * 摘要:构造主列表适配器
	 * @param context 活动
	 * @param list 列表数据
	 * @param handler 点击消息接收者
	 */	
	public MainListAdapter(Context context, 
			List<ConnectionStatus> list, Handler handler) {
		this.context = context;
		this.beans = list;
		this.handler = handler;
		// One editor is created here and reused by every ItemClickListener, so its pending writes
		// build up until a commit.
		prefs = context.getSharedPreferences(
				MaxMainBottom.prefName, Context.MODE_PRIVATE);
		//偏好设置变更编辑器
		prefsEditor = prefs.edit();
	}
	
	/**
	 * 功能:加载图标
	 * 摘要:加载图标
	 * @param view 图标控件
	 * @param bean connection状态
	 * @param container 按tag查找图标控件的容器
	 */  
    private void loadIcon(ImageView view, ConnectionStatus bean, RelativeLayout container) {
		// The placeholder is set first so a recycled row never keeps the previous entry's icon
		// while the new one loads.
		view.setImageResource(R.drawable.contact_unknown);
		// 从联络人读取头像地址或应用图标地址
		String url;
		if (bean.isEnabled()) {
			url = bean.getDetail().getIconUrl();
		} else {
			url = bean.getInfo().getEmail();
		}
		if (url != null && !"".equals(url)) {
			boolean loadIcon = true;
			// 先从缓存取图标
			if (DrawableCache.contains(DrawableCache.cacheKey(url))) {
				Drawable d = DrawableCache.get(
						DrawableCache.cacheKey(url));
				// A cache entry that is null still falls through to a fresh load.
				if (d != null) {
					loadIcon = false;
					//加载图标
					view.setImageDrawable(d);
				}
			}
			if (loadIcon) {
				// Tagging the view with the url lets ImageTagListener find this exact view later;
				// a rebind with another url makes the old result match nothing.
				view.setTag(url);
				ImageLoader.getInstance().load(
						url, url, new ImageTagListener(this, container));
			}
		}
	}
	
	//获取connectionstatus
	public ConnectionStatus getBean(int index) {
		return beans.get(index);
	}
	
	//设置connectionstatus列表
	public void setBeans(List<ConnectionStatus> items) {
		// Only swaps the list reference; rows refresh once notifyDataSetChanged is called.
		beans = items;
	}
	
	//获取列表总数
	@Override
	public int getCount() {
		return beans.size();
	}

	//根据索引获取适配器中的元素
	@Override
	public Object getItem(int position) {
		return getBean(position);
	}

	//获取列表索引
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	//批量生成视图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.main_list_item_layout, null);
			holder = new MainListViewHolder(this);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.item_container);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.listh_item_icon);
			holder.badge = (ImageView) convertView
					.findViewById(R.id.listh_item_badge);
			holder.title = (TextView) convertView
					.findViewById(R.id.listh_item_title);
			holder.subtitle = (TextView) convertView
					.findViewById(R.id.listh_item_subtitle);
			convertView.setTag(holder);
		}else{
			holder = (MainListViewHolder) convertView.getTag();
		}
		
		// Rows are recycled, so the badge is hidden on every bind and shown again below only when
		// it applies.
		holder.badge.setVisibility(View.GONE);
		// 取列表元素
		ConnectionStatus bean = getBean(position);
		// With a null bean the text and icon keep whatever the recycled view last showed; only the
		// badge is reset.
		if (bean != null) {
			// 手机号码
			if (bean.getInfo() != null && bean.getInfo().getPhone() != null) {
				holder.subtitle.setText(bean.getInfo().getPhone());
			} else {
				holder.subtitle.setText("");
			}
			// 根据类型调整界面
			if (!bean.isEnabled()) {
				UserInfo info = bean.getInfo();
				// A nonzero score is passed as a drawable resource id; zero falls back to loading
				// by url.
				if (info.getScore() != 0 ){
					// 自定义图标
					holder.icon.setImageResource(info.getScore());
				} else {
					loadIcon(holder.icon, bean, holder.container);
				}
				// 未点击过的条目显示角标
				if (info.getLevel() == 2
						&& prefs.getBoolean(
								info.getName(), true)) {
					holder.badge.setVisibility(View.VISIBLE);
				}
				holder.title.setText(info.getAvatarUrl());
			} else {
				AppLaunchInfo detail = bean.getDetail();
				// APP图标
				if (detail.getIconRes() != 0) {
					holder.icon.setImageResource(detail.getIconRes());
				} else {
					loadIcon(holder.icon, bean, holder.container);
				}
				holder.title.setText(detail.getName());
			}
		}
		//点击监听
		holder.container.setOnClickListener(
				new ItemClickListener(this, position));
		return convertView;
	}
}
