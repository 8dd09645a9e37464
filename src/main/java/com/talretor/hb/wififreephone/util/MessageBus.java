/*
 * Runs posted tasks on a shared pool of three threads created lazily on the first post.
 */
package com.talretor.hb.wififreephone.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests off the UI thread. After shutdown() the next post starts a new executor.
 */
public class MessageBus {

	private static ExecutorService executor;

	public static synchronized void post(Runnable task) {
		if (executor == null) {
			// With three threads, at most three tasks run at once; the rest wait in the pool's
			// queue.
			executor = Executors.newFixedThreadPool(3);
		}
		executor.execute(task);
	}

	/** Lets the posted tasks finish and takes no new ones. */
	public static synchronized void shutdown() {
		if (executor != null) {
			executor.shutdown();
			// Clearing the field is what lets the next post build a fresh pool instead of posting
			// to the shut one.
			executor = null;
		}
	}
}
