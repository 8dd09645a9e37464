/*
 * A singleton created on first use. release clears the static instance under the class lock, the
 * same lock the static synchronized getInstance uses, so the next call builds a new instance.
 */
package com.talretor.hb.wififreephone.receiver;

/**
 * Holder of the app-wide receivers; release() drops it when the main screen goes, so the next
 * getInstance() starts afresh.
 */
public class ReceiverManager {

	private static ReceiverManager instance;

	public static synchronized ReceiverManager getInstance() {
		if (instance == null) {
			instance = new ReceiverManager();
		}
		return instance;
	}

	public void release() {
		synchronized (ReceiverManager.class) {
			instance = null;
		}
	}
}
