/*
 * Dispatches the main screen's messages by their what code on the handler's looper thread. A
 * message-list result replaces MaxApplication's entry list, posts an ArrivedMessageTask per
 * message, adds per-sender unread counts and broadcasts "updateUnreadMsg". Other codes store the
 * registration time, user info, news pictures or login data, or start the voipManager login or the
 * contact-entry upkeep. The news-picture case arms NoticeInflateListener on the screen's ViewStub,
 * which starts the notice overlay flow. State is shared through HBMainScreen fields and
 * MaxApplication flags, and codes not listed fall through with no effect.
 */
package com.talretor.hb.wififreephone.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talretor.hb.wififreephone.contact.ContactUtil;
import com.talretor.hb.wififreephone.imageload.ContactStore;
import com.talretor.hb.wififreephone.ui.activity.UserLoginApp;
import com.talretor.hb.wififreephone.util.LogUtil;
import com.talretor.hb.wififreephone.util.MessageBus;

import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.project.im.push.ChatMessage;
import alvoVan.max.request.ArrivedMessageTask;
import alvoVan.max.request.LoginResponse;
import alvoVan.max.request.MessageListResponse;
import alvoVan.max.request.NewsPicRequest;
import alvoVan.max.request.RegTimeRequest;
import alvoVan.max.request.VersionRequest;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

class MainScreenHandler extends Handler {
	MainScreenHandler(HBMainScreen screen) {
		this.screen = screen;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 5696:
			this.screen.hasNewOutsideMsg = true;
			MessageListResponse listResponse = (MessageListResponse) message.obj;
			MaxApplication.getInstance().entryList = listResponse.getMessages();
			// An empty last time is skipped, so saveLastTime is not called with it.
			if (listResponse.getLastTime().length() != 0)
				MaxApplication.saveLastTime(listResponse.getLastTime());
			int count = MaxApplication.getInstance().entryList.size();
			// With no messages, the badge and the unread broadcast are left alone.
			if (count > 0) {
				HashMap<String, Integer> unreadCounts = new HashMap<String, Integer>();
				// Counts messages per sender id. For example, senders A, A, B give {A=2, B=1}, so
				// addUnread runs once for A with 2 and once for B with 1.
				for (int j = 0; j < count; ++j) {
					ChatMessage chatMessage = (ChatMessage) listResponse.getMessages().get(j);
					MessageBus.post(new ArrivedMessageTask(this, "arrived", chatMessage.getId()));
					if (unreadCounts.containsKey(chatMessage.getSenderId()))
						unreadCounts.put(chatMessage.getSenderId(), Integer.valueOf(1 + unreadCounts.get(chatMessage.getSenderId()).intValue()));
					else
						unreadCounts.put(chatMessage.getSenderId(), Integer.valueOf(1));
				}
				if (unreadCounts.size() > 0) {
					for (String key : unreadCounts.keySet()) {
						MaxApplication.addUnread(key, unreadCounts.get(key).intValue());
					}
				}
				this.screen.updateBadge();
				this.screen.localBroadcastManager.sendBroadcast(new Intent("updateUnreadMsg"));
			}
			break;
		case 4145:
			RegTimeRequest regTimeRequest = (RegTimeRequest) message.obj;
			if (regTimeRequest.isResultOk()) {
				LogUtil.log("注册时间：--------------" + regTimeRequest.regTimeMillis);
				MaxApplication.getInstance().saveRegTime(regTimeRequest.regTimeMillis);
				this.screen.localBroadcastManager.sendBroadcast(new Intent("update_free_call_date"));
			}
			break;
		case 1:
			this.screen.overlayLayout.setVisibility(View.GONE);
			break;
		case 4353:
			// A logged-in user goes to voipManager.login; otherwise syncUserInfo runs.
			if (this.screen.app.isLoggedIn())
				this.screen.voipManager.login();
			else
				this.screen.syncUserInfo();
			break;
		case 4641:
			VersionRequest versionRequest = (VersionRequest) message.obj;
			if (versionRequest.isResultOk()) {
				// pushSyncSent is set only when the version result succeeds, and the bottom bar
				// then redraws from the new user info.
				this.screen.pushSyncSent = true;
				MaxApplication.getInstance().setUserInfo(versionRequest);
				this.screen.bottomBar.refresh();
			}
			break;
		case 5664:
			NewsPicRequest newsPicRequest = (NewsPicRequest) message.obj;
			if (newsPicRequest.isResultOk()) {
				this.screen.app.setNewsPics(newsPicRequest);
				// The notice appears only when the stub exists and checkDailyFlag(false) returns
				// true. The inflate listener is set before inflate() so that onInflate receives
				// this text.
				if ((this.screen.viewStub != null) && (this.screen.checkDailyFlag(false))) {
					String noticeText = newsPicRequest.getResultMessage();
					this.screen.viewStub.setOnInflateListener(new NoticeInflateListener(this, noticeText));
					// A non-null overlayView means the stub already inflated once, because
					// NoticeInflateListener stores it there. A ViewStub cannot inflate twice, so
					// the existing view is shown again instead.
					if (this.screen.overlayView != null) {
						this.screen.overlayLayout.setVisibility(View.VISIBLE);
						this.screen.overlayView.setVisibility(View.VISIBLE);
						break;
					}
					this.screen.overlayLayout.setVisibility(View.VISIBLE);
					this.screen.viewStub.inflate();
				}
			}
			break;
		case 4160:
			LoginResponse loginResponse = (LoginResponse) message.obj;
			// On success the login info is saved; on failure the server's message is only logged.
			if (loginResponse.isResultOk()) {
				UserLoginApp.saveLoginInfo(loginResponse);
				LogUtil.log("HBMainScreen login success");
				break;
			}
			LogUtil.log("HBMainScreen", "login error and the reason is -----> " + loginResponse.getResultMessage());
			break;
		case 103:
			// A set refreshing flag is cleared here in place of initialising the contact store.
			// Otherwise the store is initialised, and setReady(true) lets
			// PersonalScreen.refreshView update the nickname once.
			if (this.screen.app.isRefreshingFlag()) {
				this.screen.app.setRefreshingFlag(false);
			}
			else {
				ContactStore.getInstance(this.screen.context).init();
				MaxApplication.getInstance().setReady(true);
			}
			break;
		case 104:
			// Nothing happens while the entry is disabled; contacts are loaded first if they are
			// not loaded yet.
			if (!ContactUtil.isEntryDisabled(this.screen.app)) {
				if (!ContactUtil.isLoaded())
					ContactUtil.load(this.screen.app);
				// When an entry already exists the case ends here, so addEntry runs only when none
				// exists and canAddEntry allows it.
				if (ContactUtil.hasEntry(this.screen.app)) {
					// The existing entry is refreshed on Fridays
					if (new GregorianCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
						ContactUtil.updateEntry(this.screen.app);
						LogUtil.log("往系统通讯录添加掌上宝电话入口--更新");
					}
					break;
				}
				if (ContactUtil.canAddEntry(this.screen.app)) {
					ContactUtil.addEntry(this.screen.app);
					LogUtil.log("往系统通讯录添加掌上宝电话入口--创建");
				}
			}
			break;
		case 4369:
			LogUtil.debug("HBMainScreen", "登录到呼叫服务器失败");
			break;
		}
	}

	final HBMainScreen screen;
}
