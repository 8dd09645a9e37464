/*
 * Main tabbed screen of the calling app: it builds the bottom tab bar, registers local broadcast
 * receivers and a contacts observer, and keeps the IM connection alive through login, a heartbeat
 * and randomized reconnect delays. Startup is split so that onCreate only wires views and
 * receivers, while the first window focus selects the call tab, handles the launching intent,
 * starts InitDataService and the network monitor. Incoming text and voice messages are saved, then
 * shown either in the open chat screen or as a notification with an unread count. onResume
 * re-posts server requests that depend on login state, a half-day flag and first-resume flags, and
 * onDestroy undoes the registrations and sends a logout packet.
 */
package com.talretor.hb.wififreephone.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.monitor.NetworkMonitor;
import com.talretor.hb.wififreephone.bean.AttachmentMessage;
import com.talretor.hb.wififreephone.bean.BaseMessage;
import com.talretor.hb.wififreephone.bean.TextMessage;
import com.talretor.hb.wififreephone.receiver.ReceiverManager;
import com.talretor.hb.wififreephone.service.InitDataService;
import com.talretor.hb.wififreephone.ui.activity.ChatActivity;
import com.talretor.hb.wififreephone.ui.activity.HBCallBackView;
import com.talretor.hb.wififreephone.ui.activity.HBInCallActivity;
import com.talretor.hb.wififreephone.ui.activity.UserRegisterApp;
import com.talretor.hb.wififreephone.ui.view.MaxMainBottom;
import com.talretor.hb.wififreephone.util.ActivityLauncher;
import com.talretor.hb.wififreephone.util.AvatarUtil;
import com.talretor.hb.wififreephone.util.ChatUtil;
import com.talretor.hb.wififreephone.util.DisplayUtil;
import com.talretor.hb.wififreephone.util.LogUtil;
import com.talretor.hb.wififreephone.util.MessageBus;
import com.talretor.hb.wififreephone.util.ParseUtils;

import alvoVan.max.AppState;
import alvoVan.max.im.connection.ImConnectionManager;
import alvoVan.max.im.connection.ImLoginManager;
import alvoVan.max.im.packet.LogoutPacket;
import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request.LoginResponse;
import alvoVan.max.request.MessageListResponse;
import alvoVan.max.request.NewsPicRequest;
import alvoVan.max.request.RegTimeRequest;
import alvoVan.max.request.VersionRequest;
import alvoVan.max.voip.VoipManager;
import alvoVan.max.voip.VoipService;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class HBMainScreen extends BaseActivity {

    /**
     * Saved and restored under "SHOW_UPDAT_DIALOG", so a recreated screen does not pop the update
     * dialog a second time.
     */
    private boolean updateDialogShown;
    Dialog updateDialog;

    public VoipManager voipManager;
    /** 双击退出客户端 */
    private long lastBackPressTime = 0;

    Vibrator vibrator;

    /**
     * Set from the "STATUS" extra; when it is "calling", the back key reopens HBInCallActivity
     * instead of counting toward exit.
     */
    public String callStatus;

    /**主底部栏*/
    public MaxMainBottom bottomBar;
    RelativeLayout overlayLayout;
    ViewStub viewStub;
    View overlayView = null;
    boolean hasNewOutsideMsg;


    // reconnect

    boolean reconnecting = false;
    /**
     * Base in milliseconds for nextReconnectDelay; each attempt multiplies it by a power of two
     * and a random factor.
     */
    private int reconnectBaseDelay = 1000;
    /**
     * Starts at 1 and is reset to 1 by startReconnect and stopVoip; nextReconnectDelay increments
     * it after each use.
     */
    int reconnectAttempt = 1;
    /**
     * Eight-digit day string (year, month, day) used to compare the sign-in dates kept in
     * preferences with today.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("SHOW_UPDAT_DIALOG", updateDialogShown);
        super.onSaveInstanceState(outState);
        // bottomBar.init makes the tab pages anew; restored old ones would lie over them
        outState.remove("android:support:fragments");
    }

        MaxApplication app;
    Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context is assigned before hasSmartBar and setFullScreen because setFullScreen reads it
        // through getStatusBarHeight; app must be set before initVoipAndReceivers, which writes
        // screen size into it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_screen);
        context = this;
        if (hasSmartBar()) {
            setFullScreen();
        }
        app = (MaxApplication) getApplication();
        app.setMainScreen(this);

        bottomBar = (MaxMainBottom) findViewById(R.id.bottom_bar);
        // The device check is passed in so the tab bar can adapt to the listed phone models.
        bottomBar.init(getSupportFragmentManager(), "call", isMxDevice());
        app.setMainBottom(bottomBar);
        overlayLayout = (RelativeLayout) findViewById(R.id.homeVideo);
        overlayLayout.setOnTouchListener(new OverlayTouchListener(this));

        viewStub = (ViewStub) findViewById(R.id.showView);
        initVoipAndReceivers();
    }

    private int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status bar height dimension; if the resource is missing, the id
        // is 0 and the method returns 0, which leaves no top padding.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void handleIntent(Intent intent) {

        // Only the first matching branch below runs: a pending dial number wins over an
        // "INTENT_GO_CHANNEL" target, which wins over the contact callback.
        callStatus = intent.getStringExtra("STATUS");

        String target = intent.getStringExtra("INTENT_GO_CHANNEL");
        if(MaxApplication.getInstance().pendingDialNumber != null){
            // Re-selecting the current call tab would toggle the keypad; showing it again types the number.
            if ("call".equals(bottomBar.getTag())) bottomBar.switchFragment("call"); else
            bottomBar.showTab("call");
        }
        else if (!TextUtils.isEmpty(target)) {
            // "sms" goes through selectSmsTab rather than showTab; any other channel name is
            // passed to showTab unchanged.
            if (target.equals("sms")) {
                bottomBar.selectSmsTab();
            } else {
                bottomBar.showTab(target);
            }
        }
        else if (intent.getBooleanExtra("fromContact", false) && app.hasAccount()) {
            Bundle bundle = new Bundle();
            bundle.putString("NAME", intent.getStringExtra("NAME"));
            bundle.putString("PHONE", intent.getStringExtra("PHONE"));
            ActivityLauncher.start(this, HBCallBackView.class, bundle);
        }

    }


    LocalBroadcastManager localBroadcastManager;






    public Handler imReconnectHandler = new ImReconnectHandler(this);

    /**
     * 接收PUSH推送广播
     */
    private BroadcastReceiver pushReceiver = new MessageBroadcastReceiver(this);



    private BroadcastReceiver loginReceiver = new LoginSuccessReceiver(this);
    private ContentObserver contactObserver = new ContactObserver(this, new Handler());

    private BroadcastReceiver imReceiver = new ImMessageReceiver(this);


    Handler voipHandler = new MainScreenHandler(this);

    Handler uiHandler = new UiHandler(this);



    /**
     * Saves the message first, then routes it: with no chat open it posts a notification, adds one
     * unread, and refreshes the SMS tab and badge if that tab is the current one; with a chat open
     * it hands the message and saved content to ChatActivity.
     */
    final void onTextMessage(BaseMessage msg) {
        TextMessage textMsg = (TextMessage) msg;
        String from = textMsg.getContent();
        String message = textMsg.getText();

        String number = ChatUtil.normalizeNumber(from);
        String uri = AvatarUtil.getPhotoUri(number, context);

        String content = ChatActivity.saveMessage(this, number, message, ChatActivity.TEXT_TYPE, "1");
        if (!app.isChatOpen()) {
            ChatUtil.showNotification(this, number, message, null, uri);
            MaxApplication.addUnread(number, 1);
            if (!ParseUtils.isEmpty((String) bottomBar.getTag()) && "sms".equals(bottomBar.getTag())) {
                if (bottomBar.fragments.get(bottomBar.getTag()) != null) {
                    ((DynamicApp) bottomBar.fragments.get(bottomBar.getTag())).refreshView();
                    updateBadge();
                }
            }

        } else {
            MaxApplication.getInstance().getChatActivity().showTextMessage(textMsg, content);
        }
    }


    final void onVoiceMessage(BaseMessage msg) {
        AttachmentMessage voiceMsg = (AttachmentMessage) msg;
        String from = voiceMsg.getContent();
        // The count is treated as milliseconds and turned into whole seconds with a floor of 1:
        // 2500 gives 2, 400 gives 0 and so becomes 1; it is saved as text such as 2'.
        int count = voiceMsg.getCount() / 1000 == 0 ? 1 : voiceMsg.getCount() / 1000;
        String uri = AvatarUtil.getPhotoUri(ChatUtil.normalizeNumber(from), context);
        String content = ChatActivity.saveMessage(context, ChatUtil.normalizeNumber(voiceMsg.getContent()), count + "'", ChatActivity.VOICE_TYPE + voiceMsg.getExtra(), "1");

        if (!app.isChatOpen()) {

            ChatUtil.showNotification(this, ChatUtil.normalizeNumber(from), "语音消息", null, uri);
            MaxApplication.addUnread(ChatUtil.normalizeNumber(from), 1);
            if (!ParseUtils.isEmpty((String) bottomBar.getTag()) && "sms".equals(bottomBar.getTag())) {
                if (bottomBar.fragments.get(bottomBar.getTag()) != null) {
                    ((DynamicApp) bottomBar.fragments.get(bottomBar.getTag())).refreshView();
                    updateBadge();
                }
            }
        } else {
            MaxApplication.getInstance().getChatActivity().showVoiceMessage(voiceMsg, content);
        }
    }

    /**
     * Splits time into half-day periods: the period number is the day of year plus 367 for
     * afternoon, so day 45 morning is 45 and afternoon is 412, and no two periods share a value
     * because a day of year never exceeds 366.
     */
    final boolean checkDailyFlag(boolean isRead) {
        SharedPreferences set = MaxApplication.getInstance().getSharedPreferences("time", Context.MODE_PRIVATE);
        GregorianCalendar calendar = new GregorianCalendar();
        // 上午和下午各算一个时段
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR) + calendar.get(Calendar.AM_PM) * 367;

        // Read mode only compares with the stored period and never writes, so a caller using true
        // alone sees true on every call until the period is saved.
        if (isRead) {
            int lastDay = set.getInt("day_am_pm", -1);
            return currentDay != lastDay;

        } else {
            // 保存标志

            int lastDay = set.getInt("day_am_pm", -1);
            // Write mode stores the new period and returns true once; a second call in the same
            // half day finds it equal and returns false.
            if (currentDay != lastDay) {
                SharedPreferences.Editor editor = set.edit();
                editor.putInt("day_am_pm", currentDay);
                editor.commit();
                return true;
            }
            return false;
        }
    }

    private void checkRegistration() {

        // Registration opens only when both the user id and the password are empty; if either is
        // set, the stored account is synced instead.
        if ("".equals(DeviceInfo.getUserId())
                && "".equals(DeviceInfo.getPassword())) {
            Intent intent = new Intent(
                    context,
                    UserRegisterApp.class);
            startActivity(intent);
        } else {
            syncUserInfo();
        }
    }

    private void refreshMainView() {
        updateBadge();
        bottomBar.updateVoipIcon();
        bottomBar.updateBadge();

    }

    private String signTime;
    private String signState;
    private String lastSignDate;

    /**
     * Returns true only when signState is "0", the user's stored login day is today and the stored
     * last sign day is not today; it also fills signTime, which showSignPopup displays, so it must
     * run first.
     */
    private boolean needsSignPopup() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MaxApplication.getInstance());
        signTime = prefs.getString("signTime", "");
        signState = prefs.getString("signState", "");

        if ("0".equals(signState)) {
            String loginTime = prefs.getString(DeviceInfo.getUserId() + "loginTime", "");
            String today = dayFormat.format(new Date());

            if (loginTime.equals(today)) {
                lastSignDate = prefs.getString(DeviceInfo.getUserId() + "lastSingDate", "");
                if (!lastSignDate.equals(today)) {
                    return true;
                }
            }
        }
        return false;
    }

    PopupWindow signPopup = null;

    private void showSignPopup() {

        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(MaxApplication.getInstance()).edit();
        // Today's date is written before the popup is shown, so needsSignPopup returns false for
        // the rest of the day even if the popup fails.
        lastSignDate = dayFormat.format(new Date());
        edit.putString(DeviceInfo.getUserId() + "lastSingDate", lastSignDate);
        edit.commit();

        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View signView = mLayoutInflater.inflate(R.layout.sign_finish_popup_window, null);
        signPopup = new PopupWindow(signView, DisplayUtil.dipToPx(context, 80.0F), DisplayUtil.dipToPx(context, 80.0F));
        signPopup.setFocusable(true);
        signPopup.setAnimationStyle(R.style.AnimationFade);
        TextView moneyText = (TextView) signView.findViewById(R.id.sign_money);
        moneyText.setText(signTime);
        // An 80 dp square popup, placed 120 dp above the bottom of root_view; SignPopupDismissTask
        // is posted to run 2000 ms later.
        signPopup.showAtLocation((View) findViewById(R.id.root_view), Gravity.BOTTOM, 0, DisplayUtil.dipToPx(context, 120.0F));
        signView.postDelayed(new SignPopupDismissTask(this), 2000);
    }

    boolean pushSyncSent;
    boolean firstResume = true;
    boolean firstFocus = true;

    public void syncUserInfo() {
        if (!"".equals(DeviceInfo.getUserId())
                && !"".equals(DeviceInfo.getPassword())) {
            // Posted only when both credentials are present, with voipHandler receiving the reply.
            MessageBus.post(new LoginResponse(voipHandler, DeviceInfo.getUserId(), 2));
        }
    }

    public void updateBadge() {

        // titleText acts as the unread dot: hidden when the unread total is zero or less, shown
        // otherwise.
        if (bottomBar != null && bottomBar.titleText != null) {
            if (MaxApplication.getUnReadMsg() <= 0) {
                bottomBar.titleText.setVisibility(View.GONE);
            } else {
                bottomBar.titleText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initVoipAndReceivers() {


        // The VoipManager is created once and reports to voipHandler; later calls keep the
        // existing one.
        if (voipManager == null) {
            voipManager = new VoipManager(voipHandler);
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width and height are stored in these fields; MaxAppScreen sends screenWidth with
        // its banner request.
        app.screenWidth = dm.widthPixels;
        app.screenHeight = dm.heightPixels;

        // The entry list starts empty on every screen creation.
        app.entryList = new ArrayList<>();
        getContentResolver().registerContentObserver(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, false, contactObserver);

        localBroadcastManager = LocalBroadcastManager.getInstance(app);

        localBroadcastManager.registerReceiver(pushReceiver, new IntentFilter("PUSH_ACTION"));
        localBroadcastManager.registerReceiver(loginReceiver, new IntentFilter("login_success_action"));
        // imReceiver is registered for two actions, and the single unregisterReceiver call in
        // onDestroy removes both.
        localBroadcastManager.registerReceiver(imReceiver, new IntentFilter("IM_ACTION"));
        localBroadcastManager.registerReceiver(imReceiver, new IntentFilter("com.bon.depressedchat.MSG_RECEIVE_ACTION"));
        app.getContactAdapter().addHandler(contactChangeHandler, 0);
        try {

            // Creation can fail on some devices; the exception is only logged, so ringtonePlayer
            // may stay null and later uses must check it.
            ringtonePlayer = MediaPlayer.create(this, Settings.System.DEFAULT_NOTIFICATION_URI);
        } catch (Exception e) {

            e.printStackTrace();
        }
        // Cleared here and set to true in onDestroy, marking whether the IM connection is in its
        // exit phase.
        ImConnectionManager.getInstance().setExiting(false);
    }

    final void checkUpdate() {
        if (app.isUpdateNeeded()) {
            app.initSoftUpdatePoint();
            bottomBar.updateVoipIcon();
            // The dialog is built at most once per screen, but the update point and VoIP icon are
            // refreshed on every call while an update is needed.
            if (!updateDialogShown) {
                updateDialogShown = true;
                updateDialog = new Dialog(context, R.style.dialog);
                updateDialog.setContentView(R.layout.softupdate_dialog);
                TextView title = (TextView) updateDialog.findViewById(R.id.dialog_message);
                title.setText(app.getVersionInfo().getDescription());
                updateDialog.findViewById(R.id.dialog_cancle).setOnClickListener(new UpdateCancelListener(this));
                updateDialog.findViewById(R.id.dialog_ok).setOnClickListener(new UpdateConfirmListener(this));
                updateDialog.show();
            }
        } else {
            LogUtil.debug("无新版本", "无新版本");
        }
    }

    private Handler contactChangeHandler = new ContactChangeHandler(this);
    private Runnable heartbeatTask = new HeartbeatTask(this);

    final void scheduleContactEntryCheck() {
        // Removing the pending message first means repeated calls push the single check back to 40
        // s after the latest call instead of queuing several.
        voipHandler.removeMessages(104);
        voipHandler.sendEmptyMessageDelayed(104, 40000L);

    }

    final void retryConnection() {
        // With no login, or a reconnect already running, it re-syncs the account; only a
        // logged-in, idle connection starts the reconnect loop.
        if (!app.isLoggedIn() || reconnecting) {
            syncUserInfo();
        } else {
            reconnecting = true;
            startReconnect();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * 计算下次重连的延迟时间
     */
    final int nextReconnectDelay() {
        // Delay is random in a window that doubles per attempt with the 1000 ms base: attempt 1
        // gives 0 to 3999 ms, 2 gives 0 to 7999, 3 gives 0 to 15999; e.g. attempt 2 with random
        // 0.5 is 0.5 × 1000 × 8 = 4000.
        double random01 = Math.random();
        int base = reconnectBaseDelay;
        int delay;
        Log.i("IM", "即将进行第"+reconnectAttempt+"次重连...");
        switch (reconnectAttempt) {
            case 1:
                delay = (int) (random01 * base * (1 << 2));
                break;
            case 2:
                delay = (int) (random01 * base * (1 << 3));
                break;
            case 3:
                delay = (int) (random01 * base * (1 << 4));
                break;
            default:
                // From the fourth attempt on, the delay is Integer.MAX_VALUE milliseconds, which
                // in practice stops further retries.
                delay = Integer.MAX_VALUE;
                break;
        }

        ++reconnectAttempt;
        return delay;
    }

    /** 开始重新连接IM */
    private void startReconnect() {
        // Resets the attempt count so the next delay starts from the smallest window, and drops
        // any queued 10013 so only one reconnect is pending, sent after 500 ms.
        reconnectAttempt = 1;
        imReconnectHandler.removeMessages(10013);
        imReconnectHandler.sendEmptyMessageDelayed(10013, 500);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isConsume = false;
        // Back presses are handled in order: hide the overlay, return to the active call, then let
        // the dial panel clear its number, close its action bar or dismiss its popup; only an
        // unconsumed press counts toward exit.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (overlayLayout != null && overlayLayout.getVisibility() == View.VISIBLE) {
                overlayLayout.setVisibility(View.GONE);
                if (overlayView != null) {
                    overlayView.setVisibility(View.GONE);
                }

            } else if ("calling".equals(callStatus)) {
                callStatus = null;
                Intent intent = new Intent();
                intent.setClass(context, HBInCallActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
            } else if (bottomBar.getTag().equals("call") && bottomBar.fragments.get("call") != null) {
                MaxVoipDialPanel dialPanel = (MaxVoipDialPanel) bottomBar.fragments.get("call");
                if (dialPanel.numberText != null && dialPanel.numberText.getText().length() > 0) {
                    localBroadcastManager.sendBroadcast(new Intent("keyBackEvent_cleanText"));
                    isConsume = true;
                } else if (dialPanel.actionBarLayout != null && dialPanel.actionBarLayout.getVisibility() == View.VISIBLE) {
                    localBroadcastManager.sendBroadcast(new Intent("keyBackEvent_action"));
                    isConsume = true;
                } else if (dialPanel.popupWindow != null && dialPanel.popupWindow.isShowing()) {
                    dialPanel.popupWindow.dismiss();
                    isConsume = true;
                } else {
                    isConsume = false;
                }
            } else {
                isConsume = false;
            }
            if (!isConsume) {
                // A second unconsumed back press within 2000 ms of the first sets AppState.status
                // to 0 and finishes; otherwise a hint toast is shown and the time is recorded.
                if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                    Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    AppState.status = 0;
                    finish();
                }
            }
            // Every back key-down is reported as consumed, so the default back handling never runs
            // here.
            isConsume = true;
        } else {
            isConsume = super.dispatchKeyEvent(event);
        }
        return isConsume;
    }

    /**  连上服务器后给服务器发一次登录 */
    final void loginIm() {
        //返回true/false登录成功没/没有登录成功
        boolean isLogin = MaxApplication.getInstance().isLoggedIn();
        LogUtil.print("isMaxLoginSuccess()==>" + isLogin);
        /*连上了服务器再登陆*/
        if (isLogin || MaxApplication.getInstance().hasAccount()) {
            Log.i("IM","login im...");
            // Manual disconnect is cleared before logging in, then login or relogin is chosen by
            // whether ImLoginManager has logged in before.
            ImConnectionManager.getInstance().setManualDisconnect(false);
            if (!ImLoginManager.getInstance().hasLoggedIn()) {
                Log.i("IM","第一次登录...");
                ImLoginManager.getInstance().login();
            } else {
                Log.i("IM","第N次登录...");
                ImLoginManager.getInstance().relogin();
            }
            reconnecting = true;
            // Removing the heartbeat first keeps at most one pending copy, scheduled 60 s after
            // the latest login.
            imReconnectHandler.removeCallbacks(heartbeatTask);
            imReconnectHandler.postDelayed(heartbeatTask, 60000);
        }
    }

    public void onSwitchAccount() {
        LogUtil.info("切换账号调用...");
        if (voipManager != null) {
            voipManager.restart();
        }
        loginIm();
    }

    public void stopVoip() {
        if (voipManager != null) {
            voipManager.stop();
        }
        // Along with stopping VoIP, the reconnect state is reset and any queued 10013 reconnect
        // message is dropped.
        reconnectAttempt = 1;
        imReconnectHandler.removeMessages(10013);
    }

    private boolean hasSmartBar() {
        try {
            // Calls Build.hasSmartBar by reflection; where that method does not exist, the
            // exception is logged and the device name decides, with only "mx2" giving true.
            Class<?> buildClass = Class.forName("android.os.Build");
            Method method = buildClass.getMethod("hasSmartBar");
            return (Boolean) method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.DEVICE.equals("mx2")) {
            return true;
        } else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
            return false;
        }
        return false;
    }


    private boolean isMxDevice() {
        return Build.DEVICE.equals("mx2") || Build.DEVICE.equals("mx3")
                || Build.DEVICE.equals("mx4")
                || Build.DEVICE.equals("mx")
                || Build.DEVICE.equals("m351")
                || Build.DEVICE.equals("m8")
                || Build.DEVICE.equals("m9");
    }

    private void setFullScreen() {
        // Setting FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN together, then padding the decor
        // view by the status bar height, keeps content below the status bar area.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        int statusbarHeight = getStatusBarHeight(context);
        this.getWindow().getDecorView().setPadding(0, statusbarHeight, 0, 0);
    }

    MediaPlayer ringtonePlayer;




    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.log("HBMainScreen", "HBMainScreen___onDestroy");
        if (pushReceiver != null) {
            // pushReceiver is nulled after unregistering so a second pass does not unregister it
            // again.
            localBroadcastManager.unregisterReceiver(pushReceiver);
            pushReceiver = null;
        }
        ChatUtil.cancelNotification(this, 1000);
        getContentResolver().unregisterContentObserver(contactObserver);
        localBroadcastManager.unregisterReceiver(loginReceiver);
        MaxApplication.getInstance().setMainScreen(null);
        MaxApplication.showSplash = true;
        MaxApplication.getInstance().setShowFlag(true);
        ImConnectionManager.getInstance().setExiting(true);

        // The logout packet is sent before the IM receiver is removed, with voipHandler as the
        // reply target.
        ImLoginManager.getInstance().send(new LogoutPacket(), voipHandler);
        localBroadcastManager.unregisterReceiver(imReceiver);
        ReceiverManager.getInstance().release();
        app.getContactAdapter().removeHandler(contactChangeHandler);
        try {
            if (ringtonePlayer != null) {
                ringtonePlayer.release();
                ringtonePlayer = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (overlayView != null && overlayView.isShown()) {
            overlayView.setVisibility(View.GONE);
            overlayLayout.setVisibility(View.GONE);
        }

        stopService(new Intent(this, InitDataService.class));
        if (networkMonitor != null) {
            networkMonitor.stop();
        }
        // The message bus is shut down last, after the logout has been posted.
        MessageBus.shutdown();

    }

    NetworkMonitor networkMonitor = null;



    /**
     * Runs once, on first window focus; ReadyListener is attached to the ready callback before the
     * monitor starts, so the first callback already has a listener.
     */
    protected void initNetworkMonitor() {
        ReadyCallback readyCallback = new ReadyCallback(this);
        vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
        networkMonitor = new NetworkMonitor(this);
        networkMonitor.setCallback(new MonitorCallback(this,readyCallback));
        readyCallback.setListener(new ReadyListener(this));
        networkMonitor.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are forwarded, and only to the fragment of the current tab, if
        // one exists.
        if (resultCode == RESULT_OK) {

            if (bottomBar.fragments.get(bottomBar.getTag()) != null) {
                bottomBar.fragments.get(bottomBar.getTag()).onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The monitor is stopped while paused and restarted in onResume; it stays null until the
        // first focus, so early pause and resume calls skip it.
        if (networkMonitor != null) {
            networkMonitor.stop();
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        updateDialogShown = savedInstanceState.getBoolean("SHOW_UPDAT_DIALOG");
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.info("HBMainScreen------onResume");

        // Badges and icons are refreshed on every resume, before the update check, which needs
        // version info to have arrived.
        refreshMainView();
        if (app.getVersionInfo() != null) {
            checkUpdate();
        }
        if (app.isLoggedIn()) {

            // Read mode only: news pictures are requested on each resume in the same half day
            // until the period is saved with checkDailyFlag(false).
            boolean isNewHalfDay = checkDailyFlag(true);
            if (isNewHalfDay) {
                MessageBus.post(new NewsPicRequest(voipHandler));
            }
            if (!pushSyncSent) {
                MessageBus.post(new VersionRequest(voipHandler));
            }
            // The message list is requested only on the first resume, starting from the stored
            // last time.
            if (firstResume) {
                firstResume = false;
                LogUtil.info("HBMainScreen的onResume方法发送了push请求,时间间隔是" + VoipService.pushInterval + "分钟");
                MessageBus.post(new MessageListResponse(voipHandler, MaxApplication.getLastTime()));
            }
        }
        if (networkMonitor != null) {
            networkMonitor.start();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.info("onWindowFocusChanged===" + hasFocus);
        if (hasFocus) {
            // The sign popup check runs on every focus gain, not only the first.
            if (needsSignPopup()) {
                showSignPopup();
            }
            if (firstFocus) {
                // The call tab is selected before handleIntent, which reads the bar's current tag
                // to choose between switchFragment and showTab.
                bottomBar.switchFragment("call");
                checkRegistration();
                handleIntent(getIntent());
                // once the dial panel, which hears update_free_call_date, exists
                if (app.isLoggedIn()) MessageBus.post(new RegTimeRequest(voipHandler));
                startService(new Intent(context, InitDataService.class));
                initNetworkMonitor();
                refreshMainView();
                // Cleared last, so the one-time startup above runs only on the first focus gain of
                // this screen instance.
                firstFocus = false;
            }
        }
    }



}
