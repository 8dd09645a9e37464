package com.talretor.hb.wififreephone.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index beside a contact list: # and A to Z drawn top to bottom; touching or dragging
 * over a letter reports it to the listener.
 */
public class MyLetterListView extends View {
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letter);
	}

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener listener;

	/**
	 * -1 means no row is touched; it is reset on lift or cancel so touching the same letter again
	 * reports it anew.
	 */
	private int touchedIndex = -1;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#666666"));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float rowHeight = (float) getHeight() / LETTERS.length;
		paint.setTextSize(rowHeight * 0.8f);
		for (int i = 0; i < LETTERS.length; i++)
			canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * (i + 1) - rowHeight * 0.2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For example, height 540 and y 95 give index 4, which is D; touches far enough outside
		// the view give an index outside 0 to 26 and are ignored.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			touchedIndex = -1;
		} else if (index != touchedIndex && index >= 0 && index < LETTERS.length) {
			touchedIndex = index;
			if (listener != null)
				listener.onTouchingLetterChanged(LETTERS[index]);
		}
		// Always consumes the event so the rest of the drag keeps arriving here.
		return true;
	}
}
