package com.talretor.hb.wififreephone.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talretor.hb.wififreephone.R;

import alvoVan.max.request.RecommendRequest;

/**
 * "确定"把表单的 key=value 对（加上 type）提交给服务器；"邀请"用系统分享发出邀请；返回区关闭页面
 */
class RecommendClickListener implements View.OnClickListener
{
  final HBRecommendFriendsApp a;

  /** 提交的回复：提示服务器的说明，成功时关闭页面 */
  final Handler handler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      RecommendRequest task = (RecommendRequest)msg.obj;
      Toast.makeText(a.context, task.getErrorMessage(task.getResultCode()), Toast.LENGTH_SHORT).show();
      if (task.isResultOk())
        a.finish();
    }
  };

  RecommendClickListener(HBRecommendFriendsApp a)
  {
    this.a = a;
  }

  @Override
  public void onClick(View v)
  {
    if (v.getId() == R.id.btn_right_txt)
    {
      StringBuilder params = new StringBuilder("type=" + a.type);
      for (int i = 0; i < a.inputs.size(); i += 2)
        params.append("&").append(a.inputs.get(i + 1)).append("=").append(((EditText)a.inputs.get(i)).getText().toString().trim());
      new Thread(new RecommendRequest(handler, params.toString())).start();
    }
    else if (v.getId() == R.id.btn_invite)
    {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_TEXT, a.noteView.getText().toString());
      a.startActivity(Intent.createChooser(intent, "邀请好友"));
    }
    else
    {
      a.finish();
    }
  }
}
