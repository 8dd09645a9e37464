/*
 * Every reply first dismisses the loading dialog if one was shown; only a failed task then shows
 * the message for its result code, and nothing else is done here on success.
 */
package com.talretor.hb.wififreephone.ui.fill;

import android.os.Handler;
import android.os.Message;

import com.talretor.hb.wififreephone.util.ToastUtil;

import alvoVan.max.request.ApiRequestTask;

/**
 * 支付方式请求的回复：关闭等待框，失败时提示原因
 */
class DataHandler extends Handler {
	final HBFillListApp2 activity;

	DataHandler(HBFillListApp2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingView != null) {
			activity.loadingView.dismiss();
		}
		ApiRequestTask task = (ApiRequestTask) msg.obj;
		if (!task.isResultOk()) {
			new ToastUtil(activity.context, task.getErrorMessage(task.getResultCode()));
		}
	}
}
