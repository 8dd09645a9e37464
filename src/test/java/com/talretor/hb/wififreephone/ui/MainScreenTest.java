/*
 * Exercises the app from the splash screen through the main screen. This covers login sync with
 * the stub server, registration, splash ads, dial intents, tabs and the unread badge, update
 * dialogs, notices, the daily sign popup, push and IM messages, the back key and the crash screen.
 * setUp starts the stub HTTP server and turns the splash on. Main screens are built through
 * mainScreen, which gives them window focus and records the controller so tearDown closes it
 * before the server stops. waitFor advances the main looper's clock and also sleeps real time, so
 * posted delays and network threads both finish; callers assert its result.
 */
package com.talretor.hb.wififreephone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talretor.hb.wififreephone.AppStatics;
import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.bean.FirstImageSlot;
import com.talretor.hb.wififreephone.imageload.FirstImageManager;
import com.talretor.hb.wififreephone.ui.activity.ChatActivity;
import com.talretor.hb.wififreephone.ui.activity.HBInnerWebView;
import com.talretor.hb.wififreephone.ui.activity.HBSysSoftUpdateApp;
import com.talretor.hb.wififreephone.ui.activity.UserRegisterApp;
import com.talretor.hb.wififreephone.ui.fill.HBFillListApp;
import com.talretor.hb.wififreephone.ui.view.MaxPushDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import alvoVan.max.AppState;
import alvoVan.max.db.dao.MessageDao;
import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.db.model.StoredMessage;
import alvoVan.max.im.connection.ImLoginManager;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.project.im.push.ChatMessage;
import stubserver.ApiServer;
import stubserver.ImServer;
import stubserver.MainApi;
import stubserver.ServerState;

/**
 * [main]: the start, the main screen and what reaches it (login, push and IM messages, updates).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * The Robolectric application; activities the app starts are read from its shadow.
	 */
	private Application app;
	private ServerState server;
	/** main screens opened by a test, closed after it so that their receivers go */
	private final List<ActivityController<HBMainScreen>> screens = new ArrayList<ActivityController<HBMainScreen>>();

	@Before
	public void setUp() throws Exception {
		AppStatics.reset();
		server = ApiServer.start().state;
		app = RuntimeEnvironment.getApplication();
		// Turned on so HBMain shows its splash layout before moving on.
		MaxApplication.showSplash = true;
	}

	@After
	public void tearDown() {
		for (ActivityController<HBMainScreen> screen : screens)
			screen.pause().stop().destroy();
		ApiServer.stop();
	}

	/**
	 * Each of up to 100 rounds moves the main looper's clock 100 ms forward, running what falls
	 * due, then sleeps 50 ms so background threads progress. That gives up to 10 s of looper time
	 * and about 5 s of real time. The condition's final value is returned instead of asserted.
	 */
	private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		return condition.getAsBoolean();
	}

	/** the next screen the app starts within ~5 s (the splash waits 1 s, its ad 3 s) */
	private Intent nextScreen() throws InterruptedException {
		// peek leaves the intent queued, so getNextStartedActivity below still returns it; if
		// nothing was started it returns null.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	private String login() {
		// Account and phone are the same number; the new account's credentials become the device's
		// stored login.
		ServerState.Account a = server.addAccount("13800000001", "secret1", "13800000001");
		DeviceInfo.setAccount(a.account);
		DeviceInfo.setPassword(a.password);
		return a.account;
	}

	private ActivityController<HBMainScreen> mainScreen(Intent intent) {
		// Window focus is given after setup because the main screen starts some work only once its
		// window is focused, as the contact load in the dynamic tab tests shows.
		ActivityController<HBMainScreen> screen = Robolectric.buildActivity(HBMainScreen.class, intent).setup().windowFocusChanged(true);
		screens.add(screen);
		return screen;
	}

	private ActivityController<HBMainScreen> mainScreen() {
		return mainScreen(null);
	}

	private static void touch(View view) {
		// Only an ACTION_UP at (0, 0) is dispatched, which the tab tests show is enough for a
		// bottom bar button to switch tabs.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private static void back(HBMainScreen screen) {
		// Only the key-down event is sent; the back handling acts on it without an up event.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void startShowsSplashThenCallTab() throws Exception {
		// A known account is stored first, so the start needs no registration and must keep that
		// same account.
		String account = login();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher intent takes HBMain through its normal start path.
		HBMain splash = Robolectric.buildActivity(HBMain.class, launch).setup().windowFocusChanged(true).get();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_splash).getVisibility());

		Intent next = nextScreen();
		assertEquals(HBMainScreen.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		HBMainScreen screen = mainScreen(next).get();
		// The bar's tag names the selected tab; a fresh start selects the call tab and shows its
		// fragment.
		assertEquals("call", screen.bottomBar.getTag());
		assertFalse(screen.bottomBar.fragments.get("call").isHidden());
		// the start keeps the account it has
		assertEquals(account, DeviceInfo.getAccount());
	}

	private void storeSplashAd() throws Exception {
		// A 40×60 image is served and put in a slot valid from a minute ago to a minute ahead, so
		// it is current when the splash opens. The wait lasts until FirstImageManager has fetched
		// it.
		server.putImage("ad.png", ServerState.solidPng(40, 60, 0xff3366));
		FirstImageSlot slot = new FirstImageSlot();
		slot.fileName = ApiServer.BASE + "img/ad.png";
		slot.link = ApiServer.BASE + "ad";
		slot.startTime = System.currentTimeMillis() - 60000;
		slot.endTime = System.currentTimeMillis() + 60000;
		FirstImageManager.getInstance(app).refreshImages(Collections.singletonList(slot));
		assertTrue(waitFor(() -> FirstImageManager.getInstance(app).getFirstImage().image != null));
	}

	@Test
	public void startShowsStoredSplashAdFirst() throws Exception {
		storeSplashAd();
		HBMain splash = Robolectric.buildActivity(HBMain.class).setup().get();
		assertTrue(waitFor(() -> splash.splashImage != null));
		// The ad replaces the splash background, and while it shows nothing else is started; the
		// main screen follows once it ends.
		assertTrue(waitFor(() -> splash.findViewById(R.id.layout_splash).getBackground() == splash.splashImage));
		assertNull(shadowOf(app).peekNextStartedActivity());
		assertEquals(HBMainScreen.class.getName(), nextScreen().getComponent().getClassName());
	}

	@Test
	public void splashAdTapOpensItsLinkThenMainScreen() throws Exception {
		storeSplashAd();
		HBMain splash = Robolectric.buildActivity(HBMain.class).setup().get();
		View ad = splash.findViewById(R.id.layout_splash);
		// The click listener is set only once the ad shows, so the tap waits for it.
		assertTrue(waitFor(ad::hasOnClickListeners));
		ad.performClick();
		Intent link = shadowOf(app).getNextStartedActivity();
		assertEquals(HBInnerWebView.class.getName(), link.getComponent().getClassName());
		assertEquals(ApiServer.BASE + "ad", link.getStringExtra("url"));
		// the link page sets no result; closing it goes on
		shadowOf(splash).receiveResult(link, Activity.RESULT_CANCELED, null);
		assertEquals(HBMainScreen.class.getName(), nextScreen().getComponent().getClassName());
	}

	@Test
	public void telIntentPutsNumberOnDialPad() throws Exception {
		// A dial intent aimed at HBMain carries the number through to the main screen's call
		// panel.
		Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10086")).setClass(app, HBMain.class);
		Robolectric.buildActivity(HBMain.class, tel).setup().windowFocusChanged(true);
		ActivityController<HBMainScreen> controller = mainScreen(nextScreen());
		MaxVoipDialPanel panel = (MaxVoipDialPanel) controller.get().bottomBar.fragments.get("call");
		// Every non-digit is stripped from the shown text, so only the digits are compared.
		assertEquals("10086", panel.numberText.getText().toString().replaceAll("\\D", ""));

		// a later one reaches the open main screen on its call tab
		panel.rootView.findViewById(R.id.deleteButton).performLongClick();
		// The long press on delete empties the number first. The started-activity queue is cleared
		// so nextScreen returns the screen started for the second intent.
		shadowOf(app).clearNextStartedActivities();
		tel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10010")).setClass(app, HBMain.class);
		Robolectric.buildActivity(HBMain.class, tel).setup().windowFocusChanged(true);
		// newIntent hands the second intent to the screen already open instead of building
		// another.
		controller.newIntent(nextScreen());
		assertEquals("10010", panel.numberText.getText().toString().replaceAll("\\D", ""));
	}

	/** registers in the screen the main screen opened; returns the account once its login sync is kept */
	private String register() throws Exception {
		// The main screen, finding no stored account, has started registration; this reads that
		// start.
		Intent register = shadowOf(app).getNextStartedActivity();
		assertEquals(UserRegisterApp.class.getName(), register.getComponent().getClassName());
		UserRegisterApp screen = Robolectric.buildActivity(UserRegisterApp.class, register).setup().get();
		// The registration screen finishes once the server accepts, and only then is the new
		// account read from DeviceInfo.
		screen.findViewById(R.id.register_button).performClick();
		assertTrue(waitFor(screen::isFinishing));
		String account = DeviceInfo.getAccount();
		// LoginResponse's answer is kept by UserLoginApp.saveLoginInfo
		assertTrue(waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app).contains(account + "loginTime")));
		return account;
	}

	@Test
	public void noAccountRegistersThenSyncsLogin() throws Exception {
		mainScreen();
		// The account written during registration must also exist at the server.
		assertNotNull(server.account(register()));
	}

	@Test
	public void tabsSwitchAndBadgeFollowsUnreadCount() throws Exception {
		ActivityController<HBMainScreen> controller = mainScreen();
		HBMainScreen screen = controller.get();
		// Switching to the app tab hides the call fragment, and with nothing unread the badge
		// stays hidden.
		touch(screen.findViewById(R.id.tab_app_button));
		assertEquals("app", screen.bottomBar.getTag());
		assertFalse(screen.bottomBar.fragments.get("app").isHidden());
		assertTrue(screen.bottomBar.fragments.get("call").isHidden());
		assertEquals(View.GONE, screen.bottomBar.titleText.getVisibility());

		MaxApplication.addUnread("13900000002", 2);
		// The badge is refreshed on resume, so pause and resume make it pick up the two unread
		// messages.
		controller.pause().resume();
		assertEquals(View.VISIBLE, screen.bottomBar.titleText.getVisibility());

		// reading the chat brings the count to zero, and the badge goes
		controller.pause();
		// Opening the chat for that number and pausing it reads the chat, so the main screen's
		// resume finds nothing unread.
		Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("ChatId", "13900000002")).setup().pause();
		controller.resume();
		assertEquals(View.GONE, screen.bottomBar.titleText.getVisibility());
	}

	@Test
	public void newerVersionFromLoginSyncShowsUpdateDialogOnceAndRedDot() throws Exception {
		// The server offers version code 2. The third and fourth values reappear below as the
		// dialog's message and the pinfo extra. The update arrives with the login sync that
		// registration completes.
		server.setNewest(2, "2.0.1", "修复了一些问题", "通话更清晰", new byte[] {1, 2, 3});
		ActivityController<HBMainScreen> controller = mainScreen();
		HBMainScreen screen = controller.get();
		register();
		controller.pause().resume();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("修复了一些问题", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		// The voip button's red dot also marks the pending update.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.maxbottom_voip_image_button).getVisibility());
		// A second resume must not open another dialog: exactly one has been shown.
		controller.pause().resume();
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		// Accepting starts the update screen with the new version name, the notes and the server's
		// download url.
		dialog.findViewById(R.id.dialog_ok).performClick();
		Intent update = shadowOf(app).getNextStartedActivity();
		assertEquals(HBSysSoftUpdateApp.class.getName(), update.getComponent().getClassName());
		assertEquals("2.0.1", update.getStringExtra("new_version"));
		assertEquals("通话更清晰", update.getStringExtra("pinfo"));
		assertEquals(server.newestUrl, update.getStringExtra("url"));
		// The more tab's settings row, found by its tag, carries a red dot too.
		touch(screen.findViewById(R.id.tab_more_button));
		View settings = screen.bottomBar.fragments.get("more").getView().findViewWithTag("设置");
		assertEquals(View.VISIBLE, settings.findViewById(R.id.row_red_dot).getVisibility());
	}

	/** the one page main_layout shows; it must be the selected tab's */
	private static void assertOnlySelectedPageShown(HBMainScreen screen) {
		// Idles first so any pending fragment show or hide is applied. Exactly one child of
		// main_layout may then be visible, and it must be the view of the fragment whose tag the
		// bar holds.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup pages = (ViewGroup) screen.findViewById(R.id.main_layout);
		List<View> shown = new ArrayList<View>();
		for (int i = 0; i < pages.getChildCount(); i++)
			if (pages.getChildAt(i).getVisibility() == View.VISIBLE)
				shown.add(pages.getChildAt(i));
		assertEquals(1, shown.size());
		assertSame(screen.bottomBar.fragments.get(screen.bottomBar.getTag()).getView(), shown.get(0));
	}

	@Test
	public void screenMadeAnewShowsOnlyItsSelectedPageAndNoSecondUpdateDialog() throws Exception {
		server.setNewest(2, "2.0.1", "修复了一些问题", "通话更清晰", new byte[] {1, 2, 3});
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(HBMain.class, launch).setup().windowFocusChanged(true);
		// The screen is started from HBMain like a real launch. It is then registered, so the
		// login sync brings the update dialog once.
		ActivityController<HBMainScreen> controller = mainScreen(nextScreen());
		register();
		controller.pause().resume();
		// The first round rotates the screen and the second recreates the activity. In each, the
		// more tab chosen beforehand must stay the only page shown, and switching to the app tab
		// must still work.
		for (int i = 0; i < 2; i++) {
			touch(controller.get().findViewById(R.id.tab_more_button));
			assertOnlySelectedPageShown(controller.get());
			if (i == 0) {
				// turning the phone; a device then shows the new window, which Robolectric's configurationChange leaves out
				RuntimeEnvironment.setQualifiers("+land");
				controller.configurationChange().visible().windowFocusChanged(true);
			} else {
				// coming back after the system ended the app in the background
				controller.recreate();
			}
			assertOnlySelectedPageShown(controller.get());
			touch(controller.get().findViewById(R.id.tab_app_button));
			assertEquals("app", controller.get().bottomBar.getTag());
			assertOnlySelectedPageShown(controller.get());
		}
		// Neither rotating nor recreating may show the update dialog again.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void noNewerVersionShowsNoUpdate() throws Exception {
		String account = login();
		// Version code 1 is nothing newer, so after the login sync and a resume there is neither a
		// dialog nor a red dot.
		server.setNewest(1, "1.0", "当前版本", "", new byte[0]);
		ActivityController<HBMainScreen> controller = mainScreen();
		assertTrue(waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app).contains(account + "loginTime")));
		controller.pause().resume();
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		assertEquals(View.GONE, controller.get().findViewById(R.id.maxbottom_voip_image_button).getVisibility());
	}

	@Test
	public void noticeShowsOncePerHalfDayAndOpensRecharge() throws Exception {
		login();
		server.setNotice("充值送话费");
		ActivityController<HBMainScreen> controller = mainScreen();
		HBMainScreen screen = controller.get();
		// The notice overlay appears after the login sync, so it is awaited.
		assertTrue(waitFor(() -> screen.overlayView != null && screen.overlayView.getVisibility() == View.VISIBLE));
		TextView notice = (TextView) screen.overlayView.findViewById(R.id.title_lay);
		assertEquals("充值送话费", notice.getText().toString());

		notice.performClick();
		// Tapping the notice opens the recharge list with CHARGE_SELF true and hides the overlay.
		Intent charge = shadowOf(app).getNextStartedActivity();
		assertEquals(HBFillListApp.class.getName(), charge.getComponent().getClassName());
		assertTrue(charge.getBooleanExtra("CHARGE_SELF", false));
		assertEquals(View.GONE, screen.overlayLayout.getVisibility());

		controller.pause().resume();
		// The condition never holds, so the whole loop runs: 10 s of looper time and about 5 s
		// real, long enough for any notice the resume could bring back.
		waitFor(() -> false);
		assertEquals(View.GONE, screen.overlayLayout.getVisibility());
	}

	@Test
	public void noticeComesBackInTheOtherHalfOfTheDay() throws Exception {
		login();
		server.setNotice("充值送话费");
		GregorianCalendar now = new GregorianCalendar();
		// day is the day of the year; half is 0 before noon and 1 after.
		int day = now.get(Calendar.DAY_OF_YEAR), half = now.get(Calendar.AM_PM);
		SharedPreferences time = app.getSharedPreferences("time", 0);
		// shown earlier in this half of the day: not again
		time.edit().putInt("day_am_pm", day + half * 367).commit();
		ActivityController<HBMainScreen> controller = mainScreen();
		HBMainScreen screen = controller.get();
		// pushSyncSent marks that the sync which brings the notice has gone out. A further second
		// of looper time lets its answer land before the test checks that no overlay was made.
		assertTrue(waitFor(() -> screen.pushSyncSent));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(screen.overlayView);
		// shown in the other half: it comes back
		time.edit().putInt("day_am_pm", day + (1 - half) * 367).commit();
		controller.pause().resume();
		assertTrue(waitFor(() -> screen.overlayView != null && screen.overlayView.getVisibility() == View.VISIBLE));
	}

	@Test
	public void signPopupShowsAtMostOnceADay() throws Exception {
		String account = login();
		ActivityController<HBMainScreen> controller = mainScreen();
		// the day's first login at the server answers signState 0
		assertTrue(waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app).contains(account + "loginTime")));
		HBMainScreen screen = controller.get();
		// The sync alone doesn't make the popup; it needs the window to regain focus.
		assertNull(screen.signPopup);

		// Losing and regaining focus shows it. Doing so again keeps the same popup object instead
		// of making a second one.
		controller.windowFocusChanged(false).windowFocusChanged(true);
		PopupWindow popup = screen.signPopup;
		assertTrue(popup.isShowing());
		controller.windowFocusChanged(false).windowFocusChanged(true);
		assertSame(popup, screen.signPopup);

		// an account the server has counted today already (signstate 1) gets none
		ServerState.Account other = server.addAccount("13800000003", "secret3", "13800000003");
		// Today's date as yyyyMMdd in this property is what the server reads to answer that the
		// account was already counted today.
		other.props.put("main.loginDay", new SimpleDateFormat("yyyyMMdd").format(new Date()));
		DeviceInfo.setAccount(other.account);
		DeviceInfo.setPassword(other.password);
		ActivityController<HBMainScreen> second = mainScreen();
		assertTrue(waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app).contains(other.account + "loginTime")));
		second.windowFocusChanged(false).windowFocusChanged(true);
		assertNull(second.get().signPopup);
	}

	@Test
	public void refusedLoginSyncKeepsNothing() throws Exception {
		String account = login();
		// A wrong password makes the server refuse the sync. The nickname set beforehand must
		// survive, and no login time may be stored.
		DeviceInfo.setPassword("wrong");
		DeviceInfo.setNickname("小明");
		mainScreen();
		// The refusal shows only in the HBMainScreen log, which must contain the server's error
		// text.
		assertTrue(waitFor(() -> ShadowLog.getLogsForTag("HBMainScreen").stream().anyMatch(log -> log.msg.contains("密码错误"))));
		assertEquals("小明", DeviceInfo.getNickname());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains(account + "loginTime"));
	}

	private static MaxPushDialog readPush(ChatMessage entry) {
		// Opens the push dialog for one entry passed as the PushPacket extra; opening it marks
		// that entry read.
		return Robolectric.buildActivity(MaxPushDialog.class, new Intent().putExtra("PushPacket", entry)).setup().get();
	}

	@Test
	public void messageListRaisesUnreadPerSenderSendsReceiptsAndReadingLowersIt() throws Exception {
		String account = login();
		// Two messages come from one sender and one from another; the ids of the first two are
		// kept to check their receipts.
		long first = MainApi.addMessage(server, account, "13900000002", "活动通知", 1, "", "送你10分钟", null, null);
		long second = MainApi.addMessage(server, account, "13900000002", "活动通知", 1, "", "明天见", null, null);
		MainApi.addMessage(server, account, "13900000003", "系统通知", 1, "", "欢迎", null, null);
		HBMainScreen screen = mainScreen().get();
		// Counts are kept per sender, totalling 3, and the app reports both messages as arrived at
		// the server.
		assertTrue(waitFor(() -> MaxApplication.getUnReadMsg() == 3));
		assertEquals(2, MaxApplication.getUnread("13900000002"));
		assertEquals(1, MaxApplication.getUnread("13900000003"));
		assertTrue(waitFor(() -> "arrived".equals(MainApi.messageState(server, first))
				&& "arrived".equals(MainApi.messageState(server, second))));

		List<ChatMessage> entries = MaxApplication.getInstance().getEntries();
		// Reading one entry lowers only its sender's count, by one; after the other two are read
		// the badge is gone.
		MaxPushDialog dialog = readPush(entries.get(0));
		assertTrue(entries.get(0).isRead());
		assertTrue(((TextView) dialog.findViewById(R.id.content_text)).getText().toString().contains("送你10分钟"));
		assertEquals(1, MaxApplication.getUnread("13900000002"));
		assertEquals(1, MaxApplication.getUnread("13900000003"));
		readPush(entries.get(1));
		readPush(entries.get(2));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, screen.bottomBar.titleText.getVisibility());
	}

	/** logs the socket in at the IM stand-in as a new account; returns its writer */
	private Writer imPeer(Socket peer, String account) throws Exception {
		// The peer's account is created at the server first, so its LOGIN line is accepted.
		server.addAccount(account, "secret", account);
		Writer out = new OutputStreamWriter(peer.getOutputStream(), "UTF-8");
		// The IM server reads lines: LOGIN with account and password, answered by the line LOGIN
		// OK.
		out.write("LOGIN " + account + " secret\n");
		out.flush();
		assertEquals("LOGIN OK", new BufferedReader(new InputStreamReader(peer.getInputStream(), "UTF-8")).readLine());
		return out;
	}

	@Test
	public void imMessagesAreNotifiedAndCounted() throws Exception {
		String account = login();
		HBMainScreen screen = mainScreen().get();
		// The dynamic tab is selected before messages arrive, and the app must be online at the IM
		// server before a peer can reach it.
		touch(screen.findViewById(R.id.tab_dynamic_button));
		assertTrue(waitFor(() -> ImLoginManager.getInstance().isOnline()));

		try (Socket peer = new Socket("127.0.0.1", ImServer.PORT)) {
			Writer out = imPeer(peer, "13900000002");
			// A TEXT line names the recipient and carries the UTF-8 text Base64-encoded without
			// line breaks.
			out.write("TEXT " + account + " " + Base64.encodeToString("你好".getBytes("UTF-8"), Base64.NO_WRAP) + "\n");
			out.flush();
			// on the message tab the badge shows the first one at once
			assertTrue(waitFor(() -> MaxApplication.getUnReadMsg() == 1));
			assertEquals(View.VISIBLE, screen.bottomBar.titleText.getVisibility());
			out.write("VOICE " + account + " 2500 " + Base64.encodeToString(new byte[] {1, 2, 3}, Base64.NO_WRAP) + "\n");
			out.flush();
			assertTrue(waitFor(() -> MaxApplication.getUnReadMsg() == 2));
		}
		// Two messages from the same sender leave one notification, and both are stored in arrival
		// order.
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
		List<StoredMessage> saved = MessageDao.getMessages(app, "13900000002");
		assertEquals(2, saved.size());
		assertEquals("你好", saved.get(0).getContent());
	}

	@Test
	public void otherSendersMessagesWhileAChatIsOpenAreCountedAndNotified() throws Exception {
		String account = login();
		mainScreen();
		assertTrue(waitFor(() -> ImLoginManager.getInstance().isOnline()));
		// A chat with 13900000002 stays open while two peers send. Messages from the other number
		// are counted and notified; those for the open chat go into its list.
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("ChatId", "13900000002")).setup().get();
		ListView chatList = (ListView) chat.findViewById(R.id.chat_list);
		try (Socket a = new Socket("127.0.0.1", ImServer.PORT); Socket b = new Socket("127.0.0.1", ImServer.PORT)) {
			Writer toA = imPeer(a, "13900000002"), toB = imPeer(b, "13900000003");
			toB.write("TEXT " + account + " " + Base64.encodeToString("你好".getBytes("UTF-8"), Base64.NO_WRAP) + "\n");
			toB.write("VOICE " + account + " 2500 " + Base64.encodeToString(new byte[] {1, 2, 3}, Base64.NO_WRAP) + "\n");
			toB.flush();
			// Both of the second peer's messages are counted before the first peer sends anything.
			assertTrue(waitFor(() -> MaxApplication.getUnread("13900000003") == 2));
			toA.write("TEXT " + account + " " + Base64.encodeToString("在吗".getBytes("UTF-8"), Base64.NO_WRAP) + "\n");
			toA.flush();
			assertTrue(waitFor(() -> chatList.getAdapter().getCount() == 1));
		}
		// The open chat's number gets no unread count, and the first notification is titled with
		// the other sender's number.
		assertEquals(0, MaxApplication.getUnread("13900000002"));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("13900000003", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void imLogsInAgainWhenTheConnectionDrops() throws Exception {
		login();
		mainScreen();
		assertTrue(waitFor(() -> ImLoginManager.getInstance().isOnline()));
		// Restarting the IM server drops the connection: the app first goes offline, then logs in
		// again without being asked.
		ImServer.stop();
		ImServer.start();
		assertTrue(waitFor(() -> !ImLoginManager.getInstance().isOnline()));
		assertTrue(waitFor(() -> ImLoginManager.getInstance().isOnline()));
	}

	@Test
	public void backClearsNumberThenExitsOnSecondPress() throws Exception {
		// A pending number makes the call panel open with digits shown.
		MaxApplication.getInstance().pendingDialNumber = "10086";
		HBMainScreen screen = mainScreen().get();
		MaxVoipDialPanel panel = (MaxVoipDialPanel) screen.bottomBar.fragments.get("call");
		assertTrue(panel.numberText.getText().length() > 0);

		// The first back clears the number and leaves the screen open.
		back(screen);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, panel.numberText.getText().length());
		assertFalse(screen.isFinishing());

		// With the number empty, a back only shows a hint; a second back within 2 s exits.
		back(screen);
		assertFalse(screen.isFinishing());
		// more than 2 s later: only the hint again
		Thread.sleep(2100);
		back(screen);
		assertFalse(screen.isFinishing());
		back(screen);
		assertTrue(screen.isFinishing());
		// Exiting leaves AppState.status at 0.
		assertEquals(0, AppState.status);
	}

	@Test
	public void uncaughtExceptionEndsInExceptionActivity() throws Exception {
		// A crash on any thread must end in ExceptionActivity, started with the error, whose text
		// shows the exception's message.
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("crash for the test");
		});
		crashing.start();
		crashing.join();
		Intent report = shadowOf(app).getNextStartedActivity();
		assertEquals(ExceptionActivity.class.getName(), report.getComponent().getClassName());
		ExceptionActivity screen = Robolectric.buildActivity(ExceptionActivity.class, report).setup().get();
		assertTrue(((TextView) screen.findViewById(R.id.crash_text)).getText().toString().contains("crash for the test"));
	}
}
