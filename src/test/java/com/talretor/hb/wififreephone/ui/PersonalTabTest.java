/*
 * Drives the main screen's personal tab under Robolectric against ApiServer, whose ServerState
 * each test seeds before or after building HBMainScreen. setUp starts the server, creates one
 * account and copies its credentials into DeviceInfo, so every request the tab makes is answered
 * for that account. tearDown stops the server so the next test starts from an empty state. Server
 * replies land off the main thread, so any assertion that depends on them goes through waitFor,
 * which polls while draining the main looper. The helpers find the tab, its rows by title tag, and
 * files under the external "handbb" directory that the avatar and background code read.
 */
package com.talretor.hb.wififreephone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretor.hb.wififreephone.AppStatics;
import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.ui.activity.HBCommonApp;
import com.talretor.hb.wififreephone.ui.activity.HBInnerWebView;
import com.talretor.hb.wififreephone.ui.fill.HBFillListApp;
import com.talretor.hb.wififreephone.ui.view.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.project.im.MaxApplication;
import stubserver.ApiServer;
import stubserver.ServerState;

/** [tabs]: the personal tab (PersonalScreen) as the main screen shows it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {

	/**
	 * Reassigned in every setUp; tests change it both before a screen is built and while it is
	 * running.
	 */
	private ServerState st;
	/**
	 * The live account record: changing userLevel after the tab has loaded takes effect on the
	 * tab's next fetch, which levelsOutsideOneToSixAreClamped relies on.
	 */
	private ServerState.Account me;

	@Before
	public void setUp() throws Exception {
		// Called first, ahead of the DeviceInfo setters, so nothing it clears can undo the
		// credentials set below.
		AppStatics.reset();
		st = ApiServer.start().state;
		// Account number, password and phone; the tab's account label shows the phone, not the
		// account number.
		me = st.addAccount("80000001", "123456", "13800000001");
		DeviceInfo.setAccount("80000001");
		DeviceInfo.setPassword("123456");
		DeviceInfo.setUserPhone("13800000001");
		// the first-run tip is checked in its own test
		HBCommonApp.putPreference(MaxApplication.getInstance(), "update_pwd_switch", false);
	}

	@After
	public void tearDown() {
		ApiServer.stop();
	}

	/**
	 * Polls up to 400 times with a 25 ms sleep each, about 10 seconds in all, idling the main
	 * looper every round so callbacks posted by background replies run. The closing assert fails
	 * the test if the condition never became true.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Tab switching is handled in the bottom bar's onTouch, so a synthetic ACTION_UP is delivered
	 * to it directly. Idling afterwards lets the fragment transaction and any posted work finish
	 * before the caller reads the view.
	 */
	private static void tap(HBMainScreen screen, int tabButton) {
		long now = SystemClock.uptimeMillis();
		screen.bottomBar.onTouch(screen.findViewById(tabButton), MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The main screen with the personal ("more") tab tapped; returns the tab's view. */
	private static View personalTab(HBMainScreen screen) {
		tap(screen, R.id.tab_more_button);
		// The fragment's view exists only once the transaction has run, which the idle in tap
		// ensures.
		return screen.bottomBar.fragments.get("more").getView();
	}

	private static String text(View tab, int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	/**
	 * Menu rows carry their title as the view tag, so a row is found by its visible title.
	 */
	private static View row(View tab, String title) {
		return tab.findViewWithTag(title);
	}

	private static File handbb(String name) {
		// mkdirs is harmless when the directory already exists; its result is ignored.
		File dir = new File(Environment.getExternalStorageDirectory(), "handbb");
		dir.mkdirs();
		return new File(dir, name);
	}

	private static void writeJpeg(File file, int color) throws Exception {
		// A 40×40 solid colour compressed at quality 90 is enough to give the app a decodable
		// JPEG.
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	@Test
	public void showsAccountBalanceLevelAndRedDots() throws Exception {
		DeviceInfo.setNickname("小王");
		// 1250 shows as "12.50" in the assertion below, so the tab divides this value by 100.
		st.setBalance("80000001", 1250, 300);
		me.userLevel = 3;
		// Any server activity version other than the one stored in preferences (default "0")
		// lights the "活动" row's red dot.
		st.setVersion("5", "新版本");
		HBMainScreen screen = Robolectric.buildActivity(HBMainScreen.class).setup().get();
		View tab = personalTab(screen);

		waitFor(() -> text(tab, R.id.label_balance).endsWith("元")); // the layout shows "余额" until the balance comes
		assertEquals("13800000001", text(tab, R.id.account));
		assertEquals("小王", text(tab, R.id.nickname));
		assertEquals("余额12.50元", text(tab, R.id.label_balance));
		assertEquals("白金", text(tab, R.id.label_level));
		// The red dot depends on a separate reply, so it gets its own wait after the other labels.
		waitFor(() -> row(tab, "活动").findViewById(R.id.row_red_dot).getVisibility() == View.VISIBLE);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void avatarPickedCroppedShownAndUploaded() throws Exception {
		// Mounted storage sends the flow down the file-based crop path, unlike the camera test
		// below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HBMainScreen screen = Robolectric.buildActivity(HBMainScreen.class).setup().get();
		View tab = personalTab(screen);
		tab.findViewById(R.id.avatarView).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.change_avatar).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// gallery.jpg is never written; only its URI is needed to start the crop.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(handbb("gallery.jpg"))));
		Intent crop = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result's intent is empty, so the cropped image must already be on disk as
		// temp.jpg before the result is delivered.
		writeJpeg(handbb("temp.jpg"), Color.BLUE);
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());

		waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// 0xFF is the first byte of every JPEG stream, so this confirms the upload sent JPEG
		// bytes.
		assertEquals((byte) 0xFF, st.images.get("avatar_80000001.jpg")[0]); // sent as image/jpeg: JPEG bytes
		// Compared by identity: after the upload the avatar view holds the application's default
		// icon object itself.
		assertSame(MaxApplication.getInstance().getDefaultIcon(),
				((ImageView) tab.findViewById(R.id.avatarView)).getDrawable());
	}

	@Test
	public void cameraPhotoWithoutSdcardIsCroppedFromItsDataUploadedAndTheReplyShown() throws Exception {
		// With storage removed, the crop result has to carry the bitmap itself.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		HBMainScreen screen = Robolectric.buildActivity(HBMainScreen.class).setup().get();
		View tab = personalTab(screen);
		tab.findViewById(R.id.avatarView).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.take_picture).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Intent crop = shadowOf(screen).getNextStartedActivity();
		// The crop is started on the very URI the camera was told to write to.
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
		Bitmap cropped = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.GREEN);
		// The bitmap comes back in the "data" extra, which is where this path reads the cropped
		// image from.
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(st.images.get("avatar_80000001.jpg").length > 0);
	}

	@Test
	public void levelsOutsideOneToSixAreClamped() throws Exception {
		// 9 lies above the top level and must show the top name; 0, set below, must show the
		// lowest name.
		me.userLevel = 9;
		HBMainScreen screen = Robolectric.buildActivity(HBMainScreen.class).setup().get();
		View tab = personalTab(screen);
		waitFor(() -> text(tab, R.id.label_level).equals("至尊"));
		me.userLevel = 0;
		// Leaving the tab and returning makes it fetch the level again; the same view object is
		// reused, so the old reference still works.
		tap(screen, R.id.tab_call_button);
		tap(screen, R.id.tab_more_button);
		waitFor(() -> text(tab, R.id.label_level).equals("体验"));
	}

	@Test
	public void firstRunPasswordTipShowsOnce() throws Exception {
		// Turning the flag on enables the tip that setUp switches off for every other test.
		HBCommonApp.putPreference(MaxApplication.getInstance(), "update_pwd_switch", true);
		HBMainScreen screen = Robolectric.buildActivity(HBMainScreen.class).setup().get();
		personalTab(screen);
		// The tip is posted with a delay; two seconds of looper time is enough for it to appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip instanceof LoadingDialog && tip.isShowing());
		View content = tip.getWindow().getDecorView();
		// The tip quotes the password stored in DeviceInfo.
		assertTrue(textOf(content).contains("您的密码是123456"));
		Button later = buttonWithText(content, "暂不修改");
		later.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(tip.isShowing());

		// A fresh main screen: if the tip were shown again, a new dialog would become the latest
		// one. Dismissing it with the later button must therefore clear the flag.
		HBMainScreen again = Robolectric.buildActivity(HBMainScreen.class).setup().get();
		personalTab(again);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertSame(tip, ShadowDialog.getLatestDialog());
	}

	@Test
	public void menuRowsAndTheQuickBarOpenTheirScreens() throws Exception {
		// Version "3" is what the preference is expected to hold once the activity page has been
		// opened.
		st.setVersion("3", "");
		st.setActivity("本月活动", ApiServer.BASE + "activity", "");
		HBMainScreen screen = Robolectric.buildActivity(HBMainScreen.class).setup().get();
		View tab = personalTab(screen);
		waitFor(() -> row(tab, "活动").findViewById(R.id.row_red_dot).getVisibility() == View.VISIBLE);

		row(tab, "充值").performClick();
		assertEquals(HBFillListApp.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		tab.findViewById(R.id.charge_layout).performClick(); // the quick bar's 活动 opens as the 活动 row does
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(HBInnerWebView.class.getName(), page.getComponent().getClassName());
		// The tab appends "?id=" plus the account number to the URL the server gave for the
		// activity.
		assertEquals(ApiServer.BASE + "activity?id=80000001", page.getStringExtra("url"));
		// Opening the activity page hides the dot and stores the server version, so the dot stays
		// off on later visits.
		assertEquals(View.GONE, row(tab, "活动").findViewById(R.id.row_red_dot).getVisibility());
		assertEquals("3", HBCommonApp.getPreference(screen, HBCommonApp.ACTIVITY_VERSION_KEY, "0"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void customBackgroundShownInNightColours() throws Exception {
		// An image named after the account plus "bg.jpg" in handbb becomes the tab's background
		// and switches the tab to night colours.
		writeJpeg(handbb("80000001bg.jpg"), Color.DKGRAY);
		HBMainScreen screen = Robolectric.buildActivity(HBMainScreen.class).setup().get();
		View tab = personalTab(screen);
		assertTrue(tab.findViewById(R.id.background_view).getBackground() instanceof BitmapDrawable);
		assertEquals(Color.WHITE, ((TextView) tab.findViewById(R.id.nickname)).getCurrentTextColor());
		// the quick entry's white label over what the entry shows at its corner
		assertEquals(Color.WHITE, ((TextView) tab.findViewById(R.id.row_title_activity)).getCurrentTextColor());
		Bitmap shot = Bitmap.createBitmap(tab.getWidth(), tab.getHeight(), Bitmap.Config.ARGB_8888);
		tab.draw(new Canvas(shot));
		View entry = tab.findViewById(R.id.charge_layout);
		// at holds the entry's window position and origin the tab's; their difference places the
		// entry inside the tab-sized bitmap.
		int[] at = new int[2], origin = new int[2];
		entry.getLocationInWindow(at);
		tab.getLocationInWindow(origin);
		// Sampling 2 px inside the entry's top-left corner: a luminance below 0.2 means the corner
		// shows a dark backdrop behind the white label.
		assertTrue(Color.luminance(shot.getPixel(at[0] - origin[0] + 2, at[1] - origin[1] + 2)) < 0.2f);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.divider_personal_night).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.divider_personal_day).getVisibility());
	}

	/**
	 * Buttons are TextViews, so their labels are included. Each child's text is followed by a
	 * newline, which keeps a search for a phrase from matching across two views.
	 */
	private static String textOf(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(textOf(((ViewGroup) v).getChildAt(i))).append('\n');
			}
		}
		return sb.toString();
	}

	/**
	 * Depth-first search that returns the first Button whose label matches exactly, or null when
	 * there is none.
	 */
	private static Button buttonWithText(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = buttonWithText(((ViewGroup) v).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
