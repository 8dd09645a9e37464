package com.talretor.hb.wififreephone.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import alvoVan.max.request.BalanceRequest;

/**
 * Asks the server for the account's balance at start and keeps the answer in the "balance"
 * preferences (leave, present).
 */
public class BalanceChecker extends Handler {

	private static BalanceChecker instance;

	private final Context context;

	private BalanceChecker(Context context) {
		this.context = context;
	}

	public static synchronized BalanceChecker getInstance(Context context) {
		if (instance == null) {
			// The application context is kept because the singleton outlives any activity; the
			// handler binds to the looper of the thread that first calls getInstance.
			instance = new BalanceChecker(context.getApplicationContext());
		}
		return instance;
	}

	public void check() {
		MessageBus.post(new BalanceRequest(this));
	}

	@Override
	public void handleMessage(Message message) {
		BalanceRequest request = (BalanceRequest) message.obj;
		if (request.isResultOk()) {
			context.getSharedPreferences("balance", Context.MODE_PRIVATE).edit()
					.putString("leave", request.getLeaveMoney()).putString("present", request.getPresentMoney()).commit();
		}
	}
}
