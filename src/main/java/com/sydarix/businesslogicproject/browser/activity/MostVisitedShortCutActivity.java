/*
 * Shows up to eight entries from HistoryManager's stored history in a grid, each with a logo and a
 * title. The adapter first tries to load each logo from the app's bundled assets, named by the
 * last path segment of the logo URL, and falls back to ImageLoader when that asset is missing.
 * Taps on grid items go to ShortCutItemClickListener, and taps on the outer container go to
 * FinishClickListener.
 */
package com.sydarix.businesslogicproject.browser.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.bean.NetHistoryInfo;
import com.sydarix.businesslogicproject.browser.store.HistoryManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 最近访问
 */
public class MostVisitedShortCutActivity extends Activity {

	/**
	 * Loaded once in onCreate and shared with the adapter; it may be null, which the adapter
	 * treats as an empty grid.
	 */
	ArrayList<NetHistoryInfo> shortcuts = null;
	private GridView gridView;
	private LinearLayout shortcutContainer;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mostvisitedshortcut);
		shortcutContainer = (LinearLayout) findViewById(R.id.llt_mostvisitedshortcut);
		shortcutContainer.setOnClickListener(new FinishClickListener(this));
		shortcuts = HistoryManager.getInstance(this).loadHistories();
		gridView = (GridView) findViewById(R.id.mostVisitedGirdView);
		gridView.setAdapter(new ShortcutAdapter(this, shortcuts));
		gridView.setOnItemClickListener(new ShortCutItemClickListener(this));

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}



	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Resolves the intent to a component and returns true when that component is the base activity
	 * of one of the ten most recent running tasks; an intent that resolves to nothing yields
	 * false.
	 */
	protected final boolean isActivityRunning(Intent intent) {
		ComponentName componentName = intent.resolveActivity(getPackageManager());
		boolean isRunning = false;
		if (componentName != null) {
			ActivityManager taskManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> tasksInfo = taskManager.getRunningTasks(10);
			for (ActivityManager.RunningTaskInfo taskInfo : tasksInfo) {
				if (taskInfo.baseActivity.equals(componentName)) {
					isRunning = true;
					break;
				}
			}
		}
		return isRunning;
	}

	private final class ShortcutAdapter extends BaseAdapter {

		/**
		 * Held as a field and reassigned on every getView call, so it only refers to the row
		 * currently being bound.
		 */
		ViewHolder holder = null;
		private Context context;
		private ArrayList<NetHistoryInfo> shortcuts;

		public ShortcutAdapter(Context context,
				ArrayList<NetHistoryInfo> shortcuts) {
			this.context = context;
			this.shortcuts = shortcuts;
		}

		/**
		 * Caps the grid at eight cells: 12 histories give 8, 5 give 5, and a null list gives 0.
		 */
		public int getCount() {
			if (null != shortcuts) {
				if (8 >= shortcuts.size()) {
					return shortcuts.size();
				} else
					return 8;
			} else
				return 0;
		}

		/**
		 * Returns the position itself, not the history record.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			if (null == convertView) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.mostvisitedshortcutatapter, null);
				holder.logo = (ImageView) convertView
						.findViewById(R.id.imageView_logo);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.TextView_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				// The asset name is the text after the last slash, so "img/news.png" opens
				// "news.png"; with no slash, lastIndexOf gives -1 and the whole string is used. An
				// empty logo URL uses the default bundled logo.
				String imageName = shortcuts.get(position).getLogoUrl();
				if (TextUtils.isEmpty(imageName)) {
					// 加载展示icon
					InputStream in = context.getResources().getAssets().open("chinamobile.png");
					Bitmap bm = BitmapFactory.decodeStream(in);
					in.close();
					holder.logo.setImageBitmap(bm);
				} else {
					// 加载展示icon
					InputStream in = context.getResources().getAssets()
							.open(imageName.substring(imageName.lastIndexOf("/") + 1));
					Bitmap bm = BitmapFactory.decodeStream(in);
					in.close();
					holder.logo.setImageBitmap(bm);
				}
			} catch (IOException e) {
				// A missing asset throws IOException, and the logo is then fetched through
				// ImageLoader with the default drawable as placeholder; any other exception is
				// swallowed and the title is still set below.
				ImageLoader.getInstance(context,context.getString(R.string.cache_dir))
				.loadImage(shortcuts.get(position).getLogoUrl(),
						holder.logo, 1, R.drawable.chinamobile);
			} catch (Exception e) {
			}

			holder.nameText.setText(shortcuts.get(position).getTitle());
			return convertView;
		}
	}

	private final class ViewHolder {
		ImageView logo;
		TextView nameText;
	}
}
