package com.talretor.hb.wififreephone.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.ui.fill.HBFillListApp2;

import alvoVan.max.common.model.bean.FillOption;
import alvoVan.max.request.BalanceQueryTask;

import java.util.ArrayList;

/**
 * 动态页的"充值"子页: 充值优惠列表(同HBFillListApp), 点击一项进入HBFillListApp2
 */
public class ChargeFragment extends BasePagerFragment {

	private View rootView;

	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The list is updated only by a successful query that arrives while the fragment is
			// still attached; otherwise the old rows stay.
			BalanceQueryTask task = (BalanceQueryTask) msg.obj;
			if (task.isResultOk() && getActivity() != null) {
				showOffers(task.getItems());
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated once and kept, so the same view and its rows come back when the pager asks
		// again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.charge_preferential_layout, null);
		}
		return rootView;
	}

	@Override
	public void initViews() {
		new Thread(new BalanceQueryTask(dataHandler)).start();
	}

	private void showOffers(ArrayList<FillOption> items) {
		LinearLayout list = (LinearLayout) rootView.findViewById(R.id.charge_list);
		// Old rows are removed first so a repeated result replaces the list instead of appending
		// to it.
		list.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			// item and position are final so the anonymous click listener can capture this row's
			// own offer and index.
			final FillOption item = items.get(i);
			// The index is passed as a string; for example, the third offer sends "2".
			final String position = i + "";
			View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.hb_list_item, null);
			((TextView) itemView.findViewById(R.id.card_type)).setText(item.getName());
			((TextView) itemView.findViewById(R.id.card_type_info)).setText(item.getInfo());
			((TextView) itemView.findViewById(R.id.active_time)).setText("活动时间: " + item.getStartTime() + "-" + item.getEndTime());
			itemView.findViewById(R.id.hb_list_item).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), HBFillListApp2.class);
					intent.putExtra("CHARGE_SELF", true);
					intent.putExtra("target", item);
					intent.putExtra("position", position);
					startActivity(intent);
				}
			});
			list.addView(itemView);
		}
	}
}
