/*
 * Lists charge offers for a signed-in user, and first sends anyone without a stored account or
 * password to registration. onCreate reads whether the charge is for the user or for someone else,
 * sets the title and header, then starts a BalanceQueryTask on a new thread and hands it
 * dataHandler. populateList inflates one row per FillOption into a given layout and gives each row
 * a click listener that holds its option. It needs the inflater that onCreate sets. The title
 * bar's back and balance buttons share one listener.
 */
package com.talretor.hb.wififreephone.ui.fill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.ui.BaseActivity;
import com.talretor.hb.wififreephone.ui.activity.UserRegisterApp;
import com.talretor.hb.wififreephone.ui.view.LoadingDialog;
import com.talretor.hb.wififreephone.util.ToastUtil;

import alvoVan.max.common.model.bean.FillOption;
import alvoVan.max.db.Model;
import alvoVan.max.request.BalanceQueryTask;

import java.util.ArrayList;

public class HBFillListApp extends BaseActivity{
	Context context;
	LinearLayout listLayout;
	LinearLayout mainListLayout;
	private LayoutInflater inflater;
	LoadingDialog loadingView;
	
	ArrayList<FillOption> items;
	
	/**
	 * Defaults to true, and onCreate also falls back to true when the CHARGE_SELF extra is
	 * missing.
	 */
	boolean chargeSelf = true;
	
	private String title;
	
	private View.OnClickListener titleBarListener = new ListClickListener(this);
	
	private Handler dataHandler = new ListDataHandler(this);
	
	private void setupHeader() {
		TextView title = (TextView) findViewById(R.id.title_txt); 
		title.setText(this.title); 
		
		findViewById(R.id.return_btn).setOnClickListener(titleBarListener);

		// balanceLayout and balanceButton are the same next view looked up twice: it is shown,
		// relabelled and given the shared title-bar listener.
		View balanceLayout = findViewById(R.id.next);
		balanceLayout.setVisibility(View.VISIBLE);
		
		Button balanceButton = (Button) findViewById(R.id.next);
		balanceButton.setText("余额");
		balanceLayout.setOnClickListener(titleBarListener);
	}
	
	/**
	 * Adjacent rows share one divider: every row after the first hides its top line and relies on
	 * the previous row's bottom line. With three items, row 0 shows a zero-margin top line and a
	 * bottom line with its layout margins. Row 1 shows only a bottom line with margins, and row 2
	 * shows only a zero-margin bottom line. A single item keeps both lines at zero margin.
	 */
	final void populateList(LinearLayout layout, ArrayList<FillOption> items) {
		int itemsSize = items.size();
		for (int i = 0; i < itemsSize; i++) {
			FillOption item = items.get(i);
			View itemView = inflater.inflate(R.layout.hb_list_item, null);
			LinearLayout itemLayout = (LinearLayout) itemView
					.findViewById(R.id.hb_list_item);
			View topView = itemView.findViewById(R.id.top_line);
			View bottomView = itemView.findViewById(R.id.bottom_line);
			
			if (itemsSize == 1) {
				LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
				topParams.setMargins(0, 0, 0, 0);
				LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
				bottomParams.setMargins(0, 0, 0, 0);
			} else if (i == 0) {
				LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
				topParams.setMargins(0, 0, 0, 0);
			} else if (i == itemsSize - 1) {
				topView.setVisibility(View.GONE);
				LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
				bottomParams.setMargins(0, 0, 0, 0);
			} else {
				topView.setVisibility(View.GONE);
			}
			
			// The tag is the row index as text, for example "2" for the third item.
			itemLayout.setTag(i + "");
			itemLayout.setOnClickListener(new ItemClickListener(this,item));

			LinearLayout whiteLayout = (LinearLayout) itemView.findViewById(R.id.hb_list_item_layout);
			TextView cardType = (TextView) itemView
					.findViewById(R.id.card_type);
			
			// Name text and the first or other background are set only for rows in mainListLayout;
			// rows in any other layout keep the inflated defaults for both.
			if(layout.equals(mainListLayout)){
				cardType.setText(item.getName());
				if(i == 0){
					whiteLayout.setBackgroundResource(R.drawable.first_item_selector);
				}else{
					whiteLayout.setBackgroundResource(R.drawable.item_selector);
				}
			}
			
			TextView cardTypeInfo = (TextView) itemView
					.findViewById(R.id.card_type_info);
			cardTypeInfo.setText(item.getInfo());
			cardTypeInfo.setTextColor(0xFF505050);
			
			TextView activeTime = (TextView) itemView
					.findViewById(R.id.active_time);
			// The period text puts the start and end times after a fixed label, joined by a
			// hyphen.
			activeTime.setText("活动时间: " + item.getStartTime() + "-" + item.getEndTime());
			
			layout.addView(itemView);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hb_list);
		
		context = this;
		
		// An empty account or password shows a toast, opens registration and finishes.
		if("".equals(Model.userInfo.getAccount())|| "".equals(Model.userInfo.getPassword())){
			new ToastUtil(context,"您还没登录，请登录后再充值！");
			startActivity(new Intent(context, UserRegisterApp.class));
			finish();
			return;
		}
		
		// The inflater is set only after the login check passes, and before the balance query
		// starts.
		inflater = LayoutInflater.from(this);
		
		Bundle b = getIntent().getExtras();
		if(b != null){
			chargeSelf = b.getBoolean("CHARGE_SELF", true);
		}
		
		title = "充值优惠";
		if(!chargeSelf){
			title = "代人充值";
		}
		
		setupHeader();
		
		listLayout = (LinearLayout) findViewById(R.id.list_layout);
		mainListLayout = (LinearLayout) findViewById(R.id.main_list);
		
		// The task gets dataHandler as its only link back to this screen.
		new Thread(new BalanceQueryTask(dataHandler)).start();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back without auto-repeat finishes the screen. Any other key returns false without
		// calling super.onKeyDown, so the inherited handling does not run for it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return false;
	}
}
