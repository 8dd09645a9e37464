package com.talretor.hb.wififreephone.ui.activity;

import android.view.View;

import alvoVan.max.request.SignRequest;

/**
 * "领取"：canGet 为 "1" 时领取累计的通话分钟，回复交给 SignHandler
 */
class GetCallsClickListener implements View.OnClickListener
{
	final HBEveryDaySignActivity a;

	GetCallsClickListener( HBEveryDaySignActivity a )
	{
		this.a = a;
	}

	@Override
	public void onClick( View v )
	{
		if ( "1".equals( a.signInfo.canGet ) )
		{
			new Thread( new SignRequest( a.handler, true ) ).start();
		}
	}
}
