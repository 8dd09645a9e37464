/*
 * Robolectric tests that start ApiServer before each test and stop it after. Each test runs a
 * cache-file loader, a promotion request or FirstImageManager on the test thread and checks what
 * it delivers. Loaders and requests report through a main-looper Handler: run() executes the task,
 * drains the looper and checks the message code and sender. Cache files are written encoded, with
 * a line break inserted, so that the loaders must decode across line breaks. The splash tests poll
 * because FirstImageManager finishes its refresh on another thread.
 */
package alvoVan.max.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talretor.hb.wififreephone.AppStatics;
import com.talretor.hb.wififreephone.bean.FirstImageSlot;
import com.talretor.hb.wififreephone.bean.StorageConfig;
import com.talretor.hb.wififreephone.imageload.FirstImageManager;
import com.talretor.hb.wififreephone.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.project.im.MaxApplication;
import stubserver.ApiServer;
import stubserver.ServerState;

/** The cache-file loaders, the promotions that fill their cache, and the splash images. */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest {
	private ServerState st;
	private Message reply;
	/**
	 * Copies each message because the looper recycles a dispatched Message once handleMessage
	 * returns; only the last message is kept.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			reply = Message.obtain(msg);
		}
	};

	@Before
	public void setUp() throws Exception {
		// Clears the app's static state so that no earlier test's files or singletons leak into
		// this one.
		AppStatics.reset();
		st = ApiServer.start().state;
	}

	@After
	public void tearDown() {
		ApiServer.stop();
	}

	/**
	 * The loader runs synchronously here, so its message is already queued; idle() delivers it
	 * before the asserts. A loader that sent nothing leaves reply null and fails with an
	 * exception.
	 */
	private Message run(Runnable loader, int what) {
		reply = null;
		loader.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(what, reply.what);
		assertEquals(loader, reply.obj);
		return reply;
	}

	/** Writes a cache file the way the app stores it: encoded, here broken into CRLF lines. */
	private static void cache(String name, String xml) throws Exception {
		// Encoded with the same codec the app uses to read the cache, so the loader must decode it
		// to get the XML back.
		String enc = MaxApplication.cacheCodec.encode(xml);
		// The CRLF after the tenth character checks that loaders ignore line breaks inside the
		// encoded text; the encoded text must be longer than ten characters.
		FileUtils.writeFile(enc.substring(0, 10) + "\r\n" + enc.substring(10), StorageConfig.attachDir, name);
	}

	@Test
	public void appListLoaderSortsBySortnum() throws Exception {
		cache("apps.txt", "<apps><cooperative id=\"a\" maintitle=\"应用A\" sortnum=\"2\" status=\"1\"/>"
				+ "<cooperative id=\"b\" maintitle=\"应用B\" sortnum=\"1\"/></apps>");
		AppListLoader loader = new AppListLoader(handler);
		// 17 is the message code this loader is expected to send when it finishes.
		run(loader, 17);
		assertEquals(2, loader.getApps().size());
		// b has sortnum 1 and a has 2, so b comes first even though it was written second.
		assertEquals("b", loader.getApps().get(0).getInfo().getName());
		// Pins which XML attribute reaches which getter: the second entry's maintitle is read back
		// through getAvatarUrl.
		assertEquals("应用A", loader.getApps().get(1).getInfo().getAvatarUrl());
	}

	@Test
	public void pluginListLoaderDropsExpiredPlugins() throws Exception {
		// One day ahead in milliseconds, so plugin 1 is still valid while plugin 2, with
		// expire_date 1000, lies long in the past.
		long future = System.currentTimeMillis() + 86400000L;
		cache("plugins.txt", "<plugins><plugin id=\"1\" name=\"新\" package_name=\"p.one\" expire_date=\"" + future + "\"/>"
				+ "<plugin id=\"2\" name=\"旧\" package_name=\"p.two\" expire_date=\"1000\"/></plugins>");
		PluginListLoader loader = new PluginListLoader(handler);
		run(loader, 18);
		assertEquals(1, loader.getPlugins().size());
		assertEquals("p.one", loader.getPlugins().get(0).getDetail().getPackageName());
		assertTrue(loader.getPlugins().get(0).isEnabled());
	}

	@Test
	public void salesPromotionsAreCachedForActivityListLoader() throws Exception {
		// The promotion request needs a known account signed in through DeviceInfo, matching the
		// server's record.
		st.addAccount("80000001", "pw1", "");
		DeviceInfo.setAccount("80000001");
		DeviceInfo.setPassword("pw1");
		st.addPromotion("7", "充值送", "http://p/7.png", "http://p/7", "2099-12-31");
		// End date in the past, so it must not appear in either the request's list or the cached
		// file.
		st.addPromotion("8", "已结束", "http://p/8.png", "http://p/8", "2001-01-01");
		SalesPromotionRequest req = new SalesPromotionRequest(handler);
		run(req, 5458);
		// arg1 0 is the success result; the request must also have written activities.txt.
		assertEquals(0, reply.arg1);
		assertEquals(1, req.getPromotions().size());
		assertTrue(FileUtils.getFile(StorageConfig.attachDir, "activities.txt").exists());

		ActivityListLoader loader = new ActivityListLoader(handler);
		// The loader reads back what the request wrote, so only promotion 7 arrives, with its
		// image URL as the path.
		run(loader, 19);
		assertEquals(1, loader.getActivities().size());
		assertEquals("http://p/7.png", loader.getActivities().get(0).getImagePath());
	}

	@Test
	public void refreshedSplashImageIsTheFirstImage() throws Exception {
		// The server holds an 8 by 8 image that the slot's fileName points at.
		st.putImage("splash.png", ServerState.solidPng(8, 8, 0x3366CC));
		FirstImageSlot slot = new FirstImageSlot();
		slot.fileName = ApiServer.BASE + "img/splash.png";
		slot.link = "http://splash/link";
		// The slot runs from one minute ago to one minute ahead, so it is active when the manager
		// picks a splash.
		slot.startTime = System.currentTimeMillis() - 60000;
		slot.endTime = System.currentTimeMillis() + 60000;
		Context ctx = MaxApplication.getInstance();
		FirstImageManager manager = FirstImageManager.getInstance(ctx);
		manager.refreshImages(Collections.singletonList(slot));
		// Passes only once the refresh thread has stored the slot; the image must also be decoded.
		assertEquals("http://splash/link", splashLink(manager, "http://splash/link"));
		assertNotNull(manager.getFirstImage().image);
	}

	/**
	 * Builds a slot whose link ends with the image name, so the chosen splash can be identified
	 * from its link.
	 */
	private static FirstImageSlot slot(String name, long start, long end) {
		FirstImageSlot slot = new FirstImageSlot();
		slot.fileName = ApiServer.BASE + "img/" + name;
		slot.link = "http://splash/" + name;
		slot.startTime = start;
		slot.endTime = end;
		return slot;
	}

	/** The link of the splash getFirstImage picks once it is this one (waits for the refresh thread). */
	private static String splashLink(FirstImageManager manager, String expected) throws InterruptedException {
		// Waits at most 200 × 25 ms, that is 5 seconds. It then returns the last link seen either
		// way, so a failure shows the wrong link rather than hanging.
		for (int i = 0; i < 200 && !expected.equals(manager.getFirstImage().link); i++) {
			Thread.sleep(25);
		}
		return manager.getFirstImage().link;
	}

	@Test
	public void splashIsTheActiveSlotThatEndsSoonest() throws Exception {
		st.putImage("a.png", ServerState.solidPng(8, 8, 0x3366CC));
		st.putImage("b.png", ServerState.solidPng(8, 8, 0xCC6633));
		st.putImage("c.png", ServerState.solidPng(8, 8, 0x33CC66));
		long now = System.currentTimeMillis();
		FirstImageManager manager = FirstImageManager.getInstance(MaxApplication.getInstance());
		// c has not started, a ends in an hour and b in ten minutes, so the active slot ending
		// soonest is b.
		manager.refreshImages(Arrays.asList(slot("c.png", now + 3600000, now + 7200000),
				slot("a.png", now - 60000, now + 3600000), slot("b.png", now - 60000, now + 600000)));
		assertEquals("http://splash/b.png", splashLink(manager, "http://splash/b.png"));
		// the same slots again, b's time now over: the new times count though the names stay
		manager.refreshImages(Arrays.asList(slot("c.png", now + 3600000, now + 7200000),
				slot("a.png", now - 60000, now + 3600000), slot("b.png", now - 60000, now - 1000)));
		assertEquals("http://splash/a.png", splashLink(manager, "http://splash/a.png"));
	}
}
