/*
 * Title-bar back handler that just finishes the password-recovery screen, setting no result and
 * sending no request.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.view.View;

/**
 * 标题栏返回
 */
class GetPasswordBackListener implements View.OnClickListener
{
	final HBGetPasswordApp activity;

	GetPasswordBackListener( HBGetPasswordApp activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		activity.finish();
	}
}
