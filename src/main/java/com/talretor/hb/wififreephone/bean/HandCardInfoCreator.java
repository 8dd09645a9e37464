/*
 * Parcelable creator that rebuilds a HandCardInfo from two strings read from the Parcel in order,
 * so the writer must write them in that order. The untyped Creator methods hand off to the typed
 * helpers.
 */
package com.talretor.hb.wififreephone.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class HandCardInfoCreator implements Parcelable.Creator {

    public HandCardInfo parseCard(Parcel source) {

        return new HandCardInfo(source.readString(), source.readString());
    }

    public HandCardInfo[] newCardArray(int i) {
        return new HandCardInfo[i];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return parseCard(source);
    }

    @Override
    public Object[] newArray(int i) {
        return newCardArray(i);
    }
}
