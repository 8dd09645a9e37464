/*
 * Holds a manually entered card number and password, and can travel either as Serializable or in a
 * Parcel. writeToParcel writes the two strings, and HandCardInfoCreator reads them back in the
 * same order.
 */
package com.talretor.hb.wififreephone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 手动输入的充值卡：卡号与密码
 */
public class HandCardInfo implements Serializable, Parcelable {

	/**
	 * The creator the platform uses to rebuild the object from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new HandCardInfoCreator();

	private String cardNumber;
	private String password;

	public HandCardInfo() {
	}

	public HandCardInfo(String cardNumber, String password) {
		this.cardNumber = cardNumber;
		this.password = password;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	/**
	 * 先卡号后密码，与 HandCardInfoCreator 读的次序一致
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cardNumber);
		dest.writeString(password);
	}
}
