package com.talretor.hb.wififreephone.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request.SignRequest;

/**
 * 签到/领取的回复：更新签到信息并重绘，提示服务器的说明；失败时提示原因
 */
class SignHandler extends Handler
{
	final HBEveryDaySignActivity a;

	SignHandler( HBEveryDaySignActivity a )
	{
		this.a = a;
	}

	@Override
	public void handleMessage( Message msg )
	{
		SignRequest task = (SignRequest) msg.obj;
		if ( !task.isResultOk() )
		{
			Toast.makeText( a, task.getErrorMessage( task.getResultCode() ), Toast.LENGTH_SHORT ).show();
			return;
		}
		MaxApplication.getInstance().signInfo = task.getSignInfo();
		a.signInfo = task.getSignInfo();
		a.renderSignState();
		a.tipView.setText( task.getResultMessage() );
	}
}
