/*
 * Discovery tab that shows a grid of app entries and a banner. initViews binds the views, attaches
 * the adapter to the shared allApps list and defers loadAppData by posting it to the decor view.
 * loadAppData fills the list from application data plus a share entry, then posts banner, wallet
 * and ad requests with dataHandler as the reply target. Once loaded, refreshView re-posts each
 * request whose sent flag is still false and restarts banner auto-scroll, which onPageHidden and
 * onDestroy stop.
 */
package com.talretor.hb.wififreephone.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dex.AdManager;
import com.dex.AppLaunchInfo;
import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.bean.ConnectionStatus;
import com.talretor.hb.wififreephone.bean.MessageItem;
import com.talretor.hb.wififreephone.bean.UserInfo;
import com.talretor.hb.wififreephone.ui.adapter.MainListAdapter;
import com.talretor.hb.wififreephone.ui.fragment.BasePagerFragment;
import com.talretor.hb.wififreephone.ui.view.FlashView;
import com.talretor.hb.wififreephone.ui.view.LoadingDialog;
import com.talretor.hb.wififreephone.util.ErrorDialog;
import com.talretor.hb.wififreephone.util.MessageBus;

import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request.AdRequest;
import alvoVan.max.request.DialBannerRequest;
import alvoVan.max.request.WalletRequest;

import java.util.ArrayList;

/**app application界面*/
public class MaxAppScreen extends BasePagerFragment {

    private View rootView;

    /**apps列表*/
    private GridView appGrid;
    ScrollView scrollView;
    FlashView bannerView;

    /**app item*/
    ArrayList<ConnectionStatus> remoteApps = new ArrayList<ConnectionStatus>();
    ArrayList<ConnectionStatus> pinnedApps = new ArrayList<ConnectionStatus>();
    ArrayList<ConnectionStatus> allApps = new ArrayList<ConnectionStatus>();
    MainListAdapter appAdapter;

    ArrayList<MessageItem> bannerList = new ArrayList<MessageItem>();
    LoadingDialog extraPanel;
    /**
     * Label text for the fixed share entry added to the app grid.
     */
    static String shareLabel = "分享赚话费";
    ConnectionStatus shareEntry;
    private ErrorDialog errorDialog;
    AdManager adManager;
    /**
     * These flags gate the re-posts in refreshView; any flag still false makes refreshView send
     * that request again.
     */
    boolean walletRequestSent = false;
    boolean adRequestSent = false;
    boolean bannerRequestSent = false;
    /**
     * Shown by ErrorDialog when an app entry cannot be started.
     */
    String errorMessage;
    private boolean loaded;

    @Override
    public void initViews() {
        ((TextView) rootView.findViewById(R.id.titleView)).setText("发现");
        rootView.findViewById(R.id.topBarRl).setVisibility(View.GONE);
        scrollView = (ScrollView) rootView.findViewById(R.id.all_app_parent);
        bannerView = (FlashView) rootView.findViewById(R.id.appBannerView);
        appGrid = (GridView) rootView.findViewById(R.id.app_gv);
        adManager = AdManager.getInstance();

        appAdapter = new MainListAdapter(getActivity(), allApps, adapterHandler);
        appGrid.setAdapter(appAdapter);

        // Posting to the decor view runs loadAppData after the current layout pass instead of
        // during initViews.
        getActivity().getWindow().getDecorView().post(new LoadDataTask(this));

    }
    private Handler adapterHandler = new AdapterHandler(this);

    Handler dataHandler = new AppDataHandler(this);

    /**
     * Builds the component class name: if mainName contains a dot it is used whole, otherwise it
     * is appended to the package, so package a.b with mainName Main gives a.b.Main; a start
     * failure shows ErrorDialog with errorMessage.
     */
    final void launchApp(AppLaunchInfo info) {
        String packageName = info.getPackageName();
        String name = info.getPackageName() + "." + info.getMainName();
        if (info.getMainName() != null && info.getMainName().contains(".")) {
            name = info.getMainName();
        }
        try {
            Intent i = new Intent();
            ComponentName cn = new ComponentName(packageName, name);
            i.setComponent(cn);
            startActivity(i);
        } catch (Exception e) {
            errorDialog = new ErrorDialog(getActivity());
            errorDialog.show(errorMessage);
            e.printStackTrace();
        }

    }

    final void loadAppData() {

        // Grid order is the application beans, then the share entry, then remote plugins; without
        // beans only the share entry is shown.
        buildShareEntry();
        if (MaxApplication.getInstance().getBeans() != null) {
            pinnedApps.clear();
            pinnedApps.addAll(MaxApplication.getInstance().getBeans());
            if(MaxApplication.getInstance().getPluginInfo() != null){
                remoteApps.clear();
                remoteApps.addAll(MaxApplication.getInstance().getPluginInfo().getPlugins());
                // Plugin ad info is handed to AdManager in the same step that copies the plugin
                // list.
                adManager.setAdInfo(MaxApplication.getInstance().getPluginInfo().getPluginInfos());
            }

            pinnedApps.add(shareEntry);
            allApps.addAll(pinnedApps);
            allApps.addAll(remoteApps);

        } else {
            pinnedApps.add(shareEntry);
            allApps.addAll(pinnedApps);
        }
        appAdapter.setBeans(allApps);
        appAdapter.notifyDataSetChanged();

        MessageBus.post(new DialBannerRequest(dataHandler, "" + MaxApplication.getInstance().screenWidth));

        MessageBus.post(new WalletRequest(dataHandler));

        MessageBus.post(new AdRequest(dataHandler, "1"));
        // Set after the requests are posted; refreshView re-sends requests only once this is true.
        loaded = true;
    }

    /**
     * The share label is stored in the avatar URL field and the icon drawable id in the score
     * field; the entry is marked disabled.
     */
    private void buildShareEntry() {
        shareEntry = new ConnectionStatus();
        UserInfo userInfo = new UserInfo();
        userInfo.setAvatarUrl(shareLabel);
        userInfo.setScore(R.drawable.icon_share_money);
        shareEntry.setInfo(userInfo);
        shareEntry.setEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is inflated once and reused, so the views bound in initViews stay valid
        // when the fragment's view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.home_fragment, null);
        }
        return rootView;
    }

    @Override
    public void refreshView() {

        // Requests are re-posted only after loadAppData has run, so a refresh before the first
        // load sends nothing twice.
        if (loaded) {
            if (!bannerRequestSent) {
                MessageBus.post(new DialBannerRequest(dataHandler,
                        "" + MaxApplication.getInstance().screenWidth));
            }
            if (!walletRequestSent) {
                MessageBus.post(new WalletRequest(dataHandler));
            }
            if (!adRequestSent) {
                MessageBus.post(new AdRequest(dataHandler, "1"));
            }
        }

        scrollView.smoothScrollTo(0, scrollView.getScrollY());
        // Restarting auto-scroll here pairs with stopping it in onPageHidden.
        bannerView.startAutoScroll();
    }

    Runnable scrollTask = new ScrollTask(this);

    @Override
    public void onPageHidden() {
        // Auto-scroll runs only while the tab is shown; refreshView restarts it.
        bannerView.stopAutoScroll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Auto-scroll is stopped so the banner does not keep scrolling after the fragment is
        // destroyed.
        bannerView.stopAutoScroll();
    }

}
