/*
 * Click handler on the daily-sign screen that starts HBQueryBalance, which runs its own query; the
 * intent carries no extras.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * "余额"：打开余额查询
 */
class BalanceClickListener implements View.OnClickListener
{
	final HBEveryDaySignActivity activity;

	BalanceClickListener( HBEveryDaySignActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		activity.startActivity( new Intent( activity, HBQueryBalance.class ) );
	}
}
