/*
 * Feeds a ViewPager from a fixed list of ImageViews; each page's key object is the ImageView
 * itself, added to the container when shown and removed when the pager drops it.
 */
package com.aldatro.mss.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Pages of the home banner, one image each.
 */
public class MyViewPagerAdapter extends PagerAdapter {
	private ArrayList<ImageView> list;

	public MyViewPagerAdapter(Context context, ArrayList<ImageView> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the very view it added.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(list.get(position));
		return list.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
