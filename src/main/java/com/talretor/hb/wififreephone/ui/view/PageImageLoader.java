/*
 * Lets FlashView change how each page's ImageView gets its picture from a MessageItem.
 */
package com.talretor.hb.wififreephone.ui.view;

import android.view.View;
import android.widget.ImageView;

import com.talretor.hb.wififreephone.bean.MessageItem;

/**
 * FlashView每一页的图片加载接口
 */
public interface PageImageLoader {
	void loadImage(ImageView imageView, MessageItem item, View parent);
}
