/*
 * Serializable profile that joins user fields such as nickname, avatar, signature, region and
 * birthday with fields for a version title and an activity's title, display title, URL and image.
 * Title, displayTitle and image have setters only, so this class cannot read them back, while the
 * others have getter and setter pairs. Birthday is kept as a raw string with no format check.
 * Because the class is Serializable, every field, including the write-only ones, is part of its
 * serialized form.
 */
package com.talretor.hb.wififreephone.bean;

import java.io.Serializable;

public class UserProfile implements Serializable{

	private String nickname;	//昵称

	private String avatar;		//头像路径
	
	private String signature;	//个性签名
	
	private String region;
	
	private String birthday;

	private String title;		//最新版本号对应的title

	private String actTitle;	//活动title

	private String displayTitle;

	private String url;			//活动地址

	private String image;		//活动图片

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getActTitle() {
		return actTitle;
	}

	public void setActTitle(String actTitle) {
		this.actTitle = actTitle;
	}

	public void setDisplayTitle(String displayTitle) {
		this.displayTitle = displayTitle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImage(String image) {
		this.image = image;
	}
	
}
