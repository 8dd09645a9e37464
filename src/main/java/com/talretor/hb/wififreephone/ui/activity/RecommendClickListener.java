/*
 * Serves three kinds of click on the recommend-friends screen. The confirm button builds a
 * form-style string from activity.inputs and sends it on a new thread. The invite button shares
 * the note text through the system chooser, and any other view closes the screen. The request's
 * reply comes back through handler, which shows the server's message and closes the screen on
 * success.
 */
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
  final HBRecommendFriendsApp activity;

  /** 提交的回复：提示服务器的说明，成功时关闭页面 */
  final Handler handler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      RecommendRequest task = (RecommendRequest)msg.obj;
      Toast.makeText(activity.context, task.getErrorMessage(task.getResultCode()), Toast.LENGTH_SHORT).show();
      if (task.isResultOk())
        activity.finish();
    }
  };

  RecommendClickListener(HBRecommendFriendsApp activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    if (v.getId() == R.id.btn_right_txt)
    {
      StringBuilder params = new StringBuilder("type=" + activity.type);
      // inputs alternates an EditText and its parameter name, so the loop steps by two; with type
      // 1 and inputs [phoneBox, "phone"] the result is type=1&phone= followed by the trimmed text.
      for (int i = 0; i < activity.inputs.size(); i += 2)
        params.append("&").append(activity.inputs.get(i + 1)).append("=").append(((EditText)activity.inputs.get(i)).getText().toString().trim());
      new Thread(new RecommendRequest(handler, params.toString())).start();
    }
    else if (v.getId() == R.id.btn_invite)
    {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_TEXT, activity.noteView.getText().toString());
      activity.startActivity(Intent.createChooser(intent, "邀请好友"));
    }
    else
    {
      activity.finish();
    }
  }
}
