/*
 * Serializable holder for one friend's account, display data and phone numbers, plus the
 * nickname's pinyin forms that PinyinUtils produces for sorting and indexing.
 */
package com.talretor.hb.wififreephone.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人（好友）
 */
public class Contact implements Serializable {

	public String account;

	public String nickname;

	/**
	 * Starts as an empty list, so callers can add to it without a null check.
	 */
	public List<String> phones = new ArrayList<String>();

	public int userLevel;

	public String headImg;

	/** 昵称每个字的拼音 */
	public String[] pinyins;

	/** 拼音连成的全拼 */
	public String fullPinyin;

	/** 首字母，非字母开头时为 "#" */
	public String initial;
}
