/*
 * Drives the app tab of HBMainScreen against a local ApiServer. setUp clears the app's statics,
 * starts the server with one account and signs the device in as that account. Each test then
 * builds the main screen, taps the tab through the bottom bar and checks the grid or banner of the
 * MaxAppScreen fragment. Grid contents come from apps.txt and plugins.txt, written into
 * StorageConfig.attachDir through MaxApplication.cacheCodec before the screen is built. The
 * effects of taps are read back as intents started on the activity's shadow and as badge
 * visibility.
 */
package com.talretor.hb.wififreephone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.talretor.hb.wififreephone.AppStatics;
import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.bean.StorageConfig;
import com.talretor.hb.wififreephone.ui.activity.HBInnerWebView;
import com.talretor.hb.wififreephone.ui.activity.HBRecommendFriendsApp;
import com.talretor.hb.wififreephone.ui.view.MaxMainBottom;
import com.talretor.hb.wififreephone.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.project.im.MaxApplication;
import stubserver.ApiServer;
import stubserver.ServerState;

/** [tabs]: the app tab (MaxAppScreen with its grid and banner) as the main screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class AppTabTest {

	/**
	 * Server state from setUp, used by tests to add banners and images.
	 */
	private ServerState st;

	@Before
	public void setUp() throws Exception {
		// reset comes first, so that no singleton still bound to the previous test's Application
		// serves this test's server or account.
		AppStatics.reset();
		st = ApiServer.start().state;
		st.addAccount("80000001", "123456", "13800000001");
		DeviceInfo.setAccount("80000001");
		DeviceInfo.setPassword("123456");
	}

	@After
	public void tearDown() {
		ApiServer.stop();
	}

	/**
	 * Polls up to 400 times, 25 ms apart (about 10 s), running the main looper after each sleep so
	 * results posted back from background threads get handled; fails if the condition is still
	 * false.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** The main screen with the app tab tapped. */
	private static MaxAppScreen appTab(HBMainScreen screen) {
		// The tab is chosen by handing an ACTION_UP with the tab button straight to the bottom
		// bar's touch listener; the looper run lets the fragment switch finish before the fragment
		// is looked up under app.
		long now = SystemClock.uptimeMillis();
		screen.bottomBar.onTouch(screen.findViewById(R.id.tab_app_button),
				MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
		return (MaxAppScreen) screen.bottomBar.fragments.get("app");
	}

	private static String cell(GridView grid, int i) {
		// Builds a fresh row without a recycled view, so it shows the adapter's current data
		// rather than what the grid last drew.
		View v = grid.getAdapter().getView(i, null, grid);
		return ((TextView) v.findViewById(R.id.listh_item_title)).getText().toString();
	}

	@Test
	public void gridShowsCachedEntriesAndTapsLaunchOrOpen() throws Exception {
		// Caches are encoded with the codec the app reads them with: one cooperative entry with
		// status 2, and one plugin whose expire_date is a day ahead in epoch milliseconds.
		FileUtils.writeFile(MaxApplication.cacheCodec.encode("<apps><cooperative id=\"c1\" maintitle=\"合作应用\""
				+ " title=\"好用\" urladdress=\"" + ApiServer.BASE + "coop\" status=\"2\" sortnum=\"1\"/></apps>"),
				StorageConfig.attachDir, "apps.txt");
		FileUtils.writeFile(MaxApplication.cacheCodec.encode("<plugins><plugin id=\"p1\" name=\"插件应用\""
				+ " main_name=\"Main\" package_name=\"com.example.plugin\" expire_date=\""
				+ (System.currentTimeMillis() + 86400000L) + "\" sort_num=\"1\"/></plugins>"),
				StorageConfig.attachDir, "plugins.txt");
		Context app = MaxApplication.getInstance();
		HBMainScreen screen = Robolectric.buildActivity(HBMainScreen.class).setup().get();
		GridView grid = (GridView) appTab(screen).getView().findViewById(R.id.app_gv);
		shadowOf(Looper.getMainLooper()).idle();

		// Three cells: the cooperative entry, then the share entry that is present with or without
		// cached lists, then the plugin.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("合作应用", cell(grid, 0));
		assertEquals("分享赚话费", cell(grid, 1));
		assertEquals("插件应用", cell(grid, 2));
		View coop = grid.getAdapter().getView(0, null, grid);
		// The cooperative entry has status 2 and has not been tapped yet, so its badge shows.
		assertEquals(View.VISIBLE, coop.findViewById(R.id.listh_item_badge).getVisibility());

		// The plugin's package_name and main_name join into the launched class name,
		// com.example.plugin.Main.
		grid.getAdapter().getView(2, null, grid).findViewById(R.id.item_container).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent launched = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.example.plugin.Main", launched.getComponent().getClassName());

		// Tapping the cooperative entry opens HBInnerWebView on its urladdress. Being the only
		// badged entry, it also drops the stored count under pointCountKey to 0.
		coop.findViewById(R.id.item_container).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(HBInnerWebView.class.getName(), opened.getComponent().getClassName());
		assertEquals(ApiServer.BASE + "coop", opened.getStringExtra("url"));
		// A newly built row is checked, since coop was made before the tap.
		assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.listh_item_badge).getVisibility());
		assertEquals(0, app.getSharedPreferences(MaxMainBottom.prefName, 0).getInt(MaxMainBottom.pointCountKey, -1));
	}

	private static int badge(GridView grid, int i) {
		return grid.getAdapter().getView(i, null, grid).findViewById(R.id.listh_item_badge).getVisibility();
	}

	@Test
	public void withoutCachedListsTheGridHoldsTheShareEntryWhichOpensRecommend() throws Exception {
		HBMainScreen screen = Robolectric.buildActivity(HBMainScreen.class).setup().get();
		GridView grid = (GridView) appTab(screen).getView().findViewById(R.id.app_gv);
		shadowOf(Looper.getMainLooper()).idle();
		// With no cached files the grid holds only the share entry, and tapping it passes the
		// account signed in by setUp as ACCOUNT.
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("分享赚话费", cell(grid, 0));
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_container).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent share = shadowOf(screen).getNextStartedActivity();
		assertEquals(HBRecommendFriendsApp.class.getName(), share.getComponent().getClassName());
		assertEquals("80000001", share.getStringExtra("ACCOUNT"));
	}

	@Test
	public void badgesShowOnUntappedStatus2EntriesAndOnTheTabUntilAllAreTapped() throws Exception {
		// c1 and c2 get status 2 and c3 status 1; sortnum follows i, so positions 0, 1 and 2 hold
		// c1, c2 and c3.
		String apps = "<apps>";
		for (int i = 1; i <= 3; i++)
			apps += "<cooperative id=\"c" + i + "\" maintitle=\"应用" + i + "\" urladdress=\"" + ApiServer.BASE + "c" + i
					+ "\" status=\"" + (i < 3 ? 2 : 1) + "\" sortnum=\"" + i + "\"/>";
		FileUtils.writeFile(MaxApplication.cacheCodec.encode(apps + "</apps>"), StorageConfig.attachDir, "apps.txt");
		ActivityController<HBMainScreen> main = Robolectric.buildActivity(HBMainScreen.class).setup();
		HBMainScreen screen = main.get();
		GridView grid = (GridView) appTab(screen).getView().findViewById(R.id.app_gv);
		shadowOf(Looper.getMainLooper()).idle();
		main.pause().resume(); // back on the main screen, the tab bar's badge is read again
		View tabBadge = screen.findViewById(R.id.tab_selected_badge);
		assertEquals(View.VISIBLE, tabBadge.getVisibility());
		// c3 has status 1, so it never shows a badge.
		assertEquals(View.GONE, badge(grid, 2));

		View first = grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_container);
		// A double tap on c1 counts once: only c2 keeps its badge, and the tab badge stays.
		first.performClick();
		first.performClick();
		assertEquals(View.GONE, badge(grid, 0));
		assertEquals(View.VISIBLE, badge(grid, 1));
		assertEquals(View.VISIBLE, tabBadge.getVisibility());
		// c2 is the last untapped status 2 entry, so tapping it hides the tab badge at once; a
		// further tap on c1 and a pause and resume do not bring it back.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_container).performClick();
		assertEquals(View.GONE, tabBadge.getVisibility());
		first.performClick();
		main.pause().resume();
		assertEquals(View.GONE, tabBadge.getVisibility());
	}

	@Test
	public void bannerFillsFromServerScrollsAndStopsOnTouch() throws Exception {
		// Two banners with a far expiry; only b1.png is put on the server, so the second banner's
		// image has nothing to load.
		st.addBanner("4", "1", "横幅一", ApiServer.BASE + "img/b1.png", ApiServer.BASE + "b1", "2099-12-31");
		st.addBanner("4", "2", "横幅二", ApiServer.BASE + "img/b2.png", ApiServer.BASE + "b2", "2099-12-31");
		st.putImage("b1.png", ServerState.solidPng(64, 16, 0xAA3355));
		HBMainScreen screen = Robolectric.buildActivity(HBMainScreen.class).setup().get();
		ViewPager pager = (ViewPager) appTab(screen).getView().findViewById(R.id.viewpager);
		// The adapter is only set once the banner list has come back from the server.
		waitFor(() -> pager.getAdapter() != null);
		// The adapter reports 200 pages for the two banners, and the pager starts on page 0.
		assertEquals(200, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());

		// Five seconds of main-looper time move the pager on by exactly one page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, pager.getCurrentItem());

		long now = SystemClock.uptimeMillis();
		// After an ACTION_DOWN on the pager, ten more seconds leave it on page 1, so the automatic
		// scroll has stopped.
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(1, pager.getCurrentItem());
	}
}
