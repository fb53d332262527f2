/*
 * Feeds a ViewPager from a list of page Views that it keeps by reference: the page count is the
 * list's size, and a key matches a page only when it is that same View object.
 */
package com.peldenia.qiming;

import java.util.List;

import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * 页卡适配器：持有页卡列表
 */
public class MyAdapter extends PagerAdapter {
	private List<View> viewList;

	public MyAdapter(List<View> viewList) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
