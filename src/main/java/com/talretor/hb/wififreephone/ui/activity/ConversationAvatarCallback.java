/*
 * Image-load callback for the conversation list. It finds the ImageView inside headerLayout whose
 * tag equals the load's tag and sets the drawable on it. It does nothing when no view matches or
 * the drawable is null, so a row no longer in the layout is left alone.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.talretor.hb.wififreephone.imageload.ImageLoadCallback;

/**
 * 头像加载完成: 设到tag相同的会话行头像上
 */
class ConversationAvatarCallback implements ImageLoadCallback
{
	final HBComMessageApp activity;

	ConversationAvatarCallback( HBComMessageApp activity )
	{
		this.activity = activity;
	}

	@Override
	public void onImageLoaded( Object tag, String url, Drawable drawable )
	{
		ImageView view = (ImageView) activity.headerLayout.findViewWithTag( tag );
		if ( view != null && drawable != null )
			view.setImageDrawable( drawable );
	}
}
