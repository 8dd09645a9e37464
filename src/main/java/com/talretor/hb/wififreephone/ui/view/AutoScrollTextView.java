/*
 * Draws one string by hand at x = viewWidth - scrollOffset, on a baseline that centres the glyphs
 * vertically, and takes its size straight from the measure specs; setters only store a Handler and
 * an int command.
 */
package com.talretor.hb.wififreephone.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoScrollTextView extends TextView
{

	private Paint paint = getPaint();

	private String text = "";

	private float textWidth;

	private float textHeight;

	private float scrollOffset;

	private float baselineY;

	private float viewWidth;

	private float scrollSpeed;
	
	private Handler handler;
	
	private int cmd;
	
	private int repeatCount = 1;

	public AutoScrollTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	// baseline that centres the text vertically within the given height
	private float computeBaseline(float viewHeight)
	{
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// Example: font metrics top -20 and bottom 5 in a 45 px view give 45 - (45 - 25) / 2 - 5 =
		// 30, so the glyphs span 10 to 35.
		return viewHeight - (viewHeight - (fontMetrics.bottom - fontMetrics.top)) / 2 - fontMetrics.bottom;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		canvas.drawText(text, viewWidth - scrollOffset, baselineY, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Spec sizes are used whatever their mode, so wrap_content gets the parent's full offered
		// size, and the baseline is recomputed on every pass.
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(measureWidth, measureHeight);
		baselineY = computeBaseline(measureHeight);
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}
