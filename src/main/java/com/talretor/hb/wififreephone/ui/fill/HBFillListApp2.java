/*
 * Shows the chosen charge offer, if there is one, in a top list above a fixed list of payment
 * methods built from paired label and icon arrays. onCreate reads the extras, builds the method
 * options, looks up both list layouts and fills them through populateList. That method picks the
 * row layout and styling by comparing its target with topListLayout. Each row is recorded in
 * topItemViews or bottomItemViews and gets a SectionClickListener holding its list and row. Those
 * lists and both layouts must therefore exist before any fill.
 */
package com.talretor.hb.wififreephone.ui.fill;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.ui.BaseActivity;
import com.talretor.hb.wififreephone.ui.view.LoadingDialog;

import alvoVan.max.common.model.bean.FillOption;

import java.util.ArrayList;

public class HBFillListApp2 extends BaseActivity {
	Context context;
	private LayoutInflater inflater;
	LoadingDialog loadingView;
	
	boolean chargeSelf;
	
	private String title;
	
	private final String mobileCardLabel = "移动充值卡";
	private final String unicomCardLabel = "联通充值卡";
	private final String alipayLabel = "支付宝充值";
	private final String moreCardLabel = "更多充值卡";
	
	private final String wechatLabel = "微信支付充值";
	private final String officialAlipayLabel = "官方淘宝直充";
	private final String bankCardLabel = "银行卡充值";
	
	/**
	 * labels and iconIds are parallel: buildItems reads iconIds[i] for each label, so both arrays
	 * need the same length and order. A label without a matching icon throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] labels = new String[]{wechatLabel, alipayLabel, bankCardLabel, mobileCardLabel, unicomCardLabel, officialAlipayLabel, moreCardLabel};
	
	private int[] iconIds = new int[]{R.drawable.wechat,R.drawable.alipay,R.drawable.unionpay,R.drawable.mobilecard,R.drawable.unicon,R.drawable.official_alipay, R.drawable.morecard}; 
	
	private ArrayList<FillOption> topItems;
	private ArrayList<FillOption> bottomItems;
	
	ArrayList<LinearLayout> topItemViews;
	ArrayList<LinearLayout> bottomItemViews;
	
	/**
	 * Null unless the intent carries a target extra; when set, it becomes the single row of the
	 * top list.
	 */
	FillOption selectedItem = null;
	
	/**
	 * Set only when the position extra is "0"; it picks the first-item background for the top row.
	 */
	private boolean highlightFirst;
	
	private View.OnClickListener backClickListener = new PayMethodsBackListener(this);
	
	Handler handler = new DataHandler(this);
	
	/**
	 * Makes one option per label, using the label as both label and name, plus the icon at the
	 * same index. Only the option whose label matches the wechatLabel text is flagged, which shows
	 * its flag image in the bottom list.
	 */
	private ArrayList<FillOption> buildItems(){
		ArrayList<FillOption> items = new ArrayList<FillOption>();
		for(int i=0; i<labels.length; i++){
			FillOption item = new FillOption();
			if(labels[i].equals("微信支付充值")){
				item.setFlagged(true);
			}else{
				item.setFlagged(false);
			}
			item.setLabel(labels[i]);
			item.setName(labels[i]);
			item.setIconId(iconIds[i]);
			items.add(item);
		}
		return items;
	}
	
	private void populateList(LinearLayout layout, ArrayList<FillOption> items) {
		int itemsSize = items.size();
		for (int i = 0; i < itemsSize; i++) {
			final FillOption item = items.get(i);
			
			View itemView = null;
			// The target layout decides the row type: topListLayout gets hb_list_item, and any
			// other layout gets hb_main_list_item. That flag image is shown when the option is
			// flagged and otherwise keeps its layout visibility.
			if(layout.equals(topListLayout)){
				itemView = inflater.inflate(R.layout.hb_list_item, null);
			}else{
				itemView = inflater.inflate(R.layout.hb_main_list_item, null);
				
				ImageView flagImg = (ImageView) itemView.findViewById(R.id.flag_img);
				if(item.isFlagged()){
					flagImg.setVisibility(View.VISIBLE);
				}
			}
			
			LinearLayout itemLayout = (LinearLayout) itemView
					.findViewById(R.id.hb_list_item);
			View topView = itemView.findViewById(R.id.top_line);
			View bottomView = itemView.findViewById(R.id.bottom_line);
			
			// Each row after the first hides its top line. The first row keeps a zero-margin top
			// line and the last a zero-margin bottom line, so with three rows only row 0 shows a
			// top line.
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
			
			itemLayout.setOnClickListener(new SectionClickListener(this,layout, itemLayout));
			// The tag is the option name, for example the alipayLabel text, not an index.
			itemLayout.setTag(item.getName());

			LinearLayout whiteLayout = (LinearLayout) itemView.findViewById(R.id.hb_list_item_layout);
			ImageView iconImg = (ImageView)itemView.findViewById(R.id.iconImg);
			
			TextView cardType = (TextView) itemView
					.findViewById(R.id.card_type);
			
			// Only top rows get name text, the background choice, the activity period and the up
			// arrow; bottom rows keep their inflated defaults for these.
			if(layout.equals(topListLayout)){
				cardType.setText(item.getName());
				if(highlightFirst){
					whiteLayout.setBackgroundResource(R.drawable.first_item_selector);
				}else{
					whiteLayout.setBackgroundResource(R.drawable.item_selector);
				}
				
				TextView activeTime = (TextView) itemView
						.findViewById(R.id.active_time);
				activeTime.setText("活动时间: " + item.getStartTime() + "-" + item.getEndTime());
				
				ImageView arrowImg = (ImageView) itemView.findViewById(R.id.arrow_img);
				arrowImg.setBackgroundResource(R.drawable.up_arrow);
			}
			
			// An icon id of 0 leaves the row's image as inflated.
			if(item.getIconId() != 0){
				iconImg.setBackgroundResource(item.getIconId());
			}
			
			TextView cardTypeInfo = (TextView) itemView
					.findViewById(R.id.card_type_info);
			cardTypeInfo.setText(item.getInfo());
			
			// Rows are appended in list order, so index i in topItemViews or bottomItemViews
			// matches item i of that fill.
			if(layout.equals(topListLayout)){
				topItemViews.add(itemLayout);
			}else{
				bottomItemViews.add(itemLayout);
			}
			
			layout.addView(itemView);
		}
	}
	
	private void setupHeader() {
		TextView txtView = (TextView) findViewById(R.id.title_txt);
		txtView.setText(title);
		
		findViewById(R.id.return_btn).setOnClickListener(backClickListener);
		findViewById(R.id.next).setVisibility(View.GONE);
	}
	
	LinearLayout topListLayout;
	LinearLayout bottomListLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hb_main_list);
		
		context = this;
		inflater = LayoutInflater.from(this);
		
		// Created before any populateList call, because that method adds every row to one of these
		// lists.
		topItemViews = new ArrayList<LinearLayout>();
		bottomItemViews = new ArrayList<LinearLayout>();
		
		Bundle b = getIntent().getExtras();
		if(b != null){
			// A missing CHARGE_SELF reads as false here. Without any extras, chargeSelf keeps its
			// false default, which gives the 代人充值 title.
			chargeSelf = b.getBoolean("CHARGE_SELF");
			
			selectedItem = (FillOption) b.getSerializable("target");
			// When extras exist, position must be present: it is cast and compared without a null
			// check, so a missing value throws.
			String position = (String)b.get("position");
			if(position.equals("0")){
				highlightFirst = true;
			}
		}
		
		title = "充值优惠";
		if(!chargeSelf){
			title = "代人充值";
		}
		
		setupHeader();
		
		bottomItems = buildItems();
		
		// Both layouts are looked up before filling, since populateList compares its target with
		// topListLayout; a null topListLayout would style every row as a bottom row.
		topListLayout = (LinearLayout) findViewById(R.id.main_list);
		bottomListLayout = (LinearLayout) findViewById(R.id.sub_list);
		
		// Without a target, the top list stays empty and topItems stays null.
		if(selectedItem != null){
			topItems = new ArrayList<FillOption>();
			topItems.add(selectedItem);
			populateList(topListLayout,topItems);
		}
		
		populateList(bottomListLayout,bottomItems);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return false;
	}
}
