/*
 * A PageImageLoader that hands each page's image request unchanged to its FlashView's loadImage.
 */
package com.talretor.hb.wififreephone.ui.view;

import android.view.View;
import android.widget.ImageView;

import com.talretor.hb.wififreephone.bean.MessageItem;

/**
 * 默认的图片加载: 交给FlashView.loadImage(缓存或网络)
 */
class DefaultImageLoader implements PageImageLoader {
	/**
	 * The FlashView that does the loading; it is set once, at construction.
	 */
	final FlashView owner;

	DefaultImageLoader(FlashView owner) {
		this.owner = owner;
	}

	@Override
	public void loadImage(ImageView imageView, MessageItem item, View parent) {
		owner.loadImage(imageView, item, parent);
	}
}
