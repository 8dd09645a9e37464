/*
 * Wraps a ViewPager inflated from a layout and fills it from a list of MessageItem through an
 * adapter that also listens for page changes. Auto-scrolling is a runnable posted on a Handler
 * five seconds after startAutoScroll and withdrawn by stopAutoScroll. loadImage shows a
 * placeholder, then a cached drawable, and otherwise starts an asynchronous load with a callback
 * bound to the page's parent view.
 */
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

	int currentPosition = 0;

	private long intervalMillis = 5000;

	/**
	 * Created with the looper of the thread that constructs the view, which is where the
	 * auto-scroll task runs.
	 */
	private Handler handler = new Handler();

	private Runnable autoScrollTask = new AutoScrollTask(this);

	public FlashView(Context context) {
		this(context, null);
	}

	public FlashView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlashView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initLoader();
		initView();
	}

	final void loadImage(ImageView imageView, MessageItem newsItem, View parent) {
		// Set first so the view shows the placeholder until a cached or loaded image replaces it;
		// a null or empty url leaves only the placeholder.
		imageView.setImageResource(R.drawable.flash_default_right);
		String url = newsItem.getUrl();
		if (url != null && !"".equals(url)) {

			boolean needLoadImage = true;
			boolean inCache = DrawableCache.contains(DrawableCache.cacheKey(url));
			// contains() alone is not relied on: an entry that loads as null still falls through to
			// the network load below.
			if (inCache) {
				Drawable drawable = DrawableCache.get(DrawableCache
						.cacheKey(url));
				if (drawable != null) {
					needLoadImage = false;
					imageView.setImageDrawable(drawable);
				}
			}
			if (needLoadImage) {
				imageView.setTag(url);
				ImageLoader.getInstance().load(url, url,
						new PageImageCallback(this, parent));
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
		// Removing before posting keeps at most one pending task, so repeated calls restart the
		// five-second wait instead of queueing extra runs.
		handler.removeCallbacks(this.autoScrollTask);
		handler.postDelayed(this.autoScrollTask, this.intervalMillis);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(this.autoScrollTask);
	}

	public void setData(List<MessageItem> data) {
		this.pageCount = (data == null ? 0 : data.size());
		// Example: three items give pageCount 3 and totalCount 300; a null list gives 0 for both.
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
