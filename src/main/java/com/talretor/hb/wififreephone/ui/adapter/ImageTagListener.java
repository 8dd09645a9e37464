/*
 * Receives a finished image load and puts the drawable into the view inside the row layout whose
 * tag equals the load's tag.
 */
package com.talretor.hb.wififreephone.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talretor.hb.wififreephone.imageload.ImageLoadCallback;

/**
 * 类别: 控制器
 * 功能: 图片加载监听器
 */
class ImageTagListener implements ImageLoadCallback {
	final MainListAdapter adapter;
	final RelativeLayout layout;
	
	ImageTagListener(MainListAdapter adapter, RelativeLayout layout) {
		this.adapter = adapter;
		this.layout = layout;
	}
	
	@Override
	public void onImageLoaded(Object tag, String url, Drawable drawable) {
		//视图以tag查找
		ImageView icon = (ImageView) this.layout.findViewWithTag(tag);
		// If the row was rebound and its icon retagged, no view matches and the drawable is
		// dropped.
		if (icon != null && drawable != null) {
			icon.setImageDrawable(drawable);
		}
	}
}
