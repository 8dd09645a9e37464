/*
 * Finishes a page image load by looking in parent for the view tagged with that load's tag and
 * setting the drawable on it.
 */
package com.talretor.hb.wififreephone.ui.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.talretor.hb.wififreephone.imageload.ImageLoadCallback;

/**
 * 图片下载完成后, 按tag找到仍在等这张图的ImageView再设置
 */
class PageImageCallback implements ImageLoadCallback {
	final FlashView owner;
	final View parent;

	PageImageCallback(FlashView owner, View parent) {
		this.owner = owner;
		this.parent = parent;
	}

	@Override
	public void onImageLoaded(Object tag, String url, Drawable drawable) {
		// A null result means no view under parent still carries this tag, and the image is
		// dropped; a null drawable is dropped as well.
		ImageView imageView = (ImageView) parent.findViewWithTag(tag);
		if (imageView != null && drawable != null) {
			imageView.setImageDrawable(drawable);
		}
	}
}
