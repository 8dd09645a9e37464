/*
 * Exercises the recharge screens in the order a user meets them: the HBFillListApp offer list, the
 * HBFillListApp2 method list, the HBAlipayApp payment screen and the HBFillRecordsActivity card
 * list. setUp seeds two offers, F100 still running and F050 already ended, plus an account whose
 * credentials go into DeviceInfo. chosenOffer chains the screens by building each one from the
 * intent the previous one started. PayTask's answer is set per test and set back to unpaid in
 * tearDown, so a paid answer never carries into the next test.
 */
package com.talretor.hb.wififreephone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.talretor.hb.wififreephone.AppStatics;
import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.bean.HandCardInfo;
import com.talretor.hb.wififreephone.ui.activity.UserRegisterApp;
import com.talretor.hb.wififreephone.ui.fill.HBAlipayApp;
import com.talretor.hb.wififreephone.ui.fill.HBFillListApp;
import com.talretor.hb.wififreephone.ui.fill.HBFillListApp2;
import com.talretor.hb.wififreephone.ui.fill.HBFillRecordsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import alvoVan.max.db.device.DeviceInfo;
import stubserver.ApiServer;
import stubserver.RechargeApi;
import stubserver.ServerState;

/** The recharge screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
	/**
	 * Reassigned in every setUp; RechargeApi reads its orders back out of it.
	 */
	private ServerState st;

	@Before
	public void setUp() throws Exception {
		AppStatics.reset();
		st = ApiServer.start().state;
		st.addAccount("80000001", "123456", "13800000001");
		// Arguments are offer id, title, description, amount and a validity window; F050's window
		// has already closed, which is why ordering it is refused.
		RechargeApi.addOffer(st, "F100", "充100送20", "充值100元送20元话费", "100", "2020-01-01", "2099-12-31");
		RechargeApi.addOffer(st, "F050", "充50送5", "已结束", "50", "2020-01-01", "2020-12-31");
		DeviceInfo.setAccount("80000001");
		DeviceInfo.setPassword("123456");
	}

	@After
	public void tearDown() {
		ApiServer.stop();
		// Tests that switch PayTask to paid rely on this reset to leave the default unpaid answer
		// for the others.
		PayTask.answerPaidForTest(false);
	}

	/**
	 * Package-visible so ScreensTest can import it; it uses the same 400 × 25 ms polling that
	 * drains the main looper each round.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static Intent chosenOffer() throws Exception {
		// CHARGE_SELF true is the paying-for-yourself path, which needs no other account to be
		// entered.
		HBFillListApp list = Robolectric.buildActivity(HBFillListApp.class,
				new Intent().putExtra("CHARGE_SELF", true)).setup().get();
		LinearLayout offers = (LinearLayout) list.findViewById(R.id.main_list);
		// Rows appear only after the offers reply is handled, so the wait is needed before
		// clicking.
		waitFor(() -> offers.getChildCount() > 0);
		// The first row is F100, the running offer, as the next test's title check shows.
		offers.getChildAt(0).findViewById(R.id.hb_list_item).performClick();
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void offersFillFromServerAndTapOpensTheOfferOnTop() throws Exception {
		Intent next = chosenOffer();
		assertEquals(HBFillListApp2.class.getName(), next.getComponent().getClassName());
		HBFillListApp2 methods = Robolectric.buildActivity(HBFillListApp2.class, next).setup().get();
		LinearLayout top = (LinearLayout) methods.findViewById(R.id.main_list);
		// The chosen offer is shown alone at the top of the method screen.
		assertEquals(1, top.getChildCount());
		assertEquals("充100送20", ((TextView) top.findViewById(R.id.card_type)).getText().toString());
		assertEquals("充值100元送20元话费", ((TextView) top.findViewById(R.id.card_type_info)).getText().toString());
		LinearLayout ways = (LinearLayout) methods.findViewById(R.id.sub_list);
		String[] names = { "微信支付充值", "支付宝充值", "银行卡充值", "移动充值卡", "联通充值卡", "官方淘宝直充", "更多充值卡" };
		// The method rows must match this list both in number and in order.
		assertEquals(names.length, ways.getChildCount());
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], ((TextView) ways.getChildAt(i).findViewById(R.id.card_type_info)).getText().toString());
	}

	@Test
	public void alipayGetsOrderFromServerAndEndsUnpaid() throws Exception {
		HBFillListApp2 methods = Robolectric.buildActivity(HBFillListApp2.class, chosenOffer()).setup().get();
		// Method rows are tagged with their label, so the row is found by name.
		methods.findViewById(R.id.sub_list).findViewWithTag("支付宝充值").performClick();
		HBAlipayApp pay = Robolectric.buildActivity(HBAlipayApp.class,
				shadowOf(methods).getNextStartedActivity()).setup().get();
		assertEquals("100", ((TextView) pay.findViewById(R.id.money)).getText().toString());
		pay.findViewById(R.id.next).performClick();
		// With PayTask's default unpaid answer, the screen reports a cancellation.
		waitFor(() -> "用户中途取消支付操作".equals(ShadowToast.getTextOfLatestToast()));
		// The order was still created on the server; field 3 of the stored order holds its status.
		assertEquals("unpaid", RechargeApi.orders(st).values().iterator().next()[3]);
		assertTrue(!pay.isFinishing());
	}

	private static HBAlipayApp alipay(String fnid, String money) {
		// Builds the payment screen directly from its extras, skipping both lists.
		return Robolectric.buildActivity(HBAlipayApp.class, new Intent().putExtra("CHARGE_SELF", true)
				.putExtra("fnid", fnid).putExtra("MONEY", money)).setup().get();
	}

	@Test
	public void anEndedOfferIsRefusedAndAPaidOrderClosesThePayment() throws Exception {
		HBAlipayApp ended = alipay("F050", "50");
		ended.findViewById(R.id.next).performClick();
		waitFor(() -> "该充值优惠已结束".equals(ShadowToast.getTextOfLatestToast()));
		// A refused offer creates no order and leaves the screen open.
		assertTrue(RechargeApi.orders(st).isEmpty() && !ended.isFinishing());

		PayTask.answerPaidForTest(true);
		HBAlipayApp paid = alipay("F100", "100");
		paid.findViewById(R.id.next).performClick();
		waitFor(() -> "订单支付成功".equals(ShadowToast.getTextOfLatestToast()));
		// Only a paid answer closes the payment screen.
		assertTrue(paid.isFinishing());
	}

	@Test
	public void emptyAccountWhenPayingForAnotherIsRefused() {
		// Paying for another account with no account typed is stopped before any request, so the
		// toast can be checked right away without waiting.
		HBAlipayApp pay = Robolectric.buildActivity(HBAlipayApp.class, new Intent().putExtra("CHARGE_SELF", false)
				.putExtra("fnid", "F100").putExtra("MONEY", "100")).setup().get();
		pay.findViewById(R.id.next).performClick();
		assertEquals(pay.getString(R.string.alipay_account_alert_title), ShadowToast.getTextOfLatestToast());
		assertTrue(RechargeApi.orders(st).isEmpty());
	}

	private static HBFillRecordsActivity records(String... numbers) {
		ArrayList<HandCardInfo> cards = new ArrayList<HandCardInfo>();
		for (String n : numbers) {
			// Each card's password is "pw" plus its number, so the values can be checked after the
			// round trip.
			cards.add(new HandCardInfo(n, "pw" + n));
		}
		HBFillRecordsActivity rec = Robolectric.buildActivity(HBFillRecordsActivity.class,
				new Intent().putExtra("havedInputCard", cards)).setup().get();
		// Idling lets the ListView lay out its rows before the counts are read.
		shadowOf(Looper.getMainLooper()).idle();
		return rec;
	}

	@Test
	public void enteredCardsAreListedAndReturned() {
		HBFillRecordsActivity rec = records("1111", "2222");
		// The title shows the number of cards passed in.
		assertEquals("已输入（2）", ((TextView) rec.findViewById(R.id.title_txt)).getText().toString());
		assertEquals(2, ((ListView) rec.findViewById(R.id.cardList)).getChildCount());
		rec.findViewById(R.id.confirm_btn).performClick();
		// Confirming returns the cards under the same "havedInputCard" extra they came in with.
		assertEquals(Activity.RESULT_OK, shadowOf(rec).getResultCode());
		ArrayList<?> back = (ArrayList<?>) shadowOf(rec).getResultIntent().getSerializableExtra("havedInputCard");
		assertEquals("2222", ((HandCardInfo) back.get(1)).getCardNumber());
		assertEquals("pw2222", ((HandCardInfo) back.get(1)).getPassword());
	}

	@Test
	public void editedCardsAndCardsOutOfSightAreReturnedToo() {
		// Thirty cards, numbers 1000 to 1029: more than the list can show at once, so some rows
		// never get a view.
		String[] numbers = new String[30];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = String.valueOf(1000 + i);
		}
		HBFillRecordsActivity rec = records(numbers);
		ListView list = (ListView) rec.findViewById(R.id.cardList);
		assertTrue(list.getChildCount() < 30);
		((EditText) list.getChildAt(0).findViewById(R.id.name)).setText("9999 0000");
		rec.findViewById(R.id.confirm_btn).performClick();
		ArrayList<?> back = (ArrayList<?>) shadowOf(rec).getResultIntent().getSerializableExtra("havedInputCard");
		// All 30 come back, including those with no row on screen, so the result is built from the
		// data and not only from the visible rows.
		assertEquals(30, back.size());
		assertEquals("99990000", ((HandCardInfo) back.get(0)).getCardNumber());
		// Index 29 is card 1029, one that was never shown, so its password comes back unchanged.
		assertEquals("pw1029", ((HandCardInfo) back.get(29)).getPassword());
	}

	@Test
	public void twoIdenticalCardsAreRefused() {
		HBFillRecordsActivity rec = records("1111", "1111");
		rec.findViewById(R.id.confirm_btn).performClick();
		// Two equal card numbers are refused with a toast, and the screen stays open.
		assertEquals("有重复的充值卡号，请检查后再试", ShadowToast.getTextOfLatestToast());
		assertTrue(!rec.isFinishing());
	}

	@Test
	public void withoutAccountTheOffersSendToRegistration() throws Exception {
		// An empty account makes the offer list send the user to registration instead of loading
		// offers.
		DeviceInfo.setAccount("");
		HBFillListApp list = Robolectric.buildActivity(HBFillListApp.class).setup().get();
		assertEquals(UserRegisterApp.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertTrue(list.isFinishing());
		for (int i = 0; i < 20; i++) { // no offers request follows, whose refusal would be shown over this
			// 20 rounds of 25 ms, about half a second, with no condition to meet: only time passes
			// before the toast is checked.
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("您还没登录，请登录后再充值！", ShadowToast.getTextOfLatestToast());
	}
}
