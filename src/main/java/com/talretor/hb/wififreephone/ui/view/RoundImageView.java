package com.talretor.hb.wififreephone.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talretor.hb.wififreephone.R;

/**
 * 圆形头像: 图片裁成内切圆显示; 布局里可用src属性给出初始图片
 */
public class RoundImageView extends ImageView {
	private final Path clipPath = new Path();

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		int resId = a.getResourceId(R.styleable.RoundImageView_src, 0);
		a.recycle();
		// getResourceId returns the default 0 when the attribute is absent, so no image is set
		// then.
		if (resId != 0) {
			setSourceBitmapId(resId);
		}
	}

	public void setSourceBitmapId(int resId) {
		setImageResource(resId);
	}

	public void setSourceDrawable(Drawable drawable) {
		setImageDrawable(drawable);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clipPath.reset();
		// The radius is half the shorter side; for example, a 100 by 60 view gives a circle of
		// radius 30 centered at (50, 30).
		clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f,
				Path.Direction.CW);
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}
}
