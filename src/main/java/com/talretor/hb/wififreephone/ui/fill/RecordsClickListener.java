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
	final HBFillRecordsActivity a;

	RecordsClickListener(HBFillRecordsActivity a) {
		this.a = a;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.return_btn) {
			a.finish();
		} else if (v.getId() == R.id.confirm_btn) {
			ArrayList<HandCardInfo> cards = a.collectCards();
			if (a.hasDuplicateCards(cards)) {
				new ToastUtil(a.context, "有重复的充值卡号，请检查后再试");
				return;
			}
			Intent data = new Intent();
			data.putExtra("havedInputCard", cards);
			a.setResult(Activity.RESULT_OK, data);
			a.finish();
		}
	}
}
