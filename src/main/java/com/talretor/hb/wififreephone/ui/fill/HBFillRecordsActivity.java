/*
 * Lists the cards passed in through the havedInputCard extra for editing and shows their count in
 * the title. Confirm and back share one click listener. collectCards reads the current text of
 * each adapter row back into new HandCardInfo objects, and hasDuplicateCards checks such a list
 * for repeated card numbers.
 */
package com.talretor.hb.wififreephone.ui.fill;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.bean.HandCardInfo;
import com.talretor.hb.wififreephone.ui.BaseActivity;
import com.talretor.hb.wififreephone.ui.adapter.RecordsAdapter;

import java.util.ArrayList;

public class HBFillRecordsActivity extends BaseActivity{
	Context context;
	Bundle extras;
	
	ListView cardList;
	
	RecordsAdapter adapter;
	
	ArrayList<HandCardInfo> cards;
	
	private TextView countView;
	
	View.OnClickListener clickListener = new RecordsClickListener(this);
	
	/**
	 * Builds one card per entry in cards, taking number and password from the matching row with
	 * all spaces removed. Each row comes from the adapter, which keeps the edits in its card, so
	 * rows scrolled out of sight count too.
	 */
	public ArrayList<HandCardInfo> collectCards(){
		ArrayList<HandCardInfo> cardInfoList = new ArrayList<HandCardInfo>();
		
		for(int i = 0; i < cards.size(); i++){
			HandCardInfo cardInfo = new HandCardInfo();
			// A null convertView asks the adapter for a new row instead of a recycled one; the
			// number and password fields are read from it.
			LinearLayout itemView = (LinearLayout)adapter.getView(i, null, cardList);
			EditText number = (EditText) itemView.findViewById(R.id.name);
			EditText password = (EditText) itemView.findViewById(R.id.password);
			// Spaces anywhere are removed, then trim strips other leading or trailing whitespace:
			// " 1234 5678" with a trailing newline becomes "12345678".
			cardInfo.setCardNumber(number.getText().toString().replace(" ", "").trim());
			cardInfo.setPassword(password.getText().toString().replace(" ", "").trim());
			cardInfoList.add(cardInfo);
		}
		
		return cardInfoList;
	}
	
	/**
	 * Compares each pair once, i before j, on the exact card number. Lists of zero or one card
	 * return false, and a null number throws once it is on the left of a comparison. Example:
	 * numbers 111, 222, 111 return true at i=0, j=2.
	 */
	public boolean hasDuplicateCards(ArrayList<HandCardInfo> cards) {
		for (int i = 0; i < cards.size() - 1; i++) {
			for (int j = i + 1; j < cards.size(); j++) {
				if (cards.get(i).getCardNumber().equals(cards.get(j).getCardNumber())) {
					return true;
				}
			}
		}
		return false;
	}
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hb_fill_records);
		
		context = this;
		
		countView = (TextView) findViewById(R.id.title_txt);
		
		extras = this.getIntent().getExtras();
		// Without extras, cards stays null and the title keeps its layout text, so collectCards
		// needs extras to have been present.
		if(extras!=null){
			cards = (ArrayList<HandCardInfo>) extras.getSerializable("havedInputCard");
			if(cards == null){
				cards = new ArrayList<HandCardInfo>();
			}
			countView.setText("已输入（" + cards.size() + "）");
		}
		
		
		cardList = (ListView) findViewById(R.id.cardList);
		
		adapter = new RecordsAdapter(context, cards);
		
		cardList.setAdapter(adapter);
		
		findViewById(R.id.return_btn).setOnClickListener(clickListener);
		
		findViewById(R.id.confirm_btn).setOnClickListener(clickListener);
	}
	
	protected void onDestroy() {
		super.onDestroy();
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
