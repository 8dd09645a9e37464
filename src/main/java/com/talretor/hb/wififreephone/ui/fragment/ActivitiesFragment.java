package com.talretor.hb.wififreephone.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.bean.ImageEntry;
import com.talretor.hb.wififreephone.ui.activity.HBInnerWebView;

import alvoVan.max.request.ActivityListLoader;
import alvoVan.max.request.SalesPromotionRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态页的"活动"子页: 先显示缓存的活动(activities.txt), 再向服务器取最新的; 点击打开活动页面
 */
public class ActivitiesFragment extends BasePagerFragment implements AdapterView.OnItemClickListener {

	private View rootView;

	private List<ImageEntry> promotions = new ArrayList<ImageEntry>();

	/**
	 * The two jobs are told apart by the type of msg.obj; anything that is not an
	 * ActivityListLoader is taken to be a SalesPromotionRequest. A failed server request leaves
	 * the cached list on screen.
	 */
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof ActivityListLoader) {
				showPromotions(((ActivityListLoader) msg.obj).getActivities());
			} else {
				SalesPromotionRequest request = (SalesPromotionRequest) msg.obj;
				if (request.isResultOk()) {
					request.saveCache(); // 写入activities.txt
					showPromotions(request.getPromotions());
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated once and kept, so later calls return the same view that initViews
		// set up.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activities_layout, null);
		}
		return rootView;
	}

	@Override
	public void initViews() {
		((ListView) rootView.findViewById(R.id.activities_list)).setOnItemClickListener(this);
		new Thread(new ActivityListLoader(dataHandler)).start();
		new Thread(new SalesPromotionRequest(dataHandler)).start();
	}

	private void showPromotions(List<ImageEntry> list) {
		// Results may arrive after the fragment has left its activity; then there is no context
		// for the adapter, and the list is dropped.
		if (getActivity() == null)
			return;
		promotions = list;
		List<String> titles = new ArrayList<String>();
		for (ImageEntry entry : list) {
			// Each row shows the entry's link text, which also becomes the web page's title on
			// click.
			titles.add(entry.getLink());
		}
		((ListView) rootView.findViewById(R.id.activities_list)).setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.activities_item_layout, titles));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes promotions directly because the adapter was built from the same list in
		// the same order.
		ImageEntry entry = promotions.get(position);
		Intent intent = new Intent(getActivity(), HBInnerWebView.class);
		intent.putExtra("url", entry.getImageUrl());
		intent.putExtra("title", entry.getLink());
		startActivity(intent);
	}
}
