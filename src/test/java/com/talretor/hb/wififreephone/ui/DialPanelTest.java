/*
 * Exercises the call tab (MaxVoipDialPanel) of HBMainScreen, with the phone's contacts and call
 * log served by PhoneProvider under both system authorities. Each test first fills PhoneProvider's
 * static lists or CallRecordManager, then builds the main screen through mainScreen. mainScreen
 * waits for MaxApplication's loadedFlag and drops the intents started during startup, so
 * nextStarted only returns what the test's own taps launch. Panel state is read through the
 * fragment's fields, and call screens are built from the started intents to check what they show.
 */
package com.talretor.hb.wififreephone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.wififreephone.AppStatics;
import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.imageload.CallRecordManager;
import com.talretor.hb.wififreephone.ui.activity.HBCallBackView;
import com.talretor.hb.wififreephone.ui.activity.HBInCallActivity;
import com.talretor.hb.wififreephone.ui.activity.MaxContactDetail;
import com.talretor.hb.wififreephone.ui.view.MyLetterListView;
import com.talretor.hb.wififreephone.util.Contact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.project.im.MaxApplication;
import stubserver.ApiServer;
import stubserver.ServerState;

/**
 * [dial]: the call tab as the main screen shows it: keypad, suggestions, call records, contacts,
 * call modes, a number's options and the call screens.
 */
@RunWith(RobolectricTestRunner.class)
public class DialPanelTest {

	/** The phone's address book and call log, as the system providers would answer. */
	public static class PhoneProvider extends ContentProvider {
		/**
		 * Static, so the provider instances registered for each authority read the same rows;
		 * setUp clears both lists, since they outlive each test.
		 */
		static final List<String[]> contacts = new ArrayList<String[]>(); // id, name, number
		/**
		 * Each row must match the caller's projection in length, or MatrixCursor.addRow throws.
		 */
		static final List<Object[]> calls = new ArrayList<Object[]>(); // number, name, type, date, duration

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Values are placed by position, not by column name, so the caller's projection order
			// decides which value lands in which column.
			MatrixCursor cursor = new MatrixCursor(projection);
			// Call-log queries return every call; selection and args are ignored.
			if (CallLog.AUTHORITY.equals(uri.getAuthority())) {
				for (Object[] call : calls)
					cursor.addRow(call);
			} else {
				// Any other authority is answered as contacts: all of them when args is null,
				// otherwise only those whose stored number equals args[0] exactly as a string.
				for (String[] c : contacts)
					if (args == null || args[0].equals(c[2]))
						cursor.addRow(new Object[] { Long.valueOf(c[0]), c[1], c[2] });
			}
			return cursor;
		}

		/**
		 * Removes every call whose number equals args[0]; selection is ignored and the count
		 * returned is always 0.
		 */
		public int delete(Uri uri, String selection, String[] args) {
			calls.removeIf(call -> call[0].equals(args[0]));
			return 0;
		}

		public String getType(Uri uri) {
			return null;
		}

		/**
		 * insert stores nothing and returns null; tests add new contacts to the lists directly.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The current test's Robolectric application; its shadow records the activities every screen
	 * starts.
	 */
	private Application app;

	@After
	public void tearDown() {
		ApiServer.stop();
	}

	@Before
	public void setUp() throws Exception {
		// callModeChanged is a static, so it is cleared here rather than carried over from an
		// earlier test.
		AppStatics.reset();
		app = RuntimeEnvironment.getApplication();
		MaxApplication.callModeChanged = false;
		PhoneProvider.contacts.clear();
		PhoneProvider.calls.clear();
		// Both authorities resolve to PhoneProvider, so contact and call-log queries reach the
		// same static lists.
		Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(PhoneProvider.class, CallLog.AUTHORITY);
	}

	/**
	 * Up to 100 rounds, each advancing the main looper 100 ms and then sleeping 20 ms for
	 * background threads; it returns the result rather than failing, so callers wrap it in
	 * assertTrue.
	 */
	private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		return condition.getAsBoolean();
	}

	/** the main screen on its call tab, contacts loaded; the screens it opened on its own are dropped */
	private HBMainScreen mainScreen() throws InterruptedException {
		// Clearing only after loadedFlag turns true drops every activity started during startup,
		// so later nextStarted calls see only the test's own starts.
		HBMainScreen screen = Robolectric.buildActivity(HBMainScreen.class).setup().windowFocusChanged(true).get();
		assertTrue(waitFor(() -> MaxApplication.getInstance().loadedFlag));
		shadowOf(app).clearNextStartedActivities();
		return screen;
	}

	private static MaxVoipDialPanel panel(HBMainScreen screen) {
		// The call tab's fragment, kept in the bottom bar's map under call.
		return (MaxVoipDialPanel) screen.bottomBar.fragments.get("call");
	}

	private static void click(MaxVoipDialPanel panel, int id) {
		panel.rootView.findViewById(id).performClick();
	}

	private static String row(ListView list, int position, int textId) {
		// A fresh row for the position, reflecting the adapter's data at the time of the call.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(textId)).getText().toString();
	}

	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void keypadTypesDeletesAndLongPressClears() throws Exception {
		MaxVoipDialPanel panel = panel(mainScreen());
		// Digits 1, 0 and 9, then nButton and jButton, which the assertion shows type * and #.
		for (int id : new int[] { R.id.digit1Button, R.id.digit0Button, R.id.digit9Button, R.id.nButton, R.id.jButton })
			click(panel, id);
		assertEquals("109*#", panel.numberText.getText().toString());
		assertEquals(View.VISIBLE, panel.rootView.findViewById(R.id.clearLayout).getVisibility());

		// One delete drops the last character; a long press clears the rest, and the clear layout
		// hides once the number is empty.
		click(panel, R.id.deleteButton);
		assertEquals("109*", panel.numberText.getText().toString());
		panel.rootView.findViewById(R.id.deleteButton).performLongClick();
		assertEquals("", panel.numberText.getText().toString());
		assertEquals(View.GONE, panel.rootView.findViewById(R.id.clearLayout).getVisibility());
	}

	@Test
	public void typedDigitsShowMatchingContactsAndRecords() throws Exception {
		PhoneProvider.contacts.add(new String[] { "1", "张三", "13800138000" });
		PhoneProvider.contacts.add(new String[] { "2", "李四", "13700000000" });
		// a record of a contact's number is matched once, under the contact's name
		PhoneProvider.calls.add(new Object[] { "13800138000", "", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() - 60000, 30 });
		// A record kept by the app itself, not in the call log.
		CallRecordManager.getInstance(app).addRecord("02012345678", "", 30);
		MaxVoipDialPanel panel = panel(mainScreen());

		// 01 occurs in 13800138000 and in 02012345678 but not in 13700000000, so there are two
		// suggestions: the contact shown by name and the app's record shown by number.
		click(panel, R.id.digit0Button);
		click(panel, R.id.digit1Button);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, panel.callerListView.getVisibility());
		assertEquals(View.GONE, panel.resultListView.getVisibility());
		assertEquals(2, panel.callerListView.getAdapter().getCount());
		assertEquals("张三", row(panel.callerListView, 0, android.R.id.text1));
		assertEquals("02012345678", row(panel.callerListView, 1, android.R.id.text1));

		// With 013 only 13800138000 still contains the digits; tapping its row starts
		// HBInCallActivity with that number as PHONE.
		click(panel, R.id.digit3Button);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, panel.callerListView.getAdapter().getCount());
		assertEquals("13800138000", row(panel.callerListView, 0, android.R.id.text2));
		panel.callerListView.performItemClick(null, 0, 0);
		Intent call = nextStarted();
		assertEquals(HBInCallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13800138000", call.getStringExtra("PHONE"));
	}

	@Test
	public void recordsFilterSelectAndDelete() throws Exception {
		long now = System.currentTimeMillis();
		// One missed call from the call log, plus one record from CallRecordManager; the missed
		// call appears at position 1 with its missed-call text on the second line.
		PhoneProvider.calls.add(new Object[] { "13911112222", "", CallLog.Calls.MISSED_TYPE, now - 60000, 0 });
		CallRecordManager.getInstance(app).addRecord("02012345678", "", 30);
		MaxVoipDialPanel panel = panel(mainScreen());
		ListView records = panel.resultListView;
		assertEquals(2, records.getAdapter().getCount());
		assertTrue(row(records, 1, android.R.id.text2).contains("未接"));

		// secondButton narrows the list to the missed call, and firstButton shows both again.
		click(panel, R.id.secondButton);
		assertEquals(1, records.getAdapter().getCount());
		assertEquals("13911112222", row(records, 0, android.R.id.text1));
		click(panel, R.id.firstButton);
		assertEquals(2, records.getAdapter().getCount());

		// A long press on row 0 starts selection with that row picked; thirdButton then selects
		// all, making the count 2.
		records.getOnItemLongClickListener().onItemLongClick(records, null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		TextView selectText = (TextView) panel.rootView.findViewById(R.id.selectText);
		assertEquals(View.VISIBLE, panel.actionBarLayout.getVisibility());
		assertEquals("已选中 1 项", selectText.getText().toString());
		click(panel, R.id.thirdButton);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已选中 2 项", selectText.getText().toString());
		// a tap takes one out again; only the selected one goes
		records.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已选中 1 项", selectText.getText().toString());

		// After the tap on row 0 only row 1, the missed call, stays selected. fourthButton removes
		// it through the provider's delete, leaves the app's record and closes the action bar.
		click(panel, R.id.fourthButton);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, records.getAdapter().getCount());
		assertEquals("02012345678", row(records, 0, android.R.id.text1));
		assertEquals(View.GONE, panel.actionBarLayout.getVisibility());
		assertTrue(PhoneProvider.calls.isEmpty());
	}

	@Test
	public void contactListWithLetterIndexAndSearch() throws Exception {
		PhoneProvider.contacts.add(new String[] { "1", "张三", "13800138000" });
		PhoneProvider.contacts.add(new String[] { "2", "李四", "13700000000" });
		PhoneProvider.contacts.add(new String[] { "3", "王五", "13600000000" });
		MaxVoipDialPanel panel = panel(mainScreen());

		click(panel, R.id.toggleIcon);
		assertEquals(View.VISIBLE, panel.listContainer.getVisibility());
		// the header row, then 李四, 王五, 张三 by their index letters, each once
		assertEquals(4, panel.contactList.getAdapter().getCount());
		assertEquals("王五", ((Contact) panel.contactList.getAdapter().getItem(2)).nickname);

		MyLetterListView letters = (MyLetterListView) panel.listContainer.findViewById(R.id.letterList);
		// A fixed 270 px height makes the row under a y position predictable; the obtain arguments
		// are downTime 0, eventTime 0, ACTION_DOWN (0), x 10, y 235 and no meta state.
		letters.layout(0, 0, 20, 270);
		letters.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 10, 235, 0)); // the 24th row: "W"
		assertEquals("W", panel.overlayTip.getText().toString());
		assertEquals(View.VISIBLE, panel.overlayTip.getVisibility());
		// Positions in dialAdapter leave out the list's header row: W gives 1, while the list
		// shows 王五 at 2.
		assertEquals(1, panel.dialAdapter.getLetterPosition("W"));

		// A letter query switches from the contact list to the search list; the search list's
		// adapter is only set once results arrive, hence the wait.
		panel.numberEdit.setText("zhang");
		assertTrue(waitFor(() -> panel.recentList.getAdapter() != null));
		assertEquals(View.VISIBLE, panel.recentList.getVisibility());
		assertEquals(View.GONE, panel.contactList.getVisibility());
		assertEquals(1, panel.recentList.getAdapter().getCount());
		assertEquals("张三", row(panel.recentList, 0, android.R.id.text1));
		// the initials, or digits of a number, find a contact too
		for (String[] query : new String[][] { { "zs", "张三" }, { "1370", "李四" } }) {
			// Each search installs a new adapter, so a changed adapter object marks that this
			// query's results are in.
			ListAdapter before = panel.recentList.getAdapter();
			panel.numberEdit.setText(query[0]);
			assertTrue(waitFor(() -> panel.recentList.getAdapter() != before));
			assertEquals(1, panel.recentList.getAdapter().getCount());
			assertEquals(query[1], row(panel.recentList, 0, android.R.id.text1));
		}
	}

	@Test
	public void callModeMenuKeepsModeAndShowsIcon() throws Exception {
		MaxVoipDialPanel panel = panel(mainScreen());
		// With no number typed, optionLayout opens the call-mode popup; once digits are typed, the
		// same tap places the call.
		click(panel, R.id.optionLayout);
		assertTrue(panel.popupWindow.isShowing());

		// The local entry closes the popup, sets callMode to 275 and stores it under call_mode in
		// the call_mode preferences.
		panel.popupMenuView.findViewById(R.id.localLayout).performClick();
		assertFalse(panel.popupWindow.isShowing());
		assertEquals(275, MaxApplication.callMode);
		assertEquals(275, app.getSharedPreferences("call_mode", 0).getInt("call_mode", 0));
		ImageView icon = (ImageView) panel.rootView.findViewById(R.id.modeIcon);
		assertEquals(R.drawable.local_call_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// the next start of the app (its statics anew) keeps it
		MaxApplication.callMode = 273;
		MaxApplication.getInstance().onCreate();
		MaxVoipDialPanel next = panel(mainScreen());
		icon = (ImageView) next.rootView.findViewById(R.id.modeIcon);
		assertEquals(R.drawable.local_call_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
		click(next, R.id.optionLayout);
		assertTrue(next.popupMenuView.findViewById(R.id.localLayout).isSelected());
	}

	@Test
	public void freeCallOptionEndsWithTheFreePeriod() throws Exception {
		MaxVoipDialPanel panel = panel(mainScreen());
		click(panel, R.id.optionLayout);
		panel.popupMenuView.findViewById(R.id.freeCallLayout).performClick();
		// The free-call entry sets mode 274.
		assertEquals(274, MaxApplication.callMode);

		// signed in to an account older than the free period: the main screen learns its
		// registration time, and the free call goes
		ServerState.Account a = ApiServer.start().state.addAccount("13700000009", "secret1", "13700000009");
		// FREE_CALL_DAYS + 1 days back in milliseconds, one day past the free period.
		a.regTime = System.currentTimeMillis() - (MaxApplication.FREE_CALL_DAYS + 1) * 86400000L;
		DeviceInfo.setAccount(a.account);
		DeviceInfo.setPassword(a.password);
		// The new main screen signs in with this account and learns its registration time; the
		// mode drops to 273 asynchronously, so the test waits before checking that the entry is
		// hidden and 273 is stored.
		MaxVoipDialPanel next = panel(mainScreen());
		assertTrue(waitFor(() -> MaxApplication.callMode == 273));
		assertEquals(View.GONE, next.popupMenuView.findViewById(R.id.freeCallLayout).getVisibility());
		assertEquals(273, app.getSharedPreferences("call_mode", 0).getInt("call_mode", 0));
	}

	@Test
	public void numberOptionsCallOrSaveAsContact() throws Exception {
		CallRecordManager.getInstance(app).addRecord("02012345678", "", 30);
		HBMainScreen screen = mainScreen();
		MaxVoipDialPanel panel = panel(screen);
		assertEquals("02012345678", row(panel.resultListView, 0, android.R.id.text1));

		// Tapping a record opens an options dialog instead of calling; the same dialog object is
		// used again after the second tap, so the panel reuses it.
		panel.resultListView.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog options = ShadowDialog.getLatestDialog();
		assertTrue(options.isShowing());
		options.findViewById(R.id.callLayout).performClick();
		Intent call = nextStarted();
		assertEquals(HBInCallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("02012345678", call.getStringExtra("PHONE"));

		panel.resultListView.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		options.findViewById(R.id.mSaveLayout).performClick();
		// The save option starts ACTION_INSERT_OR_EDIT for a result, with the number in
		// Insert.PHONE.
		Intent save = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_INSERT_OR_EDIT, save.getAction());
		assertEquals("02012345678", save.getStringExtra(ContactsContract.Intents.Insert.PHONE));

		// The contact is added before the result arrives, so the reload after RESULT_OK finds the
		// number and the record row shows the name.
		PhoneProvider.contacts.add(new String[] { "9", "赵六", "02012345678" });
		shadowOf(screen).receiveResult(save, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("赵六", row(panel.resultListView, 0, android.R.id.text1));
	}

	@Test
	public void placingCallOpensInCallScreenAndCallBack() throws Exception {
		DeviceInfo.setAccount("13700000009");
		DeviceInfo.setPassword("secret1");
		// The stored number has a space and a dash, yet the in-call screen still names the contact
		// for 13800138000.
		PhoneProvider.contacts.add(new String[] { "1", "张三", "138 0013-8000" });
		MaxVoipDialPanel panel = panel(mainScreen());

		// With digits typed, the optionLayout tap places the call instead of opening the popup.
		panel.typeDigits("13800138000");
		click(panel, R.id.optionLayout);
		Intent call = nextStarted();
		assertEquals(HBInCallActivity.class.getName(), call.getComponent().getClassName());
		HBInCallActivity inCall = Robolectric.buildActivity(HBInCallActivity.class, call).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("张三", ((TextView) inCall.findViewById(R.id.nameText)).getText().toString());
		// The number line is the number followed by its area text.
		assertEquals("13800138000 中国移动", ((TextView) inCall.findViewById(R.id.numberText)).getText().toString());
		// the VoIP stand-in connected the call: the talk timer runs
		assertEquals(View.VISIBLE, inCall.findViewById(R.id.callTime).getVisibility());
		// Hanging up finishes the in-call screen and adds a record, so the first row of the record
		// list shows the contact's name.
		inCall.findViewById(R.id.hangupButton).performClick();
		assertTrue(inCall.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("张三", row(panel.resultListView, 0, android.R.id.text1));

		// a number the area data doesn't know shows alone
		panel.rootView.findViewById(R.id.deleteButton).performLongClick();
		panel.typeDigits("99999");
		click(panel, R.id.optionLayout);
		HBInCallActivity unknown = Robolectric.buildActivity(HBInCallActivity.class, nextStarted()).setup().get();
		// trim allows for spaces around the bare number.
		assertEquals("99999", ((TextView) unknown.findViewById(R.id.numberText)).getText().toString().trim());

		// The long press empties the number so the next tap opens the popup, where free call is
		// chosen; the call that follows starts HBCallBackView instead of HBInCallActivity.
		panel.rootView.findViewById(R.id.deleteButton).performLongClick();
		click(panel, R.id.optionLayout);
		panel.popupMenuView.findViewById(R.id.freeCallLayout).performClick();
		panel.typeDigits("13800138000");
		click(panel, R.id.optionLayout);
		Intent callBack = nextStarted();
		assertEquals(HBCallBackView.class.getName(), callBack.getComponent().getClassName());
		HBCallBackView view = Robolectric.buildActivity(HBCallBackView.class, callBack).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("张三", ((TextView) view.findViewById(R.id.callbackName)).getText().toString());
		assertEquals("回拨成功，请注意接听来电", ((TextView) view.findViewById(R.id.callbackStatus)).getText().toString());
	}

	@Test
	public void tappingContactOpensItsDetail() throws Exception {
		PhoneProvider.contacts.add(new String[] { "1", "张三", "13800138000" });
		MaxVoipDialPanel panel = panel(mainScreen());
		click(panel, R.id.toggleIcon);

		// dialAdapter has no header row, so position 0 is the only contact.
		panel.dialAdapter.getView(0, null, panel.contactList).performClick();
		Intent detail = nextStarted();
		assertEquals(MaxContactDetail.class.getName(), detail.getComponent().getClassName());
		// The detail screen gets from = 16; built from that intent, it shows the name and the
		// number followed by two spaces and the area text.
		assertEquals(16, detail.getIntExtra("from", 0));
		MaxContactDetail screen = Robolectric.buildActivity(MaxContactDetail.class, detail).setup().get();
		assertEquals("张三", ((TextView) screen.findViewById(R.id.contactName)).getText().toString());
		ListView numbers = (ListView) screen.findViewById(R.id.numberList);
		assertEquals("13800138000  中国移动", numbers.getAdapter().getItem(0));
	}
}
