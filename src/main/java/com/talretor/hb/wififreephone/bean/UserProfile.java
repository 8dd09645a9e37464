package com.talretor.hb.wififreephone.bean;

import java.io.Serializable;

/**
 * Serializable profile; region and birthday are free-form strings with no format checked here.
 */
public class UserProfile implements Serializable{

	private String nickname;	//昵称

	private String avatar;		//头像路径
	
	private String signature;	//个性签名
	
	private String region;
	
	private String birthday;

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
	
}
