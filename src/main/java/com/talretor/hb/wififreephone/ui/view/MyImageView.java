package com.talretor.hb.wififreephone.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The in-call avatar (InCallInfo): an ImageView that can be placed in layouts by its name.
 */
public class MyImageView extends ImageView {
	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
