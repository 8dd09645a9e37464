package com.talretor.hb.wififreephone.ui.activity;

import android.view.View;

import alvoVan.max.request.SignRequest;

/**
 * "签到"：向服务器签到，回复交给 SignHandler
 */
class SignClickListener implements View.OnClickListener
{
	final HBEveryDaySignActivity a;

	SignClickListener( HBEveryDaySignActivity a )
	{
		this.a = a;
	}

	@Override
	public void onClick( View v )
	{
		new Thread( new SignRequest( a.handler, false ) ).start();
	}
}
