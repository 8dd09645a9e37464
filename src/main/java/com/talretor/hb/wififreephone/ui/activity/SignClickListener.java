/*
 * Every click starts a new SignRequest on its own thread, passing false and the activity's handler
 * so the reply reaches that handler.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.view.View;

import alvoVan.max.request.SignRequest;

/**
 * "签到"：向服务器签到，回复交给 SignHandler
 */
class SignClickListener implements View.OnClickListener
{
	final HBEveryDaySignActivity activity;

	SignClickListener( HBEveryDaySignActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		new Thread( new SignRequest( activity.handler, false ) ).start();
	}
}
