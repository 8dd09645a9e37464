/*
 * Handles the two buttons of HBFillRecordsActivity. Return just closes the page. Confirm gathers
 * the entered cards and shows a toast when any card number repeats; otherwise it hands the list
 * back to the caller as a RESULT_OK result under the extra "havedInputCard".
 */
package com.talretor.hb.wififreephone.ui.fill;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.bean.HandCardInfo;
import com.talretor.hb.wififreephone.util.ToastUtil;

import java.util.ArrayList;

/**
 * 返回关闭页面；"确定"收集各行的卡号密码，有重复卡号时提示，否则把卡带回上一页
 */
class RecordsClickListener implements View.OnClickListener {
	final HBFillRecordsActivity activity;

	RecordsClickListener(HBFillRecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.return_btn) {
			activity.finish();
		} else if (v.getId() == R.id.confirm_btn) {
			ArrayList<HandCardInfo> cards = activity.collectCards();
			if (activity.hasDuplicateCards(cards)) {
				new ToastUtil(activity.context, "有重复的充值卡号，请检查后再试");
				return;
			}
			Intent data = new Intent();
			data.putExtra("havedInputCard", cards);
			// The result is set before finish so that it travels back with the closing page.
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}
	}
}
