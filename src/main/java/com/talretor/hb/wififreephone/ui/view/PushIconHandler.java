package com.talretor.hb.wififreephone.ui.view;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The push icon's download: 101 it is loading (nothing to do: the icon stays as it is), 102 loaded
 * (obj is the Drawable), 104 failed.
 */
@SuppressWarnings("deprecation")
class PushIconHandler extends Handler {
	PushIconHandler(MaxPushDialog dialog, ImageView iconView) {
		this.dialog = dialog;
		this.iconView = iconView;
	}

	public void handleMessage(Message message) {
		if (message.what == 102) {
			// The icon's parent must be a RelativeLayout. It is shown once an icon is set and
			// hidden on failure, so a failed icon leaves no empty frame.
			this.iconView.setBackgroundDrawable((Drawable) message.obj);
			((RelativeLayout) this.iconView.getParent()).setVisibility(View.VISIBLE);
		} else if (message.what == 104) {
			((RelativeLayout) this.iconView.getParent()).setVisibility(View.GONE);
		}
	}

	final ImageView iconView;

	final MaxPushDialog dialog;
}
