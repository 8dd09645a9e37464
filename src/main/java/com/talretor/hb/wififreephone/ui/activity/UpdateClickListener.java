/*
 * The confirm button passes activity.url to the helper's download, and every clicked view, confirm
 * included, then finishes the activity.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.view.View;

import com.talretor.hb.wififreephone.R;

/**
 * "确定"把更新包地址交给 AppHelper 下载安装并关闭页面；返回区只关闭页面
 */
class UpdateClickListener implements View.OnClickListener
{
  final HBSysSoftUpdateApp activity;

  UpdateClickListener(HBSysSoftUpdateApp activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    if (v.getId() == R.id.btn_right_txt)
    {
      activity.helper.download(activity.url);
    }
    activity.finish();
  }
}
