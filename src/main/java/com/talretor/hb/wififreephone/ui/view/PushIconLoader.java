package com.talretor.hb.wififreephone.ui.view;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads a push icon, keeps it in the application's icon map and reports okWhat (obj the
 * Drawable) or failWhat.
 */
class PushIconLoader extends Thread {
	PushIconLoader(MaxPushDialog dialog, String url, Handler handler, int okWhat, int failWhat) {
		this.dialog = dialog;
		this.url = url;
		this.handler = handler;
		this.okWhat = okWhat;
		this.failWhat = failWhat;
	}

	public void run() {
		try {
			InputStream in = new URL(this.url).openStream();
			Drawable drawable = Drawable.createFromStream(in, this.url);
			in.close();
			if (drawable != null) {
				this.dialog.app.getIconMap().put(this.url, drawable);
				this.handler.obtainMessage(this.okWhat, drawable).sendToTarget();
				// Returning here skips the failure message, so exactly one of okWhat or failWhat
				// is sent per run.
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.handler.sendEmptyMessage(this.failWhat);
	}

	final Handler handler;

	final String url;

	final int okWhat;

	final int failWhat;

	final MaxPushDialog dialog;
}
