/*
 * Applies a SignRequest reply to the sign screen; on failure it returns early and leaves the
 * current sign info and display as they were.
 */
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
	final HBEveryDaySignActivity activity;

	SignHandler( HBEveryDaySignActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage( Message msg )
	{
		SignRequest task = (SignRequest) msg.obj;
		if ( !task.isResultOk() )
		{
			Toast.makeText( activity, task.getErrorMessage( task.getResultCode() ), Toast.LENGTH_SHORT ).show();
			return;
		}
		// The app-wide copy and the activity's copy are set to the same object before the redraw.
		MaxApplication.getInstance().signInfo = task.getSignInfo();
		activity.signInfo = task.getSignInfo();
		activity.renderSignState();
		activity.tipView.setText( task.getResultMessage() );
	}
}
