/*
 * Puts the app's process-wide singletons back to their empty state, so each Robolectric test
 * starts without the previous test's Application, receivers or background work. reset first stops
 * the MessageBus executor and closes the IM connection, and only then clears the cached instances.
 * Doing it in that order means no old thread or connection is left running against objects the
 * next test no longer reaches.
 */
package com.talretor.hb.wififreephone;

import android.support.v4.content.LocalBroadcastManager;

import com.talretor.hb.wififreephone.imageload.CallRecordManager;
import com.talretor.hb.wififreephone.imageload.ContactStore;
import com.talretor.hb.wififreephone.imageload.DomainConfig;
import com.talretor.hb.wififreephone.imageload.FirstImageManager;
import com.talretor.hb.wififreephone.imageload.PhoneNumberLookup;
import com.talretor.hb.wififreephone.util.BalanceChecker;
import com.talretor.hb.wififreephone.util.CallSettingsManager;
import com.talretor.hb.wififreephone.util.MessageBus;
import com.umeng.message.PushAgent;

import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import alvoVan.max.db.SqlDatabase;
import alvoVan.max.im.connection.ImConnectionManager;
import alvoVan.max.im.connection.ImLoginManager;

/**
 * On a device there is one Application per process; under Robolectric each test has its own, but the
 * app's statics keep the first one's (and the receivers of every screen so far). Every test class
 * calls reset() first in its setUp so that each test starts from none of them.
 */
public final class AppStatics {

	public static void reset() throws InterruptedException {
		// Read by reflection; shutdownNow interrupts running tasks, and the wait of up to 5 s lets
		// them end before the statics they use are cleared.
		ExecutorService bus = ReflectionHelpers.getStaticField(MessageBus.class, "executor");
		if (bus != null) {
			bus.shutdownNow();
			bus.awaitTermination(5, TimeUnit.SECONDS);
		}
		MessageBus.shutdown();
		// close runs on the instance still held, before the loop below drops the reference to it.
		ReflectionHelpers.callInstanceMethod(ImConnectionManager.getInstance(), "close");
		// Each listed class must have a static field named instance, or setStaticField fails;
		// nulling it leaves the old object unreachable through that field.
		for (Class<?> c : new Class<?>[] { ContactStore.class, CallRecordManager.class, PhoneNumberLookup.class,
				CallSettingsManager.class, FirstImageManager.class, BalanceChecker.class, PushAgent.class, ImConnectionManager.class, ImLoginManager.class })
			ReflectionHelpers.setStaticField(c, "instance", null);
		// The support LocalBroadcastManager singleton keeps every registered receiver, so dropping
		// it discards those registered by earlier tests' screens.
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
		// DomainConfig gets a new SqlDatabase rather than null.
		ReflectionHelpers.setStaticField(DomainConfig.class, "database", new SqlDatabase());
	}
}
