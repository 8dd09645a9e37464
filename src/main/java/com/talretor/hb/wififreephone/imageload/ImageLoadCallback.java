/*
 * Gets back the tag and url given to ImageLoader.load, so one callback can serve many views.
 */
package com.talretor.hb.wififreephone.imageload;

import android.graphics.drawable.Drawable;

/**
 * 图片加载完成的回调, 在主线程调用; 加载失败时drawable为null
 */
public interface ImageLoadCallback {
	void onImageLoaded(Object tag, String url, Drawable drawable);
}
