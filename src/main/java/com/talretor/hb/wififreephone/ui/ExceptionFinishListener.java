/*
 * Click listener that closes its ExceptionActivity by calling finish(), whichever view was
 * clicked.
 */
package com.talretor.hb.wififreephone.ui;

import android.view.View;

class ExceptionFinishListener implements View.OnClickListener {
	ExceptionFinishListener(ExceptionActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.finish();
	}

	final ExceptionActivity activity;
}
