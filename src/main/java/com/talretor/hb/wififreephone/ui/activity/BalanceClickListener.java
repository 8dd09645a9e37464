package com.talretor.hb.wififreephone.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * "余额"：打开余额查询
 */
class BalanceClickListener implements View.OnClickListener
{
	final HBEveryDaySignActivity a;

	BalanceClickListener( HBEveryDaySignActivity a )
	{
		this.a = a;
	}

	@Override
	public void onClick( View v )
	{
		a.startActivity( new Intent( a, HBQueryBalance.class ) );
	}
}
