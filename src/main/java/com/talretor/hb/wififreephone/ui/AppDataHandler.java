/*
 * Receives the app page's request replies, with the request task in obj and the what telling which
 * request it was.
 */
package com.talretor.hb.wififreephone.ui;

import android.os.Handler;
import android.os.Message;

import alvoVan.max.request.ApiRequestTask;
import alvoVan.max.request.DialBannerRequest;

/**
 * 应用页请求的回复: 横幅(DialBannerRequest)填入FlashView并开始自动翻页; 钱包和广告请求成功后记为已发送
 */
class AppDataHandler extends Handler {
	final MaxAppScreen owner;

	AppDataHandler(MaxAppScreen owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// A failed reply returns here, leaving the sent flags and the banner data unchanged.
		if (!((ApiRequestTask) msg.obj).isResultOk()) {
			return;
		}
		switch (msg.what) {
		case 0x1553:
			// Cleared first, so the banner list is replaced rather than appended to.
			owner.bannerList.clear();
			owner.bannerList.addAll(((DialBannerRequest) msg.obj).getDials());
			owner.bannerView.setData(owner.bannerList);
			owner.bannerView.startAutoScroll();
			owner.bannerRequestSent = true;
			break;
		case 6400:
			owner.walletRequestSent = true;
			break;
		case 6416:
			owner.adRequestSent = true;
			break;
		}
	}
}
