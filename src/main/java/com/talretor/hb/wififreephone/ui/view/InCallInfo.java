/*
 * Shows one call's caller details, status, a five-frame connecting animation on the avatar and a
 * talk-time chronometer, with hang-up and answer buttons whose visibility follows the call state.
 * The layout is inflated in the constructor and the child views are looked up in onFinishInflate,
 * so the view must come from XML inflation before any setter is used. setCallState(true) reads
 * frameAnimation, so startCallAnimation has to run first.
 */
package com.talretor.hb.wififreephone.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.imageload.PhoneNumberLookup;
import com.talretor.hb.wififreephone.util.LogUtil;

import alvoVan.max.project.im.MaxApplication;

public class InCallInfo extends FrameLayout {
	private Context context;

	private Chronometer talkingText;

	private TextView statusText;

	private TextView numberText;

	private TextView nameText;

	private TextView accountText;

	private MyImageView avatarView;

	private Button hangupButton;

	private Button answerButton;

	public AnimationDrawable frameAnimation;

	/**
	 * Only the XML constructor exists; onFinishInflate runs after it, once the inflated children
	 * are in place.
	 */
	public InCallInfo(Context cxt, AttributeSet attrs) {
		super(cxt, attrs);
		context = cxt;
		LayoutInflater.from(context).inflate(R.layout.maxcall_incall_info, this, true);
	}

	public void startCallAnimation() {
		if (frameAnimation == null) {
			// Built once: five frames at 250 ms each loop every 1.25 s, and later calls keep the
			// same drawable.
			frameAnimation = new AnimationDrawable();

			frameAnimation.addFrame(this.getResources().getDrawable(R.drawable.connecting1), 250);

			frameAnimation.addFrame(this.getResources().getDrawable(R.drawable.connecting2), 250);

			frameAnimation.addFrame(this.getResources().getDrawable(R.drawable.connecting3), 250);

			frameAnimation.addFrame(this.getResources().getDrawable(R.drawable.connecting4), 250);

			frameAnimation.addFrame(this.getResources().getDrawable(R.drawable.connecting5), 250);

			frameAnimation.setOneShot(false);

			avatarView.setBackgroundDrawable(frameAnimation);
		}
	}

	public void setCallerInfo(String account, String number, String name) {
		// All three arguments must be non-null because their lengths are read; an empty name shows
		// the account instead, and an empty number leaves numberText untouched.
		LogUtil.log("account=" + account + " phone=" + number + " name=" + name);

		accountText.setVisibility(account.length() > 0 ? VISIBLE : GONE);

		nameText.setText(name.length() == 0 ? account : name);

		if (number.length() > 0) {
			String numberName = MaxApplication.getInstance().getCachedValue(number);

			if (numberName == null) {
				// The application's cached value is tried before PhoneNumberLookup, and numberText
				// then shows the number, a space and that name.
				numberName = PhoneNumberLookup.getInstance(context).lookup(number);
			}
			numberText.setText(number + " " + numberName);
		}
	}

	private void startTalkTimer() {
		statusText.setVisibility(GONE);
		talkingText.setVisibility(VISIBLE);
		talkingText.setBase(SystemClock.elapsedRealtime());
		talkingText.start();
	}

	public void setCallingState(boolean isReceived) {
		answerButton.setVisibility(isReceived ? GONE : VISIBLE);

		statusText.setText(isReceived ? "正在呼叫" : "来电中");
	}

	public long getTalkTime() {
		// Whole seconds since the chronometer base: 61,500 ms elapsed gives 61.
		return (SystemClock.elapsedRealtime() - talkingText.getBase()) / 1000L;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		talkingText = (Chronometer) findViewById(R.id.callTime);

		numberText = (TextView) findViewById(R.id.numberText);

		nameText = (TextView) findViewById(R.id.nameText);

		statusText = (TextView) findViewById(R.id.statusText);

		accountText = (TextView) findViewById(R.id.accountText);

		hangupButton = (Button) findViewById(R.id.hangupButton);

		answerButton = (Button) findViewById(R.id.answerButton);

		avatarView = (com.talretor.hb.wififreephone.ui.view.MyImageView) findViewById(R.id.avatarView);
	}

	public void setCallState(boolean isTalking) {
		if (isTalking) {
			// Talking replaces the connecting animation with the timer: the status text gives way
			// to the chronometer and the hang-up button appears.
			if (frameAnimation.isRunning()) {
				avatarView.setVisibility(GONE);
				frameAnimation.stop();
			}
			LogUtil.log("-->", "now talking state...");
			startTalkTimer();
			hangupButton.setVisibility(VISIBLE);
		} else {
			statusText.setVisibility(VISIBLE);
			statusText.setText("正在呼叫...");
		}
		this.invalidate();
	}
}
