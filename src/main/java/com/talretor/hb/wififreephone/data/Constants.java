package com.talretor.hb.wififreephone.data;

/**
 * 页面间传值的键
 */
public class Constants {
	/** 大图列表（List&lt;ImageItem&gt;） */
	public static final String IMAGE_LIST = "IMAGE_LIST";
}
