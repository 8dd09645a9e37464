/*
 * Handler for the recovery reply. It closes the loading dialog if one was shown and always toasts
 * the text for the result code. It finishes the screen only on success, so after a failure the
 * user can try again.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import alvoVan.max.request.AccountRequest;

/**
 * 找回密码的回复：关闭等待框；成功时提示服务器的说明并关闭页面，失败时提示原因
 */
class GetPasswordHandler extends Handler
{
	final HBGetPasswordApp activity;

	GetPasswordHandler( HBGetPasswordApp activity )
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage( Message msg )
	{
		if ( activity.loadingDialog != null )
		{
			activity.loadingDialog.dismiss();
		}
		AccountRequest task = (AccountRequest) msg.obj;
		Toast.makeText( activity.context, task.getErrorMessage( task.getResultCode() ), Toast.LENGTH_SHORT ).show();
		if ( task.isResultOk() )
		{
			activity.finish();
		}
	}
}
