/*
 * Result of getFirstImage; image and link stay null when no current slot is found.
 */
package com.talretor.hb.wififreephone.imageload;

import android.graphics.drawable.Drawable;

public class FirstImageResult {

    public Drawable image;
    public String link;

    final FirstImageManager owner;

    public FirstImageResult(FirstImageManager owner) {
        super();
        this.owner = owner;
    }
}
