/*
 * Closes HBEveryDaySignActivity when its title bar back area is clicked and does nothing else.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.view.View;

/**
 * 标题栏返回
 */
class SignBackClickListener implements View.OnClickListener
{
	final HBEveryDaySignActivity activity;

	SignBackClickListener( HBEveryDaySignActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		activity.finish();
	}
}
