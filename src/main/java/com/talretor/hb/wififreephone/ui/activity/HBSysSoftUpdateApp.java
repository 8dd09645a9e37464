/*
 * Shows a software update screen with the current and new version numbers, an extra "key" line,
 * and optional release notes taken from the intent extras. The confirm button and back area share
 * an UpdateClickListener, and the "url" extra is stored in the url field. onResume calls
 * AppHelper.refresh each time the screen is shown.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.util.AppHelper;
import com.talretor.hb.wififreephone.util.AppManager;

public class HBSysSoftUpdateApp extends Activity
{
  private Context context;
  private LinearLayout backLayout;
  private TextView updateInfoView;
  private TextView newInfoView;
  private LinearLayout infoLayout;
  private Button confirmButton;
  /**
   * Filled from the "url" extra at the end of a successful onCreate; it stays empty if setup
   * throws first.
   */
  String url = "";
  private View.OnClickListener clickListener = new UpdateClickListener(this);
  AppHelper helper;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sys_softupdate);
    
    AppManager.getInstance().addActivity(this);
    
    this.context = this;
    try
    {
      this.helper = new AppHelper(this.context);
      Bundle extras = getIntent().getExtras();
      this.updateInfoView = ((TextView)findViewById(R.id.updateinfo));
      this.newInfoView = ((TextView)findViewById(R.id.new_info));
      this.infoLayout =(LinearLayout) findViewById(R.id.linear_info);
      this.confirmButton = ((Button)findViewById(R.id.btn_right_txt));
      this.confirmButton.setText("确定");
      this.confirmButton.setVisibility(View.VISIBLE);
      this.backLayout = ((LinearLayout)findViewById(R.id.title_bar_left_layout));
      ((TextView)findViewById(R.id.tv_title)).setText("软件更新");
      this.confirmButton.setOnClickListener(this.clickListener);
      this.backLayout.setOnClickListener(this.clickListener);
      //"new_version" 字段
      String currentInfo = "当前本版本：" + getString(R.string.version) + "\n最新版本：";
      // With no extras, extras is null and this line throws; the catch below then leaves the
      // screen only partly filled in.
      String newVersion = extras.getString("new_version");
      // Versions longer than five characters are cut down to characters 2, 3 and 4 joined by dots.
      // Example: "1002031" becomes "0.2.0". Shorter values are shown unchanged.
      if (newVersion.length() > 5)
      {
        char[] chars = newVersion.toCharArray();
        newVersion = chars[2] + "." + chars[3] + "." + chars[4];
      }
      String versionInfo = currentInfo + newVersion;
      //pInfo字段
      String pInfo = "";
      
      // A missing or null "pinfo" reads as "", which hides the notes section below.
      if(!extras.getString("pinfo", "").equals("")){
          // Adds a heading in front of the notes; with a missing or empty "pinfo", pInfo stays ""
          // and the notes section is hidden.
          pInfo = "新版本功能介绍：" + extras.getString("pinfo") ;
      }
      String newVersionInfo = versionInfo + "\n" + extras.getString("key");
      
      this.updateInfoView.setText(newVersionInfo);
      if(pInfo!=null && !pInfo.equals("")){
    	  // Replaces the two-character sequence backslash-n first, then real newlines, so both
    	  // kinds of line break become <br> before the text is rendered as HTML.
    	  pInfo = pInfo.replaceAll("\\\\n", "<br>").replaceAll("\\n", "<br>");
          this.newInfoView.setText(Html.fromHtml(pInfo));
      }else{
      	  this.infoLayout.setVisibility(View.GONE);
      }
      this.url = extras.getString("url");
      return;
    }
    catch (Exception e)
    {
      // Any failure during setup is only printed, and the activity stays open with whatever views
      // were set before it.
      e.printStackTrace();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled = false;
    // Only the first back press, not a repeat from holding the key, closes the screen. All other
    // keys return false without reaching the default handling.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (0 == event.getRepeatCount()))
    {
      finish();
      handled = true;
    }
    return handled;
  }
  
  @Override
  protected void onResume() {
	    // Runs on every resume, before the superclass call; helper is set near the start of
	    // onCreate.
	    helper.refresh();
	     super.onResume();
  }
}
