/*
 * Each start loads the contacts on a new thread and then calls notifyChanged on the app's
 * ContactAdapter. Its handlers therefore get their messages only after the numbers cache is
 * filled.
 */
package com.talretor.hb.wififreephone.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talretor.hb.wififreephone.contact.ContactUtil;

import alvoVan.max.project.im.MaxApplication;

/**
 * Started with the main screen: loads the system contacts off the main thread, then tells the
 * contact adapter's handlers.
 */
public class InitDataService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new Runnable() {
			public void run() {
				ContactUtil.load(InitDataService.this);
				MaxApplication.getInstance().getContactAdapter().notifyChanged();
			}
		}).start();
		// The system does not restart the service after killing it; a later start runs the load
		// again.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
