/*
 * Runs when the main screen's notice ViewStub inflates, using the text MainScreenHandler took from
 * the news-picture result. It stores the view as overlayView so that later notices reshow it
 * instead of inflating again. It also consumes the view's touches, reveals it through a posted
 * ShowViewRunnable, and wires the title and the recharge container to open the fill list.
 */
package com.talretor.hb.wififreephone.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;

class NoticeInflateListener implements ViewStub.OnInflateListener {
	NoticeInflateListener(MainScreenHandler handler, String text) {
		this.outer = handler;
		this.text = text;
	}

	public void onInflate(ViewStub stub, final View view) {
		this.outer.screen.overlayView = view;
		view.setOnTouchListener(new ConsumeTouchListener(this));
		view.post(new ShowViewRunnable(this, view));
		((TextView) view.findViewById(R.id.title_lay)).setText(this.text.trim());
		view.findViewById(R.id.title_lay).setOnClickListener(new ChargeSelfClickListener(this, view));
		view.findViewById(R.id.recharge_self_container_layout).setOnClickListener(new ChargeSelfButtonListener(this, view));
	}

	final String text;

	final MainScreenHandler outer;
}
