package com.talretor.hb.wififreephone.ui.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talretor.hb.wififreephone.bean.MessageItem;
import com.talretor.hb.wififreephone.ui.activity.HBInnerWebView;

import java.util.List;

/**
 * 横幅的页: 第position页显示data[position % pageCount]; 点击打开它的链接
 */
class FlashPagerAdapter<T> extends PagerAdapter implements ViewPager.OnPageChangeListener {
	final FlashView owner;
	final Context context;
	final List<MessageItem> data;

	FlashPagerAdapter(FlashView owner, Context context, List<MessageItem> data) {
		this.owner = owner;
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return owner.totalCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their own view, which instantiateItem returns.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// For example, with pageCount 3, page 7 shows data item 1; pageCount must be at least 1
		// whenever pages are requested, or the modulo throws.
		final MessageItem item = data.get(position % owner.pageCount);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Items with a null or empty tag have no link, so tapping them does nothing.
				if (item.getTag() != null && !"".equals(item.getTag())) {
					Intent intent = new Intent(context, HBInnerWebView.class);
					intent.putExtra("url", item.getTag());
					intent.putExtra("title", item.getDescription());
					context.startActivity(intent);
				}
			}
		});
		// The view is added before the image is requested, so a loader that looks the view up in
		// container, as PageImageCallback does, can already find it.
		container.addView(imageView);
		owner.loadImageListener.loadImage(imageView, item, container);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void onPageSelected(int position) {
		owner.currentPosition = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
