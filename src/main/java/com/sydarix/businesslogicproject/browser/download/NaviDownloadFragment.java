package com.sydarix.businesslogicproject.browser.download;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.activity.BrowserView;
import com.sydarix.businesslogicproject.browser.adapter.HistoryGridAdapter;
import com.sydarix.businesslogicproject.browser.bean.DownloadMissionInfo;
import com.sydarix.businesslogicproject.browser.bean.UserBookmarkInfo;
import com.sydarix.businesslogicproject.browser.dao.DownloadMissionDao;
import com.sydarix.businesslogicproject.browser.dao.DownloadTaskManager;
import com.sydarix.businesslogicproject.browser.store.BookmarkManager;
import com.sydarix.businesslogicproject.browser.myview.MySelfGridView;
import com.sydarix.common.CommonUtils;
import com.sydarix.common.view.MyViewPager;

import java.util.List;

/**
 * Shows the navigation grid and the download list as two panels, one at a time. The expanded field
 * records whether the download side is the one shown.
 */
public final class NaviDownloadFragment extends Fragment {

	Context context;
	LinearLayout naviDownload;
	RelativeLayout memoryPanel;
	private View rootView;
	LinearLayout gridContainer;
	MySelfGridView gridView;
	LinearLayout downloadList;
	PopupWindow popupWindow;
	ListView listView;
	MyViewPager viewPager;
	HistoryGridAdapter historyAdapter;
    List<UserBookmarkInfo> items;
	Drawable closeArrow;
	Drawable upArrow;
	public void setViewPager(MyViewPager viewPager) {
		this.viewPager = viewPager;
	}

	/**
	 * Messages 1000 and 1001 are removed in onStop() and onStart() before being queued again, so repeated
	 * calls never stack duplicates.
	 */
	private Handler handler = new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * If this is set before the view is built, the download list opens even when no download is
	 * running.
	 */
	private boolean ready = false;
	
	public void markReady() {
		ready = true;
	}

	/**
	 * context must already hold a BrowserView, set in onAttach(Activity), because it is cast before
	 * anything is inflated. The method ends with either the download panel or the grid visible,
	 * never both.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((BrowserView) context).showTitleText();
		rootView = inflater
				.inflate(R.layout.navi_download_fragment, container, false);
		naviDownload = (LinearLayout) rootView.findViewById(R.id.navi_download);
		downloadList = (LinearLayout) naviDownload.findViewById(R.id.download_list);
		System.out.println("~~~~~~~~~~~~~~~~~000");
        memoryPanel = (RelativeLayout) rootView.findViewById(R.id.memory);
        gridContainer = (LinearLayout) rootView.findViewById(R.id.grid_container);
		closeArrow = getResources().getDrawable(R.drawable.expand_to_close);
		upArrow = getResources().getDrawable(R.drawable.expand_to_up);
		// setCompoundDrawables draws with the drawable's own bounds, so without these calls the
		// arrows would have zero size.
		closeArrow.setBounds(0, 0, closeArrow.getMinimumWidth(),
				closeArrow.getMinimumHeight());
		upArrow.setBounds(0, 0, upArrow.getMinimumWidth(),
				upArrow.getMinimumHeight());
		TextView QuickNavi = (TextView) naviDownload.findViewById(R.id.quick_navi);
		TextView DownloadTitle = (TextView) naviDownload.findViewById(R.id.download_title);
		QuickNavi.setOnClickListener(new QuickNaviClickListener(this));
		DownloadTitle.setOnClickListener(new DownloadTitleClickListener(this));
		// The adapter keeps this same list object, so onResume() refills it in place rather than
		// replacing it.
		items = BookmarkManager.getInstance(context).loadNavigationItems();
		gridView = (MySelfGridView) naviDownload.findViewById(R.id.history);
		historyAdapter = new HistoryGridAdapter(context, items);
		gridView.setAdapter(historyAdapter);
		gridView.setOnDropListener(new GridDragStartListener(this));
		gridView.setOnItemLongClickListener(new HistoryLongClickListener(this));
		gridView.setOnEditModeChangeListener(new GridEditListener(this));
		gridView.setOnItemClickListener(new NaviItemClickListener(this));
		List<DownloadMissionInfo> all = DownloadMissionDao.getInstance(context).getAll();
		// One inflated row per stored mission. Each row's listeners are bound to that mission, and
		// the row view is handed to download.
		for (final DownloadMissionInfo downloadMissionInfo : all) {
			final ViewGroup itemView = (ViewGroup) LayoutInflater
					.from(context).inflate(R.layout.downloader_item, null);
			downloadList.addView(itemView);
			itemView.setLongClickable(true);
			itemView.setOnLongClickListener(new DownloadLongClickListener(this,
					downloadMissionInfo, itemView));
			itemView.setOnClickListener(new DownloadItemClickListener(this, downloadMissionInfo));
			System.out.println("wangwu:ownloadMissonInfo.getId()-" + downloadMissionInfo.getId());

			DownloadTaskManager.getInstance(context).download(context,
					downloadMissionInfo, itemView, false);

		}
		// the download list is shown while a download runs or when it was requested
		boolean download_mode = false;
		if (DownloadTaskManager.getInstance(context).isDownloading()  || ready)
			download_mode = true;
		TextView Quick = (TextView) naviDownload.findViewById(R.id.quick_navi);
		TextView DownloadNavi = (TextView) naviDownload.findViewById(R.id.download_title);

		((BrowserView)context).setIndexHidden(download_mode);
		expanded = download_mode;
		if (download_mode) {
			if(gridContainer != null) 
				gridContainer.setVisibility(View.GONE);
			memoryPanel.setVisibility(View.VISIBLE);
			Quick.setCompoundDrawables(null,null,closeArrow,null);
			DownloadNavi.setCompoundDrawables(null,null,upArrow,null);
			downloadList.setVisibility(View.VISIBLE);
			ProgressBar progressBar = (ProgressBar) memoryPanel.findViewById(R.id.progress);
			long total = CommonUtils.getTotalStorageBytes();
			long used = total - CommonUtils.getAvailableStorageBytes();
			// Percent used. For example, 64 GB total with 16 GB free gives 100*48/64 = 75. The
			// math is done in long, and multiplying before dividing keeps whole-percent precision.
			// A zero total skips the update, so the division cannot fail.
			if (total != 0) {
			int progress = (int)(100 * used / total);
			progressBar.setProgress(progress);
			}
		}else {
			memoryPanel.setVisibility(View.GONE);
			if(gridContainer != null) 
				gridContainer.setVisibility(View.VISIBLE);
			Quick.setCompoundDrawables(null,null,upArrow,null);
			DownloadNavi.setCompoundDrawables(null,null,closeArrow,null);
			downloadList.setVisibility(View.GONE);
			
		}
		// As HomePageChangeListener does on a page change, the index hides only while this page is the
		// one shown with the download side open; built off screen, it leaves the index shown.
		((BrowserView)context).setIndexHidden(download_mode && viewPager.getCurrentItem() == 1);
		TextView MemoryText = (TextView) memoryPanel.findViewById(R.id.text);
		String StorageText = "手机空间：剩余"+CommonUtils.getAvailableStorageText(context)+"，共"+CommonUtils.getTotalStorageText(context);
		MemoryText.setText(StorageText);
		ProgressBar progressBar = (ProgressBar) memoryPanel.findViewById(R.id.progress);
		// Any exception here, such as a zero total, leaves the bar full.
		try {
			long total = CommonUtils.getTotalStorageBytes();
			long used = total - CommonUtils.getAvailableStorageBytes();
			int progress = (int)(100 * used / total);
			progressBar.setProgress(progress);
		}catch (Exception e) {
			progressBar.setProgress(100);
		}
		return rootView;
	}
    
	@Override
	public void onResume() {
		 super.onResume();
		 // items is still null before the view is built. In that case only the storage bar is
		 // refreshed.
		 if(items != null) {
			items.clear();
		    	items.addAll(BookmarkManager.getInstance(context).loadNavigationItems());
		    	historyAdapter.setItems(items);
		    }
			ProgressBar progressBar = (ProgressBar) memoryPanel.findViewById(R.id.progress);
			long total = CommonUtils.getTotalStorageBytes();
            // Skips the update when total is zero, so the division cannot fail.
            if(total != 0) {
			long used = total - CommonUtils.getAvailableStorageBytes();
			int progress = (int)(100 * used / total);
			progressBar.setProgress(progress);
            }
	 }

	public boolean expanded = false;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only the first activity is kept. A later attach does not replace context.
		if(context == null)
			context = activity;
		((BrowserView)context).showTitleText();
	}
	@Override
	public void onStop() {
		super.onStop();
		if (handler != null) {
			handler.removeMessages(1000);
			handler.removeMessages(1001);
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		if (handler != null) {
			handler.removeMessages(1000);
			handler.removeMessages(1001);
		}
		// Both messages are queued again 4 s after each call.
		handler.sendEmptyMessageDelayed(1000, 4000);
		handler.sendEmptyMessageDelayed(1001, 4000);
	}

	/**
	 * When gridView.isEditMode() holds, the grid calls stopEditMode() and stopWobble() and the back
	 * press counts as handled. Otherwise false lets the caller process it.
	 */
	public boolean onBackPressed() {
		if(gridView.isEditMode()) {
			gridView.stopEditMode();
			gridView.stopWobble();
			return true;
		}
		return false;
	}
}
