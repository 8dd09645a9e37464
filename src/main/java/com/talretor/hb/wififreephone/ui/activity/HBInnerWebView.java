/*
 * Shows a web page whose URL and title come from the launching intent, with a spinner that stays
 * visible until the page finishes loading or a separate background HTTP probe of the same URL gets
 * no 200 response. Other intent flags can turn on a version footer with an OK button that closes
 * the screen, and a notice dialog whose "do not show again" choice is kept in the
 * "shared_default_settings" preferences. Another flag turns on a right-hand title button that
 * reads the stored customer ID and phone and opens a new instance of this activity on a payment
 * URL. The back key first steps back through the WebView history.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.util.AppConfig;
import com.talretor.hb.wififreephone.util.AppHelper;
import com.talretor.hb.wififreephone.util.AppManager;
import com.talretor.hb.wififreephone.util.LogUtil;

import alvoVan.max.db.device.DeviceInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HBInnerWebView extends Activity {
	/**
	 * Read from the "url" extra in onCreate, then passed both to the WebView and to the background
	 * response-code probe.
	 */
	String url;
    boolean isVersion;
	private String versionCode;
    LinearLayout appVersionLayout;
	WebView webView;
	
	private Button okButton;
    /**
     * The dialog's OK handler writes the "version" and "isNextTip" keys through editor, and
     * onCreate reads them to decide whether the dialog appears.
     */
    private SharedPreferences prefs;
    SharedPreferences.Editor editor;
    private boolean showDialog;
    
    private boolean isRechargeMode = false;

    AppHelper appHelper;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inner_webview);
		
		AppManager.getInstance().addActivity(this);
		  // The spinner starts visible; only WebClient.onPageFinished or handler message 1 hides
		  // it.
		  findViewById(R.id.progress).setVisibility(View.VISIBLE);
		  appVersionLayout=(LinearLayout) findViewById(R.id.app_version_layout);
		  
		  prefs = getSharedPreferences("shared_default_settings", Context.MODE_PRIVATE);
		  editor = prefs.edit();
		  
		  appHelper = new AppHelper(HBInnerWebView.this);
		  Intent intent = getIntent();
		 
		  url = intent.getStringExtra("url");
		  LogUtil.debug("加载的url地址:"+url);
		 
		  // Set title
		  TextView viewTitle = (TextView) findViewById(R.id.tv_title);
		  Bundle bundle = intent.getExtras();
		  if (null != bundle) {
			  String title = bundle.getString("title");
			  viewTitle.setText(title);
			  // Bundle.getBoolean returns false for a missing key, so "version", "isShowDialog"
			  // and "mode" are all off unless the caller sets them.
			  isVersion = bundle.getBoolean("version");
			  showDialog = bundle.getBoolean("isShowDialog");
			  
			  if (isVersion) {
				  appVersionLayout.setVisibility(View.VISIBLE);
				  versionCode = bundle.getString("code");
				  ((TextView) findViewById(R.id.version_code)).setText(getResources().getString(R.string.app_name) + versionCode);
				  
				  okButton = (Button) findViewById(R.id.ok_btn);
				  okButton.setOnClickListener(new OnClickListener() {
					  @Override
					  public void onClick(View v) {
                          // The listener is attached only inside the isVersion branch, so this
                          // check passes whenever the button can be clicked.
                          if(isVersion)
                          {
                              finish();
                          }
					  }
				  });
			  }
			  
			  //根据保存的版本号和下次提示标记决定是否弹出提示窗口
			  if(showDialog) {
				  // Worked cases with current version code 5: stored 0 (never saved) shows the
				  // dialog; stored 5 with isNextTip true shows it; stored 4 shows it; stored 5
				  // with isNextTip false, or stored 6, shows nothing. parseInt throws if the
				  // device version code is not numeric.
				  int version = prefs.getInt("version", 0);
				  int currentVersion = Integer.parseInt(DeviceInfo.getVersionCode());
				  boolean isNextTip = prefs.getBoolean("isNextTip", true);
				  
				  if(version == 0) {
					  showPaymentNoticeDialog();
				  }else if(version == currentVersion && isNextTip){
					  showPaymentNoticeDialog();
				  }else if(version < currentVersion){
					  showPaymentNoticeDialog();
				  }
			  }
			  
			  isRechargeMode = bundle.getBoolean("mode");
			  
			  if(isRechargeMode){
				  Button buttonRight = (Button) findViewById(R.id.btn_right_txt);
				  buttonRight.setVisibility(View.VISIBLE);
				  buttonRight.setText("充值");
				  buttonRight.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both the customer ID and the phone must be non-empty to build the
						// payment URL; in every other case the same short toast appears and
						// nothing opens.
						String customerID = prefs.getString("CUSTOMER_ID", "");
						String phone = prefs.getString("PHONE", "");
						if(!customerID.equals("") && !phone.equals("")){
							String urls = "";
							//正式环境
							if(AppConfig.isProduction){
								urls = "http://pay.example/mobiletrain/mobiletrain.aspx?mobilecode=YOUR_MOBILE_CODE&customerid="+customerID+"&j=1";
							}else{
								urls = HBInnerWebView.this.getString(R.string.pay_url) + customerID + "&j=1";
							}
							// The new instance gets isShowDialog true but no "mode" extra, so the
							// payment page runs the notice-dialog check and has no recharge button
							// of its own.
							Intent taobaoIntent = new Intent(HBInnerWebView.this,HBInnerWebView.class);
							taobaoIntent.putExtra("title", "话币充值");
					    	taobaoIntent.putExtra("url", urls);
					    	taobaoIntent.putExtra("isShowDialog", true);
					    	startActivity(taobaoIntent);
						}else if(customerID.equals("") && !phone.equals("")){
							Toast.makeText(HBInnerWebView.this, "您尚未登陆。", Toast.LENGTH_SHORT).show();
							return;
						}else {
							Toast.makeText(HBInnerWebView.this, "您尚未登陆。", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				});
			  }
		  }
		  findViewById(R.id.title_bar_left_layout).setOnClickListener(backListener);
		  
		  webView = (WebView) findViewById(R.id.webView);
		  WebSettings webSettings = webView.getSettings();
		  webSettings.setSavePassword(false);
		  webSettings.setSaveFormData(false);
		  webSettings.setJavaScriptEnabled(true);
		  
		  // With LOAD_NO_CACHE, each visit fetches the page from the network and never reuses
		  // cached content.
		  webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		  
		  webSettings.setAllowFileAccess(true);
		  webSettings.setUseWideViewPort(true);
		  webSettings.setLoadWithOverviewMode(true);
		  
		  webSettings.setSupportZoom(true);
		  webSettings.setBuiltInZoomControls(true);
		  webView.setWebViewClient(new WebClient());
		  webView.loadUrl(url);
		  // The probe runs off the main thread because Android does not allow network calls there.
		  // Its result goes to handler, which was created on the main thread, so the view change
		  // happens on the UI thread.
		  new Thread(new Runnable() {
			@Override
			public void run() {
			  // Any non-200 status, including the -1 that fetchResponseCode returns on an
			  // IOException, hides the spinner right away.
			  if (fetchResponseCode(url)!= HttpURLConnection.HTTP_OK) {
			  	handler.sendEmptyMessage(1);
			  }else{
				  handler.sendEmptyMessage(2);  
			  }
			}
		}).start();
		  
	  }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		  // While the page has history, back goes to the previous page and the activity stays
		  // open; otherwise the default handling runs.
		  if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
		    webView.goBack();
		    return false;
		  } else {
		    return super.onKeyDown(keyCode, event);
		  }
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			  // Message 2 (a successful probe) changes nothing, so after a 200 response the
			  // spinner waits for onPageFinished.
			  if (1 == msg.what) {
				  findViewById(R.id.progress).setVisibility(View.GONE);
			  }
		}
	};
	
	private OnClickListener backListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * Makes its own connection, separate from the WebView's load, and returns only the status
	 * code. Any IOException, including a malformed URL, is swallowed and gives -1.
	 */
	static int fetchResponseCode(String url) {
		  int responseCode = -1;
		  try {
			URL u = new URL(url);
			HttpURLConnection urlConnection = (HttpURLConnection) u.openConnection();
			urlConnection.connect();
			responseCode = urlConnection.getResponseCode();
			urlConnection.disconnect();
		} catch (IOException e) {
		}
		  return responseCode;
	}
	
    /**
     * 显示充值页面提示信息
     */
    private void showPaymentNoticeDialog() {
    	final Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);
		View view = LayoutInflater.from(this).inflate(R.layout.taobao_dialog_layout, null);
		
		TextView contentView = (TextView) view.findViewById(R.id.content);
		final LinearLayout checkLayout = (LinearLayout) view.findViewById(R.id.checkLayout);
		
		Button ok = (Button) view.findViewById(R.id.btn_ok);
		Button cancel = (Button) view.findViewById(R.id.btn_cancel);
		contentView.setText("亲，拍宝贝的时候，请务必在备注栏留下您的帐号和手机号码，店小二会帮您及时代充入账，谢谢。");
		
		//标记是否进行选择了
		checkLayout.setTag(false);
		checkLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Boolean isCheck = (Boolean) v.getTag();
				ImageView check = (ImageView) v.findViewById(R.id.isClicked);
				
				if(isCheck){
					v.setTag(false);
					check.setBackgroundResource(R.drawable.ic_nochecked);
				}else {
					v.setTag(true);
					check.setBackgroundResource(R.drawable.ic_checked);
				}
				
			}
		});
		
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the box is ticked, OK stores the current version code with isNextTip false,
				// and the onCreate check then skips the dialog until the app's version code goes
				// above the stored one.
				Boolean isCheck = (Boolean) checkLayout.getTag();
				
				if(isCheck){
					editor.putInt("version", Integer.parseInt(DeviceInfo.getVersionCode()));
					editor.putBoolean("isNextTip", false);
					editor.commit();
					editor = null;
				}
				
				prefs = null;
				dialog.dismiss();
			}
		});
		
		// Cancel closes the dialog and also closes this page.
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//返回上一个页面
				dialog.dismiss();
				HBInnerWebView.this.finish();
			}
		});
		dialog.setContentView(view);
		dialog.show();
    }
	 
	 /**
	  * Hides the spinner when the WebView reports that a page has finished, including pages
	  * reached later by following links.
	  */
	 class WebClient extends WebViewClient {
		 @Override
		 public void onPageFinished(WebView view, String url) {
			 findViewById(R.id.progress).setVisibility(View.GONE);
		 }
	}
}
