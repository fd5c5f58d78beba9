/*
 * Feeds history bookmarks to a draggable four-column grid, drawing each cell's icon, title and a
 * delete button wired to HistoryDeleteClickListener. The items field is the same list given to the
 * constructor, and the delete listener edits that list directly before calling setItems.
 */
package com.sydarix.businesslogicproject.browser.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.bean.UserBookmarkInfo;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;

import java.io.InputStream;
import java.util.List;

public final class HistoryGridAdapter extends BaseDynamicGridAdapter {

	List<UserBookmarkInfo> items;
	
	@SuppressWarnings("unchecked")
	public HistoryGridAdapter(Context context,
			List<UserBookmarkInfo> items) {
		// The third argument is the column count of the dynamic grid.
		super(context, items, 4);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.history_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.itemImage);
			holder.title = (TextView) convertView.findViewById(R.id.itemText);
			holder.deleteButton = (ImageView) convertView
					.findViewById(R.id.delete);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Bitmap bgBitmap = null;
		UserBookmarkInfo item = (UserBookmarkInfo) getItem(position);
		// Tries a bundled asset named after the last path segment of the image URL, or the default
		// logo when the URL is empty; any Exception or Error while opening or decoding is
		// swallowed and leaves bgBitmap null.
		try {
			InputStream in;
			if (TextUtils.isEmpty(item.getImageUrl())) {
				in = getContext().getResources().getAssets().open("chinamobile.png");
			} else {
				in = getContext().getResources().getAssets().open(
						item.getImageUrl().substring(item.getImageUrl().lastIndexOf("/") + 1));
			}
			bgBitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e1) {
		} catch (Error e) {
		}
		// A null bitmap, from a missing asset or undecodable data, sends the URL to ImageLoader
		// with the default drawable as placeholder.
		if (bgBitmap == null) {
			// 加载展示icon
			ImageLoader.getInstance(getContext(),getContext().getString(R.string.cache_dir))
					.loadImage(item.getImageUrl(), holder.image, 0, R.drawable.chinamobile);
		} else {
			holder.image.setImageBitmap(bgBitmap);
		}
		// The last cell never shows a delete button: with 5 items, position 4 hides it and
		// positions 0 to 3 show it.
		if (items.size() - 1 == position) {
			holder.deleteButton.setVisibility(View.GONE);
		} else {
			holder.deleteButton.setVisibility(View.VISIBLE);
		}
		holder.title.setText(item.getTitle());
		// A new listener is set on every bind so it carries the current position, not the one from
		// the recycled view.
		holder.deleteButton.setOnClickListener(new HistoryDeleteClickListener(this, position));
		return convertView;
	}

	// 显示组件
	public final class ViewHolder {
		private ImageView image;
		private TextView title;
		private ImageView deleteButton;
	}
}
