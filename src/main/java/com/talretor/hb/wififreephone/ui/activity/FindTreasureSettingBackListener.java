/*
 * Back handler that returns RESULT_OK with the starting intent only when hasChanged reports a
 * change. Otherwise the activity finishes with whatever result was set, RESULT_CANCELED by
 * default.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏返回：设置有改动时带 RESULT_OK 返回
 */
class FindTreasureSettingBackListener implements View.OnClickListener
{
	final FindTreasureSettingActivity activity;

	FindTreasureSettingBackListener( FindTreasureSettingActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		if ( activity.hasChanged() )
		{
			activity.setResult( Activity.RESULT_OK, activity.getIntent() );
		}
		activity.finish();
	}
}
