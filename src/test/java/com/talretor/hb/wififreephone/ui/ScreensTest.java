/*
 * Builds the single screens of ui/activity directly from the extras each one reads, against
 * ApiServer, and checks what they show and what they send back to ServerState. setUp starts the
 * server and stores the ME account in both the server and DeviceInfo; waitFor comes from
 * RechargeTest. Most tests seed server data first, then build the screen, act on it and read the
 * result back from the server state or the toast. The sign tests first run the main screen so its
 * login sync can fill the sign info, and only then open the sign screen.
 */
package com.talretor.hb.wififreephone.ui;

import static com.talretor.hb.wififreephone.ui.RechargeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.talretor.hb.wififreephone.AppStatics;
import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.data.Constants;
import com.talretor.hb.wififreephone.ui.activity.DownLoadActivity;
import com.talretor.hb.wififreephone.ui.activity.FindTreasureSettingActivity;
import com.talretor.hb.wififreephone.ui.activity.HBEveryDaySignActivity;
import com.talretor.hb.wififreephone.ui.activity.HBGetPasswordApp;
import com.talretor.hb.wififreephone.ui.activity.HBInnerWebView;
import com.talretor.hb.wififreephone.ui.activity.HBRecommendFriendsApp;
import com.talretor.hb.wififreephone.ui.activity.HBSkinSetting;
import com.talretor.hb.wififreephone.ui.activity.HBSysSoftUpdateApp;
import com.talretor.hb.wififreephone.util.AppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.net.model.bean.ImageInfo;
import alvoVan.max.net.model.bean.ImageItem;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.protocol.bean.form.FormField;
import stubserver.ApiServer;
import stubserver.ScreensApi;
import stubserver.ServerState;

/** The single screens of ui/activity, started with the extras their onCreate reads. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * The account number shared by every test; server keys, URLs and expected form strings are
	 * built from it.
	 */
	private static final String ME = "80000001";
	private ServerState st;

	@Before
	public void setUp() throws Exception {
		AppStatics.reset();
		st = ApiServer.start().state;
		st.addAccount(ME, "123456", "13800000001");
		DeviceInfo.setAccount(ME);
		DeviceInfo.setPassword("123456");
	}

	@After
	public void tearDown() {
		ApiServer.stop();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void webViewLoadsItsUrlShowsTitleAndPaymentNoticeAndTheVersionBarsOkCloses() {
		// The page URL carries the account, as the recharge page expects.
		String url = ApiServer.BASE + "pay?customerid=" + ME;
		HBInnerWebView web = Robolectric.buildActivity(HBInnerWebView.class, new Intent().putExtra("url", url)
				.putExtra("title", "话币充值").putExtra("isShowDialog", true).putExtra("version", true)).setup().get();
		// The URL reaches the WebView unchanged.
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals("话币充值", text(web, R.id.tv_title));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(web.findViewById(R.id.ok_btn).isShown());
		web.findViewById(R.id.ok_btn).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void paymentNoticeTickedNotAgainStaysAwayOnTheNextOpen() {
		Intent pay = new Intent().putExtra("url", ApiServer.BASE + "pay").putExtra("isShowDialog", true);
		Robolectric.buildActivity(HBInnerWebView.class, pay).setup();
		Dialog notice = ShadowDialog.getLatestDialog();
		// checkLayout ticks the box that keeps the notice from showing again; btn_ok then closes
		// it.
		notice.findViewById(R.id.checkLayout).performClick();
		notice.findViewById(R.id.btn_ok).performClick();
		Robolectric.buildActivity(HBInnerWebView.class, pay).setup();
		// Had the second open shown a notice, a new dialog would be the latest, so the old, closed
		// one being latest proves none appeared.
		assertTrue(ShadowDialog.getLatestDialog() == notice && !notice.isShowing());
	}

	@Test
	public void updateShowsVersionAndNotesAndConfirmDownloadsTheUrl() throws Exception {
		// Images put into the server are served under BASE + "img/" + their name, so this URL
		// returns exactly these 3 bytes.
		st.putImage("max.apk", new byte[]{1, 2, 3});
		HBSysSoftUpdateApp up = Robolectric.buildActivity(HBSysSoftUpdateApp.class, new Intent()
				.putExtra("new_version", "2.1.0").putExtra("pinfo", "修复通话问题").putExtra("key", "建议更新")
				.putExtra("url", ApiServer.BASE + "img/max.apk")).setup().get();
		// The text is built as current version, new version, then the key extra, separated by line
		// breaks.
		assertEquals("当前本版本：1.0\n最新版本：2.1.0\n建议更新", text(up, R.id.updateinfo));
		assertEquals("新版本功能介绍：修复通话问题", text(up, R.id.new_info));
		up.findViewById(R.id.btn_right_txt).performClick();
		// The screen closes as soon as the download is confirmed.
		assertTrue(up.isFinishing());
		File apk = new File(Environment.getExternalStorageDirectory(), "handbb/max.apk");
		// The download continues after the screen has finished; 3 bytes on disk means the whole
		// file arrived.
		waitFor(() -> apk.length() == 3);
		// without notes: the version text still shows and the notes section hides
		HBSysSoftUpdateApp bare = Robolectric.buildActivity(HBSysSoftUpdateApp.class, new Intent()
				.putExtra("new_version", "2.1.0").putExtra("key", "建议更新")).setup().get();
		assertEquals("当前本版本：1.0\n最新版本：2.1.0\n建议更新", text(bare, R.id.updateinfo));
		// Without pinfo, the notes section is hidden.
		assertEquals(View.GONE, bare.findViewById(R.id.linear_info).getVisibility());
	}

	/** the sign screen, opened once the main screen's login sync has brought the sign info */
	private static HBEveryDaySignActivity signScreen() throws Exception {
		// The main screen is set up and given window focus, then polled until MaxApplication's
		// signInfo is filled. It is destroyed before the sign screen is built from that shared
		// signInfo.
		ActivityController<HBMainScreen> main = Robolectric.buildActivity(HBMainScreen.class).setup().windowFocusChanged(true);
		waitFor(() -> MaxApplication.getInstance().signInfo != null);
		main.pause().stop().destroy();
		return Robolectric.buildActivity(HBEveryDaySignActivity.class).setup().get();
	}

	@Test
	public void signScreenShowsTheSyncedDaysAndSigningCountsADayAndCollectingWorksOnlyWhenAllowed() throws Exception {
		// The sign count and minutes the server reports to the sync.
		st.account(ME).props.put("sign.days", "4");
		st.account(ME).props.put("sign.minutes", "20");
		HBEveryDaySignActivity sign = signScreen();
		assertEquals("已签到4天", text(sign, R.id.sign_text));
		// With 4 days signed, one more day is needed, so collecting unlocks at 5 days.
		assertEquals("再签到1天即可领取", text(sign, R.id.tip));
		// Collecting before the threshold must leave the server untouched, as the null callMinutes
		// check below confirms.
		sign.findViewById(R.id.get_calls).performClick();
		sign.findViewById(R.id.sign).performClick();
		waitFor(() -> text(sign, R.id.sign_text).equals("已签到5天"));
		// Minutes go from 20 to 25 after one sign, so each sign adds 5 here.
		assertEquals("累计可领取25分钟", text(sign, R.id.get_text));
		assertEquals(null, st.account(ME).props.get("callMinutes"));
		sign.findViewById(R.id.get_calls).performClick();
		// Collecting resets the sign count to 0 and credits the 25 minutes as callMinutes.
		waitFor(() -> text(sign, R.id.sign_text).equals("已签到0天"));
		assertEquals("25", st.account(ME).props.get("callMinutes"));
	}

	@Test
	public void aSecondSignInOnTheSameDayIsRefused() throws Exception {
		// Marks today as already signed, in the yyyy-MM-dd form the server compares against.
		st.account(ME).props.put("sign.last", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		st.account(ME).props.put("sign.days", "2");
		HBEveryDaySignActivity sign = signScreen();
		sign.findViewById(R.id.sign).performClick();
		waitFor(() -> "您今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
		// The refused sign leaves the count unchanged.
		assertEquals("已签到2天", text(sign, R.id.sign_text));
	}

	@Test
	public void passwordScreenSendsTheNumberAndReportsTheAnswer() throws Exception {
		// The phone must belong to an account for the server to send its password.
		st.addAccount("80000002", "654321", "13712345678");
		HBGetPasswordApp pwd = Robolectric.buildActivity(HBGetPasswordApp.class,
				new Intent().putExtra("INPUT_PHONE", "13712345678")).setup().get();
		pwd.findViewById(R.id.btn_right_txt).performClick();
		// The toast masks the middle of the number, keeping the first 3 and last 4 digits.
		waitFor(() -> "密码已发送到137****5678".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(pwd.isFinishing());
		// Each outbox entry holds the number and then the message text, which contains that
		// account's password.
		assertEquals("13712345678", st.smsOutbox.get(0)[0]);
		assertTrue(st.smsOutbox.get(0)[1].contains("654321"));
	}

	@Test
	public void passwordScreenRefusesAnEmptyNumber() {
		// With no INPUT_PHONE extra the field is empty, and the check happens before any request.
		HBGetPasswordApp pwd = Robolectric.buildActivity(HBGetPasswordApp.class).setup().get();
		pwd.findViewById(R.id.btn_right_txt).performClick();
		assertEquals("请输入您的手机号码", ShadowToast.getTextOfLatestToast());
		assertTrue(st.smsOutbox.isEmpty());
	}

	@Test
	public void passwordScreenReportsTheServersRefusalAndStays() throws Exception {
		HBGetPasswordApp pwd = Robolectric.buildActivity(HBGetPasswordApp.class,
				new Intent().putExtra("INPUT_PHONE", "13900009999")).setup().get();
		pwd.findViewById(R.id.btn_right_txt).performClick();
		waitFor(() -> "账号错误".equals(ShadowToast.getTextOfLatestToast()));
		// The server's refusal is shown as a toast; the screen stays open and no SMS is recorded.
		assertTrue(!pwd.isFinishing() && st.smsOutbox.isEmpty());
	}

	@Test
	public void recommendFormIsBuiltFromExtrasAndSubmitted() throws Exception {
		// Fields of type 1 become the note text; each type-2 field becomes one input row, so two
		// rows are expected.
		ArrayList<FormField> fields = new ArrayList<FormField>(Arrays.asList(
				new FormField(1, "推荐好友注册，双方各得话费。", 0, null, 0),
				new FormField(2, "您的账号", 1, "account", 20),
				new FormField(2, "好友手机号", 2, "friend", 11)));
		HBRecommendFriendsApp rec = Robolectric.buildActivity(HBRecommendFriendsApp.class, new Intent()
				.putExtra("LIST", fields).putExtra("type", "1").putExtra("ACCOUNT", ME)).setup().get();
		assertEquals("推荐好友注册，双方各得话费。", text(rec, R.id.recommend_note));
		LinearLayout inputs = (LinearLayout) rec.findViewById(R.id.recommend_friends_input);
		assertEquals(2, inputs.getChildCount());
		((EditText) ((LinearLayout) inputs.getChildAt(1)).getChildAt(1)).setText("13900002222");
		rec.findViewById(R.id.btn_right_txt).performClick();
		waitFor(() -> rec.isFinishing());
		// The form is submitted as type followed by each field's key and value in order. The
		// account field is filled from the ACCOUNT extra.
		assertEquals("type=1&account=" + ME + "&friend=13900002222", st.account(ME).props.get("recommends"));
	}

	private static LinearLayout skinPage() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), HBSkinSetting.class); // nothing in the app opens it
		HBSkinSetting skins = Robolectric.buildActivity(HBSkinSetting.class, open).setup().get();
		// Swatches sit on the first page of the flipper, one child per skin in skinIds order.
		return (LinearLayout) ((ViewFlipper) skins.findViewById(R.id.viewflipper)).getChildAt(0);
	}

	@Test
	public void skinScreenShowsTheSwatchesMarksTheSkinInUseAndKeepsTheChosenOne() {
		// Marks the third skin as in use before the screen opens, so the mark should start on
		// child 2.
		AppManager.getInstance().setSkin(RuntimeEnvironment.getApplication(), AppManager.skinIds[2]);
		LinearLayout page = skinPage();
		View swatch = page.getChildAt(0).findViewById(R.id.skin_type);
		// A positive width proves the swatch was laid out and not just inflated.
		assertTrue(swatch.isShown() && swatch.getWidth() > 0);
		assertEquals(View.VISIBLE, page.getChildAt(2).findViewById(R.id.isUsing_img).getVisibility());
		assertEquals(View.GONE, page.getChildAt(0).findViewById(R.id.isUsing_img).getVisibility());
		// Tapping the first swatch stores skinIds[0] and moves the in-use mark to it.
		swatch.performClick();
		assertEquals(AppManager.skinIds[0], AppManager.getInstance().getSkin(RuntimeEnvironment.getApplication()));
		assertTrue(page.getChildAt(0).findViewById(R.id.isUsing_img).isShown());
		assertEquals(View.GONE, page.getChildAt(2).findViewById(R.id.isUsing_img).getVisibility());
		// A freshly built screen marks the first skin, so the choice was stored and not only
		// shown.
		assertTrue(skinPage().getChildAt(0).findViewById(R.id.isUsing_img).isShown());
	}

	@Test
	public void treasureSettingsLoadAndLeavingAfterAChangeReturnsOk() throws Exception {
		// Two items in list order; the account's "treasure" property selects t1.
		ScreensApi.addTreasureItem(st, "t1", "附近的宝藏");
		ScreensApi.addTreasureItem(st, "t2", "今日宝藏");
		st.account(ME).props.put("treasure", "t1");
		FindTreasureSettingActivity set = Robolectric.buildActivity(FindTreasureSettingActivity.class).setup().get();
		ListView list = (ListView) set.findViewById(R.id.listView);
		waitFor(() -> list.getChildCount() == 2);
		// List rows are CheckBoxes themselves, and the server's selection starts checked.
		assertTrue(((CheckBox) list.getChildAt(0)).isChecked());
		list.getChildAt(1).performClick();
		// Leaving through the title bar's left button after a change returns RESULT_OK.
		set.findViewById(R.id.title_bar_left_layout).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
	}

	@Test
	public void treasureSettingsChangedAndChangedBackReturnNoOk() throws Exception {
		ScreensApi.addTreasureItem(st, "t1", "附近的宝藏");
		ScreensApi.addTreasureItem(st, "t2", "今日宝藏");
		st.account(ME).props.put("treasure", "t1");
		FindTreasureSettingActivity set = Robolectric.buildActivity(FindTreasureSettingActivity.class).setup().get();
		ListView list = (ListView) set.findViewById(R.id.listView);
		waitFor(() -> list.getChildCount() == 2);
		list.getChildAt(1).performClick();
		// The second click restores the original selection, so leaving reports no change.
		list.getChildAt(1).performClick();
		// The back key finishes the screen like the title button, but with nothing changed it
		// reports RESULT_CANCELED.
		set.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(set.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(set).getResultCode());
	}

	@Test
	public void pictureViewerPagesSavesAndSendsAComment() throws Exception {
		// Saving to handbb needs mounted storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Two distinct solid images, so a change of background shows that the second one loaded.
		st.putImage("a.png", ServerState.solidPng(4, 4, 0xff0000));
		st.putImage("b.png", ServerState.solidPng(4, 4, 0x00ff00));
		String b = ApiServer.BASE + "img/b.png";
		ArrayList<ImageItem> images = new ArrayList<ImageItem>(Arrays.asList(
				new ImageItem("第一张", ApiServer.BASE + "img/a.png"), new ImageItem("第二张", b)));
		// index 0 opens on the first image, so the previous-page button starts disabled.
		DownLoadActivity pic = Robolectric.buildActivity(DownLoadActivity.class, new Intent()
				.putExtra(Constants.IMAGE_LIST, images).putExtra("image", new ImageInfo(ApiServer.BASE + "img/a.png"))
				.putExtra("index", 0)).setup().get();
		View twill = pic.findViewById(R.id.twill);
		// The background becomes a BitmapDrawable only once the download has been decoded.
		waitFor(() -> twill.getBackground() instanceof BitmapDrawable);
		Object first = twill.getBackground();
		View last = pic.findViewById(R.id.last_page_but), next = pic.findViewById(R.id.next_page_but);
		assertTrue(!last.isEnabled() && next.isEnabled());
		next.performClick();
		assertEquals("第二张", text(pic, R.id.tv_title));
		// The page text shows position/total, here 2 of 2.
		assertEquals("2/2", text(pic, R.id.page_text));
		assertTrue(last.isEnabled() && !next.isEnabled());
		// Compared by identity, since the second image loads asynchronously after paging.
		waitFor(() -> twill.getBackground() != first);
		pic.findViewById(R.id.down_but).performClick();
		// The saved file takes the last part of the image's URL as its name.
		assertEquals(true, new File(Environment.getExternalStorageDirectory(), "handbb/b.png").exists());
		pic.findViewById(R.id.comment_but).performClick();
		((EditText) pic.findViewById(R.id.comment_edit)).setText("好看");
		pic.findViewById(R.id.send_comment_but).performClick();
		waitFor(() -> "评论发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// Comments are stored per image URL as account, colon, space, text.
		assertEquals(Arrays.asList(ME + ": 好看"), ScreensApi.comments(st, b));
	}
}
