/*
 * Keeps a map of handlers, each with the what it wants, and notifyChanged sends each one an empty
 * message with its own what. InitDataService calls it after the contacts load, and isEnabled only
 * checks the read permission.
 */
package com.talretor.hb.wififreephone.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import alvoVan.max.project.im.MaxApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the registered handlers (each with its own what) when the system contacts were loaded or
 * changed.
 */
public class ContactAdapter {

	/**
	 * One entry per handler, so adding the same handler again replaces its what instead of adding
	 * a second message.
	 */
	private final Map<Handler, Integer> handlers = new HashMap<Handler, Integer>();

	/** Contacts can be used when the app may read them. */
	public static boolean isEnabled() {
		Context context = MaxApplication.getInstance();
		return context.checkCallingOrSelfPermission(android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
	}

	public synchronized void addHandler(Handler handler, int what) {
		handlers.put(handler, what);
	}

	public synchronized void removeHandler(Handler handler) {
		handlers.remove(handler);
	}

	public synchronized void notifyChanged() {
		// Runs under the same lock as add and remove, so the map cannot change while the loop
		// sends.
		for (Map.Entry<Handler, Integer> entry : handlers.entrySet())
			entry.getKey().sendEmptyMessage(entry.getValue());
	}
}
