package com.talretor.hb.wififreephone.ui.activity;

import android.view.View;

/**
 * 标题栏返回
 */
class SignBackClickListener implements View.OnClickListener
{
	final HBEveryDaySignActivity a;

	SignBackClickListener( HBEveryDaySignActivity a )
	{
		this.a = a;
	}

	@Override
	public void onClick( View v )
	{
		a.finish();
	}
}
