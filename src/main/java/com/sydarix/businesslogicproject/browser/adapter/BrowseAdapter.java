package com.sydarix.businesslogicproject.browser.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.bean.NetHistoryInfo;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 最常访问Gridview页面适配器. Each cell shows a logo, the title and a close icon, hidden until a long
 * press turns delete mode on (MostBrowseLongClickListener).
 */
public final class BrowseAdapter extends BaseAdapter {

	Context context;
	ArrayList<NetHistoryInfo> items;

	/**
	 * The same list is kept, so a deleted cell also leaves the caller's list.
	 */
	public BrowseAdapter(Context context, ArrayList<NetHistoryInfo> items) {
		this.context = context;
		this.items = items == null ? new ArrayList<NetHistoryInfo>() : items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.net_most_browse_item, null);
		}
		ImageView logo = (ImageView) convertView.findViewById(R.id.itemImage);
		NetHistoryInfo item = items.get(position);
		String imageName = item.getLogoUrl();
		// The logo comes from assets as in the other grids (the name after the last "/"), else from
		// ImageLoader with the default logo.
		Bitmap bm = null;
		try {
			InputStream in = context.getAssets().open(TextUtils.isEmpty(imageName)
					? "chinamobile.png" : imageName.substring(imageName.lastIndexOf("/") + 1));
			bm = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
		}
		if (bm != null) {
			logo.setImageBitmap(bm);
		} else {
			ImageLoader.getInstance(context, context.getString(R.string.cache_dir))
					.loadImage(imageName, logo, 0, R.drawable.chinamobile);
		}
		((TextView) convertView.findViewById(R.id.itemText)).setText(item.getTitle());
		// A rebound cell leaves delete mode, so a recycled view never shows another entry's icon.
		View close = convertView.findViewById(R.id.imageView_close);
		close.setVisibility(View.GONE);
		close.setOnClickListener(new BrowseDeleteClickListener(this, position));
		return convertView;
	}
}
