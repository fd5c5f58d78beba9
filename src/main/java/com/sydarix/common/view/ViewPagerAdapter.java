package com.sydarix.common.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter over a list of views. It keeps and changes the very list it is given, so callers
 * that read that list's size see the pages added and removed here.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private final ArrayList<View> views;

	public ViewPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	/**
	 * Appends a page.
	 */
	public final void addPage(View view) {
		views.add(view);
		notifyDataSetChanged();
	}

	/**
	 * Removes the page at the given position.
	 */
	public final void removePage(int position) {
		views.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		int index = views.indexOf(object);
		return index < 0 ? POSITION_NONE : index;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
