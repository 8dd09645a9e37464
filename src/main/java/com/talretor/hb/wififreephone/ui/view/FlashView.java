package com.talretor.hb.wififreephone.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.bean.MessageItem;
import com.talretor.hb.wififreephone.imageload.ImageLoader;
import com.talretor.hb.wififreephone.util.DrawableCache;

import java.util.List;

public class FlashView extends FrameLayout {

	ViewPager viewPager;

	PageImageLoader loadImageListener;

	Context context;

	int pageCount;

	int totalCount;

	int currentPosition = 0;;

	/**
	 * Delay between automatic page turns in milliseconds, here 5 s.
	 */
	private long intervalMillis = 5000;

	private Handler handler = new Handler();

	private Runnable autoScrollTask = new AutoScrollTask(this);

	public FlashView(Context paramContext) {
		this(paramContext, null);
	}

	public FlashView(Context paramContext, AttributeSet paramAttributeSet) {
		this(paramContext, paramAttributeSet, 0);
	}

	public FlashView(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		context = paramContext;
		initLoader();
		initView();
	}

	final void loadImage(ImageView imageView, MessageItem newsItem, View parentImage) {
		// The placeholder is set first so the view never keeps an older picture while the real one
		// is found or downloaded.
		imageView.setImageResource(R.drawable.flash_default_right);
		String cachaKey = newsItem.getUrl();
		// A null or empty URL keeps the placeholder and starts no load.
		if (cachaKey != null && !"".equals(cachaKey)) {

			boolean needLoadImage = true;
			boolean inCache = DrawableCache.contains(DrawableCache.cacheKey(cachaKey));
			// contains() alone is not relied on: an entry that loads as null still falls through to
			// the network load below.
			if (inCache) {
				Drawable localDrawable = DrawableCache.get(DrawableCache
						.cacheKey(cachaKey));
				if (localDrawable != null) {
					needLoadImage = false;
					imageView.setImageDrawable(localDrawable);
				}
			}
			if (needLoadImage) {
				// The view is tagged with the URL it is waiting for.
				imageView.setTag(cachaKey);
				ImageLoader.getInstance().load(cachaKey, cachaKey,
						new PageImageCallback(this, parentImage));
			}
		}
	}

	private void initLoader() {
		if (loadImageListener == null)
			this.loadImageListener = new DefaultImageLoader(this);
	}

	private void initView() {
		LayoutInflater.from(context).inflate(
				R.layout.maxhome_focus_viewpager_view, this, true);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	public void startAutoScroll() {
		// Removing first keeps at most one pending task, so repeated calls restart the 5 s
		// countdown instead of stacking.
		handler.removeCallbacks(this.autoScrollTask);
		handler.postDelayed(this.autoScrollTask, this.intervalMillis);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(this.autoScrollTask);
	}

	public void setData(List<MessageItem> data) {
		this.pageCount = (data == null ? 0 : data.size());
		// Pages are counted 100 times over; for example, 3 items give 300 positions. Null or empty
		// data makes both counts 0.
		this.totalCount = (100 * this.pageCount);
		FlashPagerAdapter adapter = new FlashPagerAdapter<>(this, context, data);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(adapter);
		viewPager.setOnTouchListener(new PagerTouchListener(this));
	}

	public void setloadImageInterFace(PageImageLoader loadImageListener) {
		this.loadImageListener = loadImageListener;
	}

}
