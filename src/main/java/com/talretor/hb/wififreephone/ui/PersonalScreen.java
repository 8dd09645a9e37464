/*
 * Profile page fragment. initViews binds the header views, builds three icon-row menus and
 * registers a login receiver, and refreshView fills in the account, red dots, avatar, background
 * and nickname from MaxApplication and DeviceInfo. Avatar changes run through onActivityResult: a
 * camera result (104) or a gallery pick (105) is sent to a crop (106), and the cropped bitmap
 * becomes the default icon, is written to temp.jpg and is uploaded on a thread. MaxApplication
 * flags link these steps: showFlag makes the next refresh swap in the avatar, isReady updates the
 * nickname once, and the refreshing flag gates the background work. initViews needs the rootView
 * created in onCreateView, and onDestroy unregisters the receiver.
 */
package com.talretor.hb.wififreephone.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.ui.activity.HBCommonApp;
import com.talretor.hb.wififreephone.ui.fragment.BasePagerFragment;
import com.talretor.hb.wififreephone.ui.view.LoadingDialog;
import com.talretor.hb.wififreephone.ui.view.RoundImageView;
import com.talretor.hb.wififreephone.util.BitmapUtil;
import com.talretor.hb.wififreephone.util.DialogUtil;
import com.talretor.hb.wififreephone.util.ImageIntentUtil;
import com.talretor.hb.wififreephone.util.ParseUtils;
import com.talretor.hb.wififreephone.bean.UserProfile;

import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request.AvatarUploader;
import alvoVan.max.request.BalanceRequest;
import alvoVan.max.request.VersionRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class PersonalScreen extends BasePagerFragment {

	/**
	 * Set from getActivity() in initViews. addMenuItems, the dialogs and the preference reads use
	 * it, so they need initViews to have run first.
	 */
	Context context;

	/**
	 * Inflated once; later onCreateView calls return the same view, which keeps the references
	 * bound in bindViews valid.
	 */
	private View rootView;
	private TextView usernameView;
	private TextView accountView;
	TextView levelLabelView;
	TextView balanceLabelView;
	TextView signLabelView;
	TextView versionView;

	private RoundImageView avatarView;
	private LinearLayout backgroundLayout;
	TextView nicknameView;
	private ImageView leftIconView;
	private ImageView centerIconView;
	private ImageView rightIconView;
	private TextView rechargeLabelView;
	private TextView activityLabelView;
	private TextView settingsLabelView;
	private TextView memberLabelView;

	private LinearLayout headerLayout;
	private RelativeLayout profileLayout;

	LinearLayout activityLayout;
	private LinearLayout redPacketLayout;
	private LinearLayout settingsLayout;

	private Drawable backgroundDrawable;

	/**
	 * Seven names for levels 0 to 6, the range normalizeLevel clamps to, so its result is a valid
	 * index into this array.
	 */
	String[] levelNames = { "体验", "普通", "黄金", "白金", "钻石", "皇冠", "至尊" };
	/**
	 * Holds the stored activity version from preferences (default "0"), which refreshView compares
	 * numerically with the server's version.
	 */
	String cachedVersion;

	/**
	 * Titles and icons are parallel arrays of equal length. addMenuItems reads icons[i] for
	 * items[i], and the titles also become the row tags.
	 */
	private String[] rechargeTitles = { "充值", "活动", "会员" };
	private int[] rechargeIcons = { R.drawable.bg_card_bar_charge,
			R.drawable.bg_card_bar_active, R.drawable.bg_card_bar_members };
	private String[] rewardTitles = { "红包", "兑流量" };
	private int[] rewardIcons = { R.drawable.bg_card_bar_packet,
			R.drawable.bg_card_bar_flow };
	private String[] settingsTitles = { "设置" };
	private int[] settingsIcons = { R.drawable.bg_card_bar_setting };

	LoadingDialog popupView;
	private View.OnClickListener mainClickListener;
	View.OnClickListener dialogClickListener;
	/**
	 * Built lazily by showDialog and reused afterwards; dismissDialog handles it being null.
	 */
	private Dialog dialog;
	private View.OnClickListener rowClickListener;

	LoadingDialog passwordTipDialog;

	/**
	 * Image location handed to the crop when a camera result (request 104) arrives.
	 */
	Uri cameraImageUri;
	/**
	 * Profile taken from the application's user info in refreshView; it stays null until that info
	 * exists.
	 */
	UserProfile userInfo;

	{
		// Runs at construction, before any lifecycle callback, so the listeners, handler and
		// receiver all exist when bindViews and initViews use them.
		mainClickListener = new MainClickListener(this);
		dialogClickListener = new DialogClickListener(this);
		rowClickListener = new RowClickListener(this);
		handler = new PersonalHandler(this);
		loginReceiver = new PersonalLoginReceiver(this);
		passwordTipTask = new PasswordTipTask(this);
	}

	// Clamps a level to 0..6; -1 and other values below 1 map to 0.
	int normalizeLevel(int level) {
		if (level == -1) {
			level = 0;
		} else if (level < 1 || level > 6) {
			// For example, 9 returns 6, -5 returns 0, and 4 passes through unchanged.
			if (level > 6) {
				level = 6;
			} else {
				level = 0;
			}
		}
		return level;
	}

	/**
	 * Adds one inflated icon_with_text row per title to the container and wires each row to
	 * rowClickListener. A single row keeps both dividers with zero margins. With several rows, the
	 * first row's top divider gets zero margins, later rows hide their top divider, and the last
	 * row's bottom divider gets zero margins. With three titles, row 1 keeps only its bottom
	 * divider, with that divider's own layout margins.
	 */
	private void addMenuItems(LinearLayout container, String[] items,
			int[] icons) {
		int count = items.length;
		for (int i = 0; i < count; i++) {
			// Inflated with no parent, so context must already be set by initViews.
			LinearLayout layout = (LinearLayout) LayoutInflater.from(
					context).inflate(R.layout.icon_with_text, null);
			ImageView icon = (ImageView) layout.findViewById(R.id.row_icon);
			TextView text = (TextView) layout.findViewById(R.id.row_title);
			LinearLayout rowLayout = (LinearLayout) layout
					.findViewById(R.id.row_layout);
			View topDivider = layout.findViewById(R.id.row_top_divider);
			View bottomDivider = layout.findViewById(R.id.row_bottom_divider);
			// refreshView finds rows by these tags ("活动", "设置"), so renaming a title breaks that
			// lookup.
			rowLayout.setTag(items[i]);
			rowLayout.setOnClickListener(rowClickListener);
			text.setText(items[i]);
			icon.setImageResource(icons[i]);
			if (count == 1) {
				LinearLayout.LayoutParams tdLayout = (LinearLayout.LayoutParams) topDivider
						.getLayoutParams();
				tdLayout.setMargins(0, 0, 0, 0);

				LinearLayout.LayoutParams bdLayout = (LinearLayout.LayoutParams) bottomDivider
						.getLayoutParams();
				bdLayout.setMargins(0, 0, 0, 0);
			} else {
				if (i == 0) {
					LinearLayout.LayoutParams tdLayout = (LinearLayout.LayoutParams) topDivider
							.getLayoutParams();
					tdLayout.setMargins(0, 0, 0, 0);
				} else if (i == count - 1) {
					topDivider.setVisibility(View.GONE);

					LinearLayout.LayoutParams bdLayout = (LinearLayout.LayoutParams) bottomDivider
							.getLayoutParams();
					bdLayout.setMargins(0, 0, 0, 0);
				} else {
					topDivider.setVisibility(View.GONE);
				}
			}
			container.addView(layout);
		}
	}

	/**
	 * Switches the day and night styling of the dividers, the three header icons, the bar
	 * backgrounds and the text colors. Night mode uses R.color.white for the bars and main texts
	 * and black_87 for the four labels. Day mode uses R.color.black bars, #8e8e8e texts and
	 * black_54 labels.
	 */
	private void applyNightMode(boolean isNightMode) {
		rootView.findViewById(R.id.divider_personal_day).setVisibility(
				isNightMode ? View.GONE : View.VISIBLE);
		rootView.findViewById(R.id.divider_personal_night).setVisibility(
				isNightMode ? View.VISIBLE : View.GONE);
		if (isNightMode) {
			rootView.findViewById(R.id.horizontal_divider)
			.setBackgroundResource(R.drawable.divider_h_night);
		} else {
			rootView.findViewById(R.id.horizontal_divider)
			.setBackgroundColor(Color.TRANSPARENT);
		}
		leftIconView
		.setBackgroundResource(isNightMode ? R.drawable.bg_profile_flow_night
				: R.drawable.bg_profile_flow_day);
		centerIconView
		.setBackgroundResource(isNightMode ? R.drawable.bg_profile_star_night
				: R.drawable.bg_profile_star_day);
		rightIconView
		.setBackgroundResource(isNightMode ? R.drawable.bg_profile_sign_night
				: R.drawable.bg_profile_sign_day);

		int nightColor = getResources().getColor(R.color.white);
		int dayColor = getResources().getColor(R.color.black);
		int subColor = Color.parseColor("#8e8e8e");
		rootView.findViewById(R.id.layout_recharge_bar)
		.setBackgroundColor(isNightMode ? nightColor : dayColor);
		rootView.findViewById(R.id.layout_charge_bar)
		.setBackgroundColor(isNightMode ? nightColor : dayColor);
		rootView.findViewById(R.id.layout_settings_bar)
		.setBackgroundColor(isNightMode ? nightColor : dayColor);
		nicknameView.setTextColor(isNightMode ? nightColor : subColor);
		usernameView.setTextColor(isNightMode ? nightColor : subColor);
		rechargeLabelView.setTextColor(isNightMode ? nightColor : subColor);
		activityLabelView.setTextColor(isNightMode ? nightColor : subColor);
		settingsLabelView.setTextColor(isNightMode ? nightColor : subColor);
		memberLabelView.setTextColor(isNightMode ? nightColor : subColor);
		accountView.setTextColor(isNightMode ? nightColor : subColor);

		signLabelView
		.setTextColor(isNightMode ? getResources().getColor(
				R.color.black_87) : getResources().getColor(
						R.color.black_54));
		levelLabelView
		.setTextColor(isNightMode ? getResources().getColor(
				R.color.black_87) : getResources().getColor(
						R.color.black_54));
		balanceLabelView
		.setTextColor(isNightMode ? getResources().getColor(
				R.color.black_87) : getResources().getColor(
						R.color.black_54));
		versionView
		.setTextColor(isNightMode ? getResources().getColor(
				R.color.black_87) : getResources().getColor(
						R.color.black_54));
	}

	/**
	 * Needs rootView from onCreateView. The header views and the four tab layouts share
	 * mainClickListener. The nickname starts as "我" until showUserInfo or refreshView overwrites
	 * it. The menu containers bound here must exist before initViews fills them.
	 */
	private void bindViews() {
		usernameView = (TextView) rootView.findViewById(R.id.username);
		accountView = (TextView) rootView.findViewById(R.id.account);
		levelLabelView = (TextView) rootView.findViewById(R.id.label_level);
		balanceLabelView = (TextView) rootView.findViewById(R.id.label_balance);
		signLabelView = (TextView) rootView.findViewById(R.id.label_sign_day);
		versionView = (TextView) rootView.findViewById(R.id.label_version);
		avatarView = (RoundImageView) rootView.findViewById(R.id.avatarView);
		leftIconView = (ImageView) rootView.findViewById(R.id.left_icon);
		backgroundLayout = (LinearLayout) rootView
				.findViewById(R.id.background_view);
		nicknameView = (TextView) rootView.findViewById(R.id.nickname);
		centerIconView = (ImageView) rootView.findViewById(R.id.center_icon);
		rightIconView = (ImageView) rootView.findViewById(R.id.right_icon);
		rechargeLabelView = (TextView) rootView
				.findViewById(R.id.row_title_recharge);
		activityLabelView = (TextView) rootView
				.findViewById(R.id.row_title_activity);
		settingsLabelView = (TextView) rootView
				.findViewById(R.id.row_title_settings);
		memberLabelView = (TextView) rootView
				.findViewById(R.id.row_title_member);

		headerLayout = (LinearLayout) rootView.findViewById(R.id.header_layout);
		headerLayout.setOnClickListener(mainClickListener);
		accountView.setOnClickListener(mainClickListener);
		avatarView.setOnClickListener(mainClickListener);
		nicknameView.setOnClickListener(mainClickListener);
		profileLayout = (RelativeLayout) rootView
				.findViewById(R.id.profile_layout);
		profileLayout.setOnClickListener(mainClickListener);
		nicknameView.setText("我");

		activityLayout = (LinearLayout) rootView
				.findViewById(R.id.activity_layout);
		redPacketLayout = (LinearLayout) rootView
				.findViewById(R.id.red_packet_layout);
		settingsLayout = (LinearLayout) rootView
				.findViewById(R.id.settings_layout);
		rootView.findViewById(R.id.recharge_layout)
		.setOnClickListener(mainClickListener);
		rootView.findViewById(R.id.charge_layout)
		.setOnClickListener(mainClickListener);
		rootView.findViewById(R.id.member_layout)
		.setOnClickListener(mainClickListener);
		rootView.findViewById(R.id.settings_tab_layout)
		.setOnClickListener(mainClickListener);
	}

	/**
	 * Does nothing when the dialog was never built or is not showing.
	 */
	final void dismissDialog() {
		if ((dialog != null) && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Builds the avatar menu dialog on first use. Back dismisses it but an outside touch does not,
	 * and both of its options route to dialogClickListener.
	 */
	final void showDialog() {
		if (dialog == null) {
			dialog = new Dialog(context, R.style.popup_menu_dialog);
			dialog.setContentView(R.layout.dialog_popup_menu);
			dialog.findViewById(R.id.change_avatar)
			.setOnClickListener(dialogClickListener);
			dialog.findViewById(R.id.take_picture)
			.setOnClickListener(dialogClickListener);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
		}
		dialog.show();
	}

	/**
	 * The preference defaults to true and is switched off right after the dialog is shown, so
	 * later calls skip the tip. The handler and the codes 101 and 100 are passed to DialogUtil
	 * together with the two button labels.
	 */
	final void showPasswordTip() {
		boolean flag = ((Boolean) HBCommonApp.getPreference(context,
				"update_pwd_switch", true)).booleanValue();
		if (flag) {
			passwordTipDialog = DialogUtil.showConfirmDialog(context, this.handler, "",
					"欢迎使用掌上宝，您的密码是" + DeviceInfo.getPassword() + ",建议您立即修改为自己熟悉的密码，避免忘记！",
					"立即修改", "暂不修改", 101,
					100);
			HBCommonApp.putPreference(context, "update_pwd_switch", false);
		}
	}

	/**
	 * Resets the header to the logo and the logged-out label, and clears the account and username.
	 */
	final void showLoggedOut() {
		avatarView.setSourceBitmapId(R.drawable.logo);
		nicknameView.setText("未登录");
		accountView.setText("");
		usernameView.setText("");
	}

	/**
	 * A null or empty nickname falls back to "我", the same rule refreshView applies.
	 */
	final void showUserInfo() {
		String username = DeviceInfo.getUsername();
		String nickname = DeviceInfo.getNickname();
		String phoneNum = DeviceInfo.getPhoneNumber();

		accountView.setText(phoneNum);
		usernameView.setText(username);
		if ((nickname == null) || ("".equals(nickname))) {
			nicknameView.setText("我");
		} else {
			nicknameView.setText(nickname);
		}
	}

	/**
	 * Order matters: context must be set before addMenuItems inflates rows, and bindViews must
	 * bind the containers before they are filled. PostLayoutRunnable is posted to the decor view,
	 * so it runs from the message queue after this method returns.
	 */
	@Override
	public void initViews() {
		context = getActivity();
		bindViews();
		addMenuItems(this.activityLayout, this.rechargeTitles,
				this.rechargeIcons);
		addMenuItems(this.redPacketLayout, this.rewardTitles, this.rewardIcons);
		addMenuItems(this.settingsLayout, this.settingsTitles,
				this.settingsIcons);
		// Forces the first refreshView to apply the background; the refresh clears the flag
		// again at its end.
		MaxApplication.getInstance().setRefreshingFlag(true);
		LocalBroadcastManager.getInstance(MaxApplication.getInstance())
		.registerReceiver(loginReceiver, new IntentFilter("login_success_action"));
		getActivity().getWindow().getDecorView()
		.post(new PostLayoutRunnable(this));
	}

	/**
	 * While the user is logged in, the "活动" row's red dot shows when the stored activity version
	 * is numerically lower than the server's; for example, stored "3" against server "5" shows it.
	 * Missing user info starts a VersionRequest thread instead. The "设置" dot follows
	 * hasSoftUpdatePoint. A BalanceRequest starts on each logged-in refresh, and its result
	 * returns through handler.
	 */
	@Override
	public void refreshView() {
		MaxApplication app = MaxApplication.getInstance();
		if (app.isLoggedIn()) {
			accountView.setText(DeviceInfo.getPhoneNumber());
			if (app.getUserInfo() != null) {
				this.userInfo = app.getUserInfo().getUserProfile();
				this.cachedVersion = ((String) HBCommonApp.getPreference(this.context,
						HBCommonApp.ACTIVITY_VERSION_KEY, "0"));
				if (ParseUtils.parseInt(this.cachedVersion) < ParseUtils.parseInt(app
						.getUserInfo().getActivityVersion())) {
					this.activityLayout.findViewWithTag("活动")
					.findViewById(R.id.row_red_dot)
					.setVisibility(View.VISIBLE);
				} else {
					this.activityLayout.findViewWithTag("活动")
					.findViewById(R.id.row_red_dot)
					.setVisibility(View.GONE);
				}
				this.cachedVersion = app.getUserInfo().getActivityVersion();
			} else {
				new Thread(new VersionRequest(handler)).start();
			}
			if (app.hasSoftUpdatePoint()) {
				this.settingsLayout.findViewWithTag("设置")
				.findViewById(R.id.row_red_dot)
				.setVisibility(View.VISIBLE);
			} else {
				this.settingsLayout.findViewWithTag("设置")
						.findViewById(R.id.row_red_dot).setVisibility(View.INVISIBLE);
			}
			new Thread(new BalanceRequest(handler)).start();
			// showFlag is set after a new avatar is cropped. The logo is applied first, and the
			// flag is cleared only once a default icon exists, so a missing icon is retried on the
			// next refresh.
			if (app.isShowFlag()) {
				avatarView.setSourceBitmapId(R.drawable.logo);
				Drawable avatar = app.getDefaultIcon();
				if (avatar != null) {
					avatarView.setSourceDrawable(avatar);
					app.setShowFlag(false);
				}
			}
		}
		if (app.isRefreshingFlag()) {
			// With a custom background, night styling is applied and the username plus "bg.jpg"
			// file is loaded once into backgroundDrawable. If loading returns null, the page
			// reverts to day styling on white. An already cached drawable is not set again.
			if (app.hasBackground()) {
				this.applyNightMode(true);
				if (backgroundDrawable == null) {
					backgroundDrawable = BitmapUtil.loadDrawable(DeviceInfo.getUsername()
							+ "bg.jpg");
					if (backgroundDrawable != null) {
						backgroundLayout
						.setBackgroundDrawable(backgroundDrawable);
					} else {
						this.applyNightMode(false);
						backgroundLayout.setBackgroundColor(getResources()
								.getColor(R.color.white));
					}
				}
			} else {
				this.applyNightMode(false);
				backgroundLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}
		}
		// MainScreenHandler sets isReady after initialising the contact store; the nickname is
		// refreshed once and the flag is cleared.
		if (app.isReady()) {
			String nickname = DeviceInfo.getNickname();
			if ((nickname == null) || ("".equals(nickname))) {
				nicknameView.setText("我");
			} else {
				nicknameView.setText(nickname);
			}
			app.setReady(false);
		}
		app.setRefreshingFlag(false);
	}

	@Override
	public void onPageHidden() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request 263: while the refreshing flag is set, the cached background bitmap is
			// recycled and dropped, so the next refreshView that runs the background step loads
			// the file again.
			case 263:
				if (MaxApplication.getInstance().isRefreshingFlag()) {
					if (backgroundDrawable != null) {
						((BitmapDrawable) backgroundDrawable).getBitmap()
						.recycle();
						System.gc();
						backgroundDrawable = null;
					}
				}
				break;
			// Camera result: the image at cameraImageUri goes to the crop as request 106; an
			// exception while starting it is printed and ignored.
			case 104:
				try {
					startActivityForResult(
							ImageIntentUtil.getCropIntent(this.context,
									cameraImageUri), 106);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Gallery pick: the returned URI goes to the crop; a null intent skips this step.
			case 105:
				if (data != null) {
					Uri imageUri = data.getData();
					startActivityForResult(
							ImageIntentUtil.getCropIntent(this.context, imageUri),
							106);
				}
				break;
			case 106:
				// Cropped avatar: stored as temp.jpg, then uploaded
				if (data != null) {
					Bitmap bitmap = null;
					// Without external storage the crop's "data" extra bitmap is used instead.
					boolean hasSdcard = Environment.getExternalStorageState()
							.equals(Environment.MEDIA_MOUNTED);
					if (hasSdcard) {
						Uri iconUri = Uri.parse(Environment
								.getExternalStorageDirectory()
								+ "/handbb/temp.jpg");
						if (iconUri != null) {
							bitmap = BitmapFactory
									.decodeFile(Environment
											.getExternalStorageDirectory()
											+ "/handbb/temp.jpg");
						}
					} else {
						bitmap = (Bitmap) data.getParcelableExtra("data");
					}

					if (bitmap != null) {
						// Compressed as JPEG at quality 100 into memory. These bytes are written
						// to temp.jpg under handbb on external storage, or in the cache directory
						// when there is none.
						ByteArrayOutputStream os = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
						if (bitmap != null) {
							File uploadFile = null;
							// The bitmap becomes the application's default icon even if writing
							// the file fails.
							Drawable drawable = new BitmapDrawable(bitmap);
							MaxApplication.getInstance().setDefaultIcon(
									drawable);
							try {
								if (hasSdcard) {
									uploadFile = new File(
											Environment
													.getExternalStorageDirectory()
													+ "/handbb",
													"temp.jpg");
								} else {
									uploadFile = new File(getActivity()
											.getCacheDir(), "temp.jpg");
								}
								byte[] buffer = os.toByteArray();
								try (FileOutputStream fos = new FileOutputStream(
										uploadFile)) {
									fos.write(buffer);
								}
							} catch (Exception e) {
								e.printStackTrace();
								uploadFile = null;
							}

							// Upload starts only if the write produced a file; after a failed
							// write nothing is uploaded.
							if ((uploadFile != null) && uploadFile.exists()) {
								new Thread(
										new AvatarUploader(handler,
												uploadFile, "image/jpeg")).start();
							}
							// The next refreshView swaps the avatar to the new default icon.
							MaxApplication.getInstance().setShowFlag(true);
						}
					}
				}
				break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent and kept, so a recreated view hierarchy reuses the same root.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.main_screen_personal, null);
		}
		return rootView;
	}

	/**
	 * Unregisters loginReceiver from the same LocalBroadcastManager instance that initViews
	 * registered it with.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(MaxApplication.getInstance())
		.unregisterReceiver(loginReceiver);
	}

	/**
	 * Assigned in the instance initializer. The handler receives the results of the
	 * VersionRequest, BalanceRequest and AvatarUploader threads and is passed to the password
	 * dialog.
	 */
	Handler handler;
	BroadcastReceiver loginReceiver;
	Runnable passwordTipTask;
}
