/*
 * Backs the icon grid of one home card. The count caps the item list at maxCount, and each cell is
 * bound from its CardItem with the title and an icon loaded through ImageLoader. The adapter
 * itself is every cell's click listener: the cell's tag carries its CardItem, which onClick reads
 * back to log the event and pass the url to the hosting activity.
 */
package com.sydarix.businesslogicproject.browser.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.activity.BrowserView;
import com.sydarix.businesslogicproject.browser.bean.CardItem;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Icon cells of an app card, at most maxCount of them. A tap logs category + "_CardModule" with
 * the item's url and opens that url.
 */
public final class AppGridAdapter extends BaseAdapter implements View.OnClickListener {
	private final Activity activity;
	private final List<CardItem> items;
	/**
	 * Upper bound on shown cells, and items past it are never bound. With 10 items and maxCount 8,
	 * getCount gives 8; with 3 items it gives 3.
	 */
	private final int maxCount;
	private final String category;

	public AppGridAdapter(Activity activity, List<CardItem> items, int maxCount, String category) {
		this.activity = activity;
		this.items = items;
		this.maxCount = maxCount;
		this.category = category;
	}

	@Override
	public int getCount() {
		return Math.min(maxCount, items.size());
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(R.layout.app_grid_item, parent, false);
		// position is below getCount, so it is also below both maxCount and items.size().
		CardItem item = items.get(position);
		((TextView) cell.findViewById(R.id.app_name)).setText(item.title);
		ImageLoader.getInstance(activity, activity.getString(R.string.cache_dir)).displayImage(
				item.imageUrl, (ImageView) cell.findViewById(R.id.app_icon), 1, R.drawable.chinamobile);
		// The tag and listener are set on every bind, so a recycled cell always reports the item
		// it now shows.
		cell.setTag(item);
		cell.setOnClickListener(this);
		return cell;
	}

	@Override
	public void onClick(View v) {
		CardItem item = (CardItem) v.getTag();
		// The activity passed to the constructor must implement BrowserView, or the cast after
		// this logging throws ClassCastException.
		MobclickAgent.onEvent(activity, category + "_CardModule", item.url);
		((BrowserView) activity).setUrl(item.url);
	}
}
