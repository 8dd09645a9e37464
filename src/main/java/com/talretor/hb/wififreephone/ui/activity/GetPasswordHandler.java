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
	final HBGetPasswordApp a;

	GetPasswordHandler( HBGetPasswordApp a )
	{
		this.a = a;
	}

	@Override
	public void handleMessage( Message msg )
	{
		if ( a.loadingDialog != null )
		{
			a.loadingDialog.dismiss();
		}
		AccountRequest task = (AccountRequest) msg.obj;
		Toast.makeText( a.context, task.getErrorMessage( task.getResultCode() ), Toast.LENGTH_SHORT ).show();
		if ( task.isResultOk() )
		{
			a.finish();
		}
	}
}
