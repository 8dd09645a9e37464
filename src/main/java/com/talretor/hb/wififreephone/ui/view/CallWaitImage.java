/*
 * A LinearLayout that holds five wait drawables, a running flag and several handlers built around
 * itself, and starts a background thread with this view as soon as it is constructed.
 * stopAnimation clears the flag, sets the frame index back to 0 and removes every child view,
 * while setWaitState only records a position and an AvatarLoadCallback.
 */
package com.talretor.hb.wififreephone.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talretor.hb.wififreephone.R;

public class CallWaitImage extends LinearLayout {
	Handler handler;

	AvatarLoadCallback callback;

	Handler resultHandler;

	int[] iconIds;

	int frameIndex;

	boolean running;

	Handler frameHandler;

	ImageView iconView;

	Handler timerHandler;

	boolean visible;

	int position;

	/**
	 * All three constructors set up identical state, so a change to the frame list or the handlers
	 * has to be made in each of them.
	 */
	public CallWaitImage(Context cxt) {
		super(cxt);
		iconIds = new int[] { R.drawable.wait1,

		R.drawable.wait2,

		R.drawable.wait3,

		R.drawable.wait4,

		R.drawable.wait5,

		};
		running = true;

		frameHandler = new MessageBroadcastReceiver(this);

		iconView = null;

		timerHandler = new ContactsClickListener(this);

		handler = new ConversationDeleteClickListener(this);

		initAnimation();
	}

	public CallWaitImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		iconIds = new int[] { R.drawable.wait1,

		R.drawable.wait2,

		R.drawable.wait3,

		R.drawable.wait4,

		R.drawable.wait5,

		};

		running = true;

		frameHandler = new MessageBroadcastReceiver(this);

		iconView = null;

		timerHandler = new ContactsClickListener(this);

		handler = new ConversationDeleteClickListener(this);
		initAnimation();
	}

	public CallWaitImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		iconIds = new int[] { R.drawable.wait1,

		R.drawable.wait2,

		R.drawable.wait3,

		R.drawable.wait4,

		R.drawable.wait5,

		};

		running = true;

		frameHandler = new MessageBroadcastReceiver(this);

		iconView = null;

		timerHandler = new ContactsClickListener(this);

		handler = new ConversationDeleteClickListener(this);
		initAnimation();
	}

	private void initAnimation() {
		// The assignment comes before Thread.start, so the new thread is guaranteed to see
		// resultHandler already set.
		resultHandler = handler;

		new Thread(new CrashReportClickListener(this)).start();
	}

	public void stopAnimation() {
		running = false;

		frameIndex = 0;

		removeAllViews();
	}

	public void setWaitState(int position, AvatarLoadCallback callback) {
		this.position = position;

		this.callback = callback;
	}
}
