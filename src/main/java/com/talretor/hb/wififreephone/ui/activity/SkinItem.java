/*
 * Plain data holder for one skin entry, tied to the HBSkinSetting that created it.
 */
package com.talretor.hb.wififreephone.ui.activity;

/**
 * 一种皮肤：皮肤图、示例图、皮肤编号，是否正在使用
 */
class SkinItem {
	final HBSkinSetting activity;
	int skinRes;
	int exampleRes;
	int skinId;
	boolean isUsing;

	SkinItem(HBSkinSetting activity) {
		this.activity = activity;
	}
}
