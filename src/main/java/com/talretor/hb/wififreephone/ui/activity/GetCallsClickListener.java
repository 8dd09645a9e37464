/*
 * Click handler that claims the accumulated call minutes only when signInfo.canGet equals "1",
 * running SignRequest on a new thread; otherwise the click does nothing.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.view.View;

import alvoVan.max.request.SignRequest;

/**
 * "领取"：canGet 为 "1" 时领取累计的通话分钟，回复交给 SignHandler
 */
class GetCallsClickListener implements View.OnClickListener
{
	final HBEveryDaySignActivity activity;

	GetCallsClickListener( HBEveryDaySignActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		if ( "1".equals( activity.signInfo.canGet ) )
		{
			new Thread( new SignRequest( activity.handler, true ) ).start();
		}
	}
}
