/*
 * Lists bookmarks with an icon, title, visit count and URL, plus an add button handled by
 * AddWebClickListener. Each row's add button is shown selected when the bookmark's sort value is
 * -1, matching the mark the listener writes. Icons come from bundled assets or from ImageLoader,
 * chosen by a display mode read from preferences.
 */
package com.sydarix.businesslogicproject.browser.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.bean.UserBookmarkInfo;
import com.sydarix.common.PreferenceHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 配置管理列表适配器
 */
public final class WebSiteListAdapter extends BaseAdapter {
	Context context;
	List<UserBookmarkInfo> items;
	/**
	 * Read once in the constructor from the web_site_default preference, default 0; a later change
	 * to the preference takes effect only in a new adapter.
	 */
	private int displayMode;
	private int[] colors = new int[] { -405248, -5066766, -10843803, -8855176,
			-16761233, -425849, -15489819, -4076587 };

	public WebSiteListAdapter(Context context, List<UserBookmarkInfo> items) {
		this.context = context;
		this.items = items;
		displayMode = PreferenceHelper.getInt(context,
				"property_name",
				"web_site_default", 0);
		// A null list becomes an empty one, so getCount and getItem never see null.
		if (this.items == null) {
			this.items = new ArrayList<UserBookmarkInfo>();
		}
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
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.configuration_folder_listitem, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.image);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.url = (TextView) convertView.findViewById(R.id.url);
			holder.addButton = (ImageView) convertView.findViewById(R.id.add_web);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UserBookmarkInfo userBookmarkInfo = items.get(position);
		String imageName = userBookmarkInfo.getImageUrl();
		// Set on every bind in both directions, because a recycled row may carry the previous
		// bookmark's selected state.
		if (userBookmarkInfo.getSort() == -1) {
			holder.addButton.setSelected(true);
		} else {
			holder.addButton.setSelected(false);
		}
		try {
			// An empty image URL uses the default bundled logo. Mode 1 opens the asset named after
			// the last path segment, so "img/news.png" opens "news.png". Any other mode has
			// ImageLoader fetch the URL with the default drawable as placeholder.
			if (TextUtils.isEmpty(imageName)) {
				InputStream in = context.getResources().getAssets().open("chinamobile.png");
				Bitmap bm = BitmapFactory.decodeStream(in);
				in.close();
				holder.icon.setImageBitmap(bm);
			} else {
				if (displayMode == 1) {
					InputStream in = context.getResources().getAssets()
							.open(imageName.substring(imageName.lastIndexOf("/") + 1));
					Bitmap bm = BitmapFactory.decodeStream(in);
					in.close();
					holder.icon.setImageBitmap(bm);
				} else {
					// 加载展示icon
					ImageLoader.getInstance(context, context.getString(R.string.cache_dir))
							.loadImage(imageName,holder.icon, 0, R.drawable.chinamobile);
				}
			}

		} catch (Exception e) {
			// a missing asset shows the default logo, not the recycled row's
			holder.icon.setImageResource(R.drawable.chinamobile);
		}
		holder.addButton.setOnClickListener(new AddWebClickListener(this, position));
		holder.title.setText(items.get(position).getTitle());
		// Puts the visit count inside a fixed Chinese label, so a count of 7 reads as total visits
		// 7 times.
		holder.count.setText("总访问"
				+ items.get(position).getCount() + "次");
		holder.url.setText(items.get(position).getUrl());
		// Each bound row is given match-parent width and height as list layout params.
		convertView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

		return convertView;
	}


	// 显示组件
	private final class ViewHolder {
		private ImageView icon;
		private TextView title;
		private TextView count;
		private TextView url;
		private ImageView  addButton;
	}
}
