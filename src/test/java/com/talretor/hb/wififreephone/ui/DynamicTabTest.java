/*
 * Drives the main screen's dynamic tab, the two conversation lists, the chat screen and the
 * balance screen through Robolectric against the stub HTTP server started in setUp. Each test
 * first seeds state: server offers, promotions and balances, stored messages, unread counts held
 * by MaxApplication, and credentials in DeviceInfo. It then opens screens through open, so
 * tearDown can close them before the server stops. Results that arrive off the main thread are
 * awaited with waitFor, which keeps draining the main looper. Clicks that post work are followed
 * by an explicit idle of the main looper before views are checked.
 */
package com.talretor.hb.wififreephone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.wififreephone.AppStatics;
import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.bean.TextMessage;
import com.talretor.hb.wififreephone.ui.activity.ChatActivity;
import com.talretor.hb.wififreephone.ui.activity.HBQueryBalance;
import com.talretor.hb.wififreephone.ui.activity.UserRegisterApp;
import com.talretor.hb.wififreephone.ui.fill.HBFillListApp2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import alvoVan.max.db.SqlDatabase;
import alvoVan.max.db.dao.MessageDao;
import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.project.im.MaxApplication;
import stubserver.ApiServer;
import stubserver.RechargeApi;
import stubserver.ServerState;

/** The dynamic tab, the message lists, the chat and the balance screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DynamicTabTest {
	/**
	 * The number most tests seed messages and unread counts for; the chat test's contact carries
	 * it with a country prefix and separators.
	 */
	private static final String FRIEND = "13900000002";

	/**
	 * Server-side state of the stub server started for each test; tests add offers, promotions,
	 * accounts and balances to it.
	 */
	private ServerState st;

	/** every screen a test opens, closed after it so its receivers don't outlive the test */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() throws Exception {
		AppStatics.reset();
		st = ApiServer.start().state;
		// Account, password and phone registered at the server match the credentials written into
		// DeviceInfo next, so screens that sign in with DeviceInfo are accepted.
		st.addAccount("80000001", "123456", "13800000001");
		DeviceInfo.setAccount("80000001");
		DeviceInfo.setPassword("123456");
	}

	@After
	public void tearDown() {
		// Every recorded screen goes through pause, stop and destroy before the server stops, so
		// none is still working against it afterwards.
		for (ActivityController<?> controller : opened)
			controller.pause().stop().destroy();
		ApiServer.stop();
	}

	/**
	 * Polls up to 400 times. Each round sleeps 25 ms of real time and then runs every task queued
	 * on the main looper, so background work gets about 10 s to post its result. The final assert
	 * fails the test if the condition never held; nothing is returned.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Runs create, start and resume through setup, records the controller for tearDown and hands
	 * back the activity itself.
	 */
	private <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/** The main screen with the dynamic ("sms") tab tapped. */
	private static DynamicApp dynamicTab(HBMainScreen screen) {
		// Tab views in the bottom bar are found by tag, and the same tag keys the fragment map
		// read below.
		View tab = screen.bottomBar.findViewWithTag("sms");
		long now = SystemClock.uptimeMillis();
		// The bar's touch listener is called directly with an ACTION_UP at (0, 0), down and event
		// time both now, which the bar handles as a tap on that tab.
		screen.bottomBar.onTouch(tab, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		// Runs whatever the tap posted to the main looper before the fragment is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (DynamicApp) screen.bottomBar.fragments.get("sms");
	}

	@Test
	public void dynamicTabShowsOffersThenPromotionsAndBack() throws Exception {
		// One current offer and one promotion are seeded, so each list must end up with exactly
		// one entry; the offer's date range spans today.
		RechargeApi.addOffer(st, "F100", "充100送20", "充值100元送20元话费", "100", "2020-01-01", "2099-12-31");
		st.addPromotion("7", "新用户送话费", ApiServer.BASE + "img/p.png", ApiServer.BASE + "promotion", "2099-12-31");
		HBMainScreen screen = open(HBMainScreen.class, null);
		View tab = dynamicTab(screen).getView();

		// Offers arrive from the server after the tab opens, so the row count is awaited rather
		// than read at once.
		LinearLayout offers = (LinearLayout) tab.findViewById(R.id.charge_list);
		waitFor(() -> offers.getChildCount() == 1);
		assertEquals("充100送20", ((TextView) offers.getChildAt(0).findViewById(R.id.card_type)).getText().toString());
		// The click goes to the row's hb_list_item child, which is what starts the recharge
		// screen.
		offers.getChildAt(0).findViewById(R.id.hb_list_item).performClick();
		assertEquals(HBFillListApp2.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// The idle runs the switch's posted work. The promotions adapter is set only when the
		// server's answer arrives, hence the null check inside the wait below.
		tab.findViewById(R.id.imageView_activities).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView promotions = (ListView) tab.findViewById(R.id.activities_list);
		waitFor(() -> promotions.getAdapter() != null && promotions.getAdapter().getCount() == 1);
		// The adapter's items are the promotion titles themselves, so the item compares equal to
		// the title string.
		assertEquals("新用户送话费", promotions.getAdapter().getItem(0));
		// isShown also checks ancestors, so this proves the offers panel is hidden while
		// promotions are up; the last step proves the reverse.
		assertTrue(promotions.isShown() && !offers.isShown());

		tab.findViewById(R.id.imageView_charge).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(offers.isShown() && !promotions.isShown());
	}

	@Test
	public void messageButtonOpensTheListAndBackUpdatesTheUnreadDot() throws Exception {
		HBMainScreen screen = open(HBMainScreen.class, null);
		View tab = dynamicTab(screen).getView();
		// The message button starts the conversation list for a result with request code 101; the
		// main screen reacts when that result comes back.
		tab.findViewById(R.id.dynamic_msg).performClick();
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(HBComMessageApp.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(101, started.requestCode);

		// The count is raised before the list opens, so when the result returns the main screen
		// finds two unread messages and shows its dot.
		MaxApplication.addUnread(FRIEND, 2);
		HBComMessageApp list = open(HBComMessageApp.class, started.intent);
		// Back on the list must set RESULT_OK; receiveResult then delivers that same result to the
		// main screen as the system would.
		list.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.view_msg_has_unread).getVisibility());

		// The dot is recomputed on every returned result: with the count cleared, the same result
		// hides it.
		MaxApplication.clearUnread(FRIEND);
		shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertEquals(View.GONE, tab.findViewById(R.id.view_msg_has_unread).getVisibility());
	}

	@Test
	public void messageListShowsConversationsOpensChatAndDeletes() throws Exception {
		MaxApplication seed = MaxApplication.getInstance();
		// Two texts to FRIEND and one voice message to another number give two conversations. The
		// voice message's type string carries its file name after the type prefix.
		ChatActivity.saveMessage(seed, FRIEND, "你好", ChatActivity.TEXT_TYPE, "1");
		ChatActivity.saveMessage(seed, FRIEND, "在吗", ChatActivity.TEXT_TYPE, "1");
		ChatActivity.saveMessage(seed, "13900000003", "3'", ChatActivity.VOICE_TYPE + "a.amr", "1");
		MaxApplication.addUnread(FRIEND, 2);

		HBComMessageApp list = open(HBComMessageApp.class, null);
		// Conversation rows sit in the list's header layout, one per number, each tagged with its
		// number.
		LinearLayout rows = list.headerLayout;
		assertEquals(2, rows.getChildCount());
		View row = rows.findViewWithTag(FRIEND);
		// The row shows the unread count and the later of FRIEND's two messages. Its time, for a
		// message from today, has the form hh:mm.
		assertEquals("2", ((TextView) row.findViewById(R.id.textView_message_unread_sum)).getText().toString());
		assertEquals("在吗", ((TextView) row.findViewById(R.id.textView_conversation_last_message)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.textView_conversation_last_time)).getText().toString().matches("\\d\\d:\\d\\d"));

		// Opening the chat passes the number as the ChatId extra and zeroes that number's unread
		// count at once.
		row.performClick();
		Intent chat = shadowOf(list).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(FRIEND, chat.getStringExtra("ChatId"));
		assertEquals(0, MaxApplication.getUnread(FRIEND));

		// The icon asks for confirmation. The positive button deletes every conversation, and the
		// idle lets the posted deletion finish before rows and database are checked.
		list.findViewById(R.id.action_contact_true_icon).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, rows.getChildCount());
		assertTrue(MessageDao.getConversations(list).isEmpty());
	}

	@Test
	public void messageListKeepsEachNumbersCountAndDayAndDeletesOnlyTheChosenConversation() throws Exception {
		String other = "13900000003";
		MaxApplication seed = MaxApplication.getInstance();
		ChatActivity.saveMessage(seed, other, "前天的", ChatActivity.TEXT_TYPE, "1");
		ChatActivity.saveMessage(seed, FRIEND, "你好", ChatActivity.TEXT_TYPE, "1");
		SQLiteDatabase db = new SqlDatabase().getWritableDatabase();
		// The other number's message is moved two days back (2 × 86 400 000 ms) directly in the
		// database. It becomes the older conversation, and its time shows as a date of the form
		// MM-dd.
		db.execSQL("UPDATE message SET time = ? WHERE number = ?", new Object[] { System.currentTimeMillis() - 2 * 86400000L, other });
		db.close();
		// Only FRIEND gets an unread count; the other row has none.
		MaxApplication.addUnread(FRIEND, 1);

		HBComMessageApp list = open(HBComMessageApp.class, null);
		LinearLayout rows = list.headerLayout;
		// Rows are ordered newest first, so FRIEND's row leads and the back-dated one is second.
		assertEquals(FRIEND, rows.getChildAt(0).getTag());
		View row = rows.getChildAt(1);
		// A count of zero hides the badge rather than showing 0.
		assertEquals(View.GONE, row.findViewById(R.id.textView_message_unread_sum).getVisibility());
		assertTrue(((TextView) row.findViewById(R.id.textView_conversation_last_time)).getText().toString().matches("\\d\\d-\\d\\d"));
		// Position 2 is the second conversation, the back-dated one, so the started chat must
		// carry its number.
		list.listView.performItemClick(null, 2, 2); // position 0 is the conversations header
		assertEquals(other, shadowOf(list).getNextStartedActivity().getStringExtra("ChatId"));

		// A long press asks to delete just this row. Confirming removes only the back-dated
		// conversation and leaves FRIEND's row, unread count and single message as they were.
		row.performLongClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, rows.getChildCount());
		assertEquals(FRIEND, rows.getChildAt(0).getTag());
		assertEquals(1, MaxApplication.getUnread(FRIEND));
		assertEquals(1, MessageDao.getMessages(list).size());
	}

	@Test
	public void balanceButtonOpensTheBalanceOrSendsToRegistration() throws Exception {
		HBMainScreen screen = open(HBMainScreen.class, null);
		View settings = dynamicTab(screen).getView().findViewById(R.id.dynamic_settings);
		// With the password set in setUp, the button opens the balance screen.
		settings.performClick();
		assertEquals(HBQueryBalance.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// With the stored password cleared, the same button sends the user to registration
		// instead.
		DeviceInfo.setPassword("");
		settings.performClick();
		assertEquals(UserRegisterApp.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void chatOpenedFromAContactOrARowShowsItsMessagesAndOneArrivingAtOnce() throws Exception {
		// The provider's shared list is reset and given one contact. Both chats below must show
		// FRIEND's one saved message, so the contact's formatted number has to resolve to FRIEND's
		// conversation.
		DialPanelTest.PhoneProvider.contacts.clear();
		DialPanelTest.PhoneProvider.contacts.add(new String[] { "1", "张三", "+86 139-0000-0002" });
		Robolectric.setupContentProvider(DialPanelTest.PhoneProvider.class, ContactsContract.AUTHORITY);
		HBMainScreen screen = open(HBMainScreen.class, null);
		screen.onWindowFocusChanged(true); // the main screen loads the contacts once it shows
		// Contacts load in the background after focus; loadedFlag tells when the contact picker
		// has data.
		waitFor(() -> MaxApplication.getInstance().loadedFlag);
		ChatActivity.saveMessage(screen, FRIEND, "你好", ChatActivity.TEXT_TYPE, "1");
		HBComMessageApp list = open(HBComMessageApp.class, null);
		list.headerLayout.findViewWithTag(FRIEND).performClick();
		Intent fromRow = shadowOf(list).getNextStartedActivity();
		// This icon shows a dialog whose view is a ListView of contacts; clicking its first row
		// starts a chat for that contact.
		list.findViewById(R.id.action_contact_bool_icon).performClick();
		ListView contacts = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		contacts.getAdapter().getView(0, null, contacts).performClick();
		DialPanelTest.PhoneProvider.contacts.clear(); // it answers only the list's query, not the photo lookup
		ListView messages = null;
		// The chat started from the row and the one started from the contact are both opened, and
		// each must show the single saved message; messages keeps the last one's list.
		for (Intent intent : new Intent[] { fromRow, shadowOf(list).getNextStartedActivity() }) {
			messages = (ListView) open(ChatActivity.class, intent).findViewById(R.id.chat_list);
			assertEquals(1, messages.getAdapter().getCount());
		}

		// A text for FRIEND arriving on the local IM_ACTION broadcast is appended to the open chat
		// at once. Because that chat is open, the unread count stays at zero.
		Intent im = new Intent("IM_ACTION").putExtra("message", new TextMessage(FRIEND, "晚上见", null));
		LocalBroadcastManager.getInstance(MaxApplication.getInstance()).sendBroadcast(im);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, messages.getAdapter().getCount());
		assertEquals("晚上见", ((alvoVan.max.db.model.StoredMessage) messages.getAdapter().getItem(1)).getContent());
		assertEquals(0, MaxApplication.getUnread(FRIEND));
	}

	@Test
	public void oldMessageListShowsTheSameConversations() throws Exception {
		MaxApplication seed = MaxApplication.getInstance();
		ChatActivity.saveMessage(seed, FRIEND, "你好", ChatActivity.TEXT_TYPE, "1");
		MaxApplication.addUnread(FRIEND, 1);

		com.talretor.hb.wififreephone.ui.activity.HBComMessageApp old = open(
				com.talretor.hb.wififreephone.ui.activity.HBComMessageApp.class, null);
		ListView listView = (ListView) old.findViewById(R.id.msg_main_listview);
		// The older list's adapter returns, at position 0, one view holding the rows, each tagged
		// with its number. Each row shows the number, the last message and the unread count.
		View row = listView.getAdapter().getView(0, null, listView).findViewWithTag(FRIEND);
		assertEquals(FRIEND, ((TextView) row.findViewById(R.id.msg_list_phone)).getText().toString());
		assertEquals("你好", ((TextView) row.findViewById(R.id.msg_list_content)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.unread_num)).getText().toString());
	}

	@Test
	public void balanceScreenShowsTheStandInBalance() throws Exception {
		// Amounts are given in hundredths: 1234 is shown as 12.34 and 500 as 5.00.
		st.setBalance("80000001", 1234, 500);
		HBQueryBalance balance = open(HBQueryBalance.class, null);
		TextView leave = (TextView) balance.findViewById(R.id.balance_leave);
		// The balance is fetched after the screen opens, so the wait lasts until the text is no
		// longer empty.
		waitFor(() -> leave.getText().length() > 0);
		assertEquals("账户余额：12.34元", leave.getText().toString());
		assertEquals("赠送余额：5.00元", ((TextView) balance.findViewById(R.id.balance_present)).getText().toString());
	}
}
