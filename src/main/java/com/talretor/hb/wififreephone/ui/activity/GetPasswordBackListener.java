package com.talretor.hb.wififreephone.ui.activity;

import android.view.View;

/**
 * 标题栏返回
 */
class GetPasswordBackListener implements View.OnClickListener
{
	final HBGetPasswordApp a;

	GetPasswordBackListener( HBGetPasswordApp a )
	{
		this.a = a;
	}

	@Override
	public void onClick( View v )
	{
		a.finish();
	}
}
