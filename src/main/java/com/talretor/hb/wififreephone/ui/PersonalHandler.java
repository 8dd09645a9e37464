/*
 * Handler that turns finished request objects into personal-screen updates. Each case casts
 * msg.obj to the request type that matches msg.what, so a sender must pair each code with that
 * exact request object. Cases 100 and 101 need passwordTipDialog to exist, because both dismiss
 * it.
 */
package com.talretor.hb.wififreephone.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request.ApiRequestTask;
import alvoVan.max.request.BalanceRequest;
import alvoVan.max.request.VersionRequest;

/**
 * 个人页的消息: 余额(4640)显示余额和等级; 活动信息(4641)存入应用后刷新; 头像上传(6432)提示结果, 成功时刷新以显示新头像;
 * 密码提示框的两个按钮(101 立即修改, 100 暂不修改)关闭提示框
 */
class PersonalHandler extends Handler {
	final PersonalScreen owner;

	PersonalHandler(PersonalScreen owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4640:
			BalanceRequest balance = (BalanceRequest) msg.obj;
			if (balance.isResultOk()) {
				owner.balanceLabelView.setText("余额" + balance.getLeaveMoney() + "元");
				// normalizeLevel turns the server's level into an index into levelNames; a failed
				// balance request leaves both labels as they were.
				owner.levelLabelView.setText(owner.levelNames[owner.normalizeLevel(balance.getUserLevel())]);
			}
			break;
		case 4641:
			VersionRequest version = (VersionRequest) msg.obj;
			if (version.isResultOk()) {
				// The activity info is stored in the application first, so refreshView reads the
				// new values.
				MaxApplication.getInstance().setUserInfo(version);
				owner.refreshView();
			}
			break;
		case 6432:
			ApiRequestTask upload = (ApiRequestTask) msg.obj;
			// The toast shows for failure and success alike, with its text chosen by the result
			// code.
			Toast.makeText(owner.context, upload.getErrorMessage(upload.getResultCode()), Toast.LENGTH_SHORT).show();
			if (upload.isResultOk())
				owner.refreshView();
			break;
		case 100:
		case 101:
			owner.passwordTipDialog.dismiss();
			break;
		}
	}
}
