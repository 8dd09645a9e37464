package com.talretor.hb.wififreephone.ui.activity;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏返回：设置有改动时带 RESULT_OK 返回
 */
class FindTreasureSettingBackListener implements View.OnClickListener
{
	final FindTreasureSettingActivity a;

	FindTreasureSettingBackListener( FindTreasureSettingActivity a )
	{
		this.a = a;
	}

	@Override
	public void onClick( View v )
	{
		if ( a.hasChanged() )
		{
			a.setResult( Activity.RESULT_OK, a.getIntent() );
		}
		a.finish();
	}
}
