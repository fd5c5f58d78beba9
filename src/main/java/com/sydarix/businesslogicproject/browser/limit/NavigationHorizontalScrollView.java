/*
 * Shows a horizontal strip of time slots, five to a container width, and keeps one reminder alarm
 * per slot in step with a list stored in preferences. setData supplies the items, pager and icons.
 * refreshAlarms must then run once: it loads remindTimes from the "@"-joined preference string,
 * arms or cancels one AlarmManager broadcast per stored entry, and builds the strip. After that,
 * highlightPage, renderItems and refreshSelection each rebuild every item view from scratch
 * against that same array. Titles and subtitles are read as start and end times of the form
 * yyyyMMdd HHmm and compared, at minute precision, with getCurrentTime.
 */
package com.sydarix.businesslogicproject.browser.limit;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.db.Md5Util;
import com.sydarix.common.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NavigationHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener {

	List<NavigationItem> navigationItems;
	LinearLayout navigationLayout;
	boolean isBuilding = false;
	ViewPager viewPager;
	View itemView;
	TextView titleView;
	ImageView iconView;
	RelativeLayout clickLayout;
	/**
	 * One slot per navigation item, created by refreshAlarms; a slot holding null, "" or the
	 * string "null" means no reminder, otherwise it holds that item's title. Every rebuild method
	 * indexes it by item position, so it must exist and be at least as long as navigationItems
	 * before any of them runs.
	 */
	String[] remindTimes;
	private Drawable selectedIcon, unselectedIcon;
	public static int scrollStep;
	/**
	 * Position of the highlighted item. Five items fit in containerWidth, so 2 is the middle of
	 * the visible five and the third item is highlighted before any scroll. highlightPage sets it
	 * to page + 2.
	 */
	int highlightIndex = 2;
	int pageIndex;
	int pageWidth;
	/**
	 * Item widths and scroll steps are derived from this as containerWidth / 5, so it must be set
	 * before items are built. With 0, every item gets zero width and ScrollSettleThread divides by
	 * zero.
	 */
	public int containerWidth;
	private int halfPage;
	private int remainder;
	/**
	 * Set by onScrollChanged and cleared by ScrollSettleThread once scrolling stops, so only one
	 * settle thread runs per gesture.
	 */
	boolean isScrolling = false;
	/**
	 * Created with the view, so runnables posted from ScrollSettleThread run on the looper of the
	 * thread that built the view, not on the background thread.
	 */
	Handler handler = new Handler();
	private LinearLayout animatedLayout;
	private TranslateAnimation slideAnimation;
	private ItemSelectionListener itemListener;

	public NavigationHorizontalScrollView(Context context) {
		super(context);
	}

	public NavigationHorizontalScrollView(Context context,
			AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public NavigationHorizontalScrollView(Context context,
			AttributeSet attributeSet, int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);
	}

	/**
	 * Called on every scroll step, but starts a settle thread only for the first step after the
	 * previous thread finished; that thread then polls until the position stops changing.
	 */
	@Override
	protected void onScrollChanged(int scrollLeft, int scrollTop,
			int oldScrollLeft, int oldScrollTop) {
		super.onScrollChanged(scrollLeft, scrollTop, oldScrollLeft,
				oldScrollTop);
		if (!isScrolling) {
			isScrolling = true;
			new ScrollSettleThread(scrollLeft, scrollTop).start();
		}
	}

	/**
	 * Stores references only and builds nothing, so refreshAlarms has to follow before the strip
	 * shows anything.
	 */
	public final void setData(List<NavigationItem> navigationItems, ViewPager viewPager,
			Drawable unselectedIcon, Drawable selectedIcon) {
		this.navigationItems = navigationItems;
		this.viewPager = viewPager;
		this.unselectedIcon = unselectedIcon;
		this.selectedIcon = selectedIcon;
		String s = Md5Util.md5Hex("app_keyYOUR_APP_KEYapp_secretYOUR_APP_SECRETrequest_methodmailIsOpenreturn_formatxmltimeStamp2015-06-29 17:24:05usernumber10000000000version2.0");
		System.out.println("MD5:"+s);
	}

	@Override
	public void onClick(View v) {		
		if (itemListener != null) {
			int index = viewSparseArray.indexOfValue(v);
			if (index == 3) {
				slideAnimation = new TranslateAnimation((containerWidth / 5 *7), 100, 0, 0);
				AnimationSet slideAnimationSet = new AnimationSet(true);
				slideAnimationSet.addAnimation(slideAnimation);
				slideAnimationSet.setFillBefore(false);
				slideAnimationSet.setFillAfter(true);
				slideAnimationSet.setDuration(100);
				animatedLayout.startAnimation(slideAnimationSet);
			}
		}
	}

	private SparseArray<View> viewSparseArray;

	public interface ItemSelectionListener {

	}

	/**
	 * Runs after the XML children exist, which is why the llt_navigation lookup happens here and
	 * not in a constructor.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getViewTreeObserver().addOnGlobalLayoutListener(new NavigationLayoutListener(this));
		navigationLayout = (LinearLayout) findViewById(R.id.llt_navigation);
	}

	/**
	 * Takes the part after the first space as HHmm and inserts a colon, so "yyyyMMdd 0930" gives
	 * "09:30". An empty title gives "". A title with no space, or with fewer than four characters
	 * after it, throws.
	 */
	static String formatDisplayTime(String startTime) {
		String result = "";
		if (startTime.equals("")) {
			result = "";
		} else {
			String[] timeNavigation = startTime.split(" ");
			String time = timeNavigation[1];
			result = time.substring(0, 2) + ":" + time.substring(2, 4);
		}
		return result;
	}

	/**
	 * Rebuilds every item with its HH:mm label. Only items whose start is still ahead get a
	 * clickable reminder icon, in its selected or unselected state. Unlike refreshAlarms and
	 * highlightPage, it sets no slot click listener and no highlight.
	 */
	public final void renderItems(boolean isFull) {
		isBuilding = true;
		navigationLayout.removeAllViews();
		for (int i = 0; i < navigationItems.size(); i++) {
			itemView = LayoutInflater.from(getContext()).inflate(
					R.layout.navigation_item, null);
			itemView.setLayoutParams(new LayoutParams(containerWidth / 5,
					LayoutParams.MATCH_PARENT));
			clickLayout = (RelativeLayout) itemView
					.findViewById(R.id.rlt_click);
			titleView = (TextView) itemView.findViewById(R.id.tv_navigation);
			titleView.setText(formatDisplayTime(navigationItems.get(i)
					.getTitle()));
			iconView = (ImageView) itemView.findViewById(R.id.img_navigation);
			if (isFuture(navigationItems.get(i).getTitle())) {
				iconView.setVisibility(View.VISIBLE);
				// The string "null" appears because joining the array with + turns a null slot
				// into that text before it is stored.
				if(remindTimes[i] == null || remindTimes[i].equals("") ||  remindTimes[i].equals("null")){
					iconView.setImageDrawable(unselectedIcon);
					iconView.setTag("unselected");
				}else{
					iconView.setImageDrawable(selectedIcon);
					iconView.setTag("selected");
				}
		        iconView.setOnClickListener(new SelectRemindListener(i, iconView));
			}
			navigationLayout.addView(itemView);
		}
	}

	/**
	 * Re-arms one alarm per stored reminder, then rebuilds the strip. The stored reminders also
	 * fill the field, one slot per navigation item, which the rendering loop reads.
	 */
	public final void refreshAlarms(boolean isFull) {
		String arrayRemindTime = PreferenceHelper.getString(getContext(),
				"property_name", "str_arrayfor_remind", "");
		int itemCount = navigationItems.size();
		this.remindTimes = new String[itemCount];
		if (!arrayRemindTime.equals("")) {
			String[] storedTimes = arrayRemindTime.split("@");
			// split drops trailing empty entries, so the stored list can be shorter than the item
			// list. Copying at most itemCount entries into a fresh array leaves the missing slots
			// null, which later code treats as no reminder.
			System.arraycopy(storedTimes, 0, this.remindTimes, 0, Math.min(storedTimes.length, itemCount));
			// Walks the stored entries, not the items, and uses each entry's position as its
			// alarm's request code, so slot i always maps to PendingIntent i.
			for (int i = 0; i < storedTimes.length; i++) {
				if ((!storedTimes[i].equals("")) && (!storedTimes[i].equals("null")) && storedTimes[i] != null) {
					System.out.println("testuser:"+storedTimes[i]);
					// 通过AlarmManager定制提醒事件
					AlarmManager alarm = (AlarmManager) getContext().getSystemService(
							Context.ALARM_SERVICE);
					// 获取闹钟触发时间并转换为毫秒
					Calendar calendar = Calendar.getInstance();
					// Entries are parsed as yyyyMMdd HHmm: characters 0-3 are the year, 4-5 the
					// month (minus one, as Calendar months start at 0), 6-7 the day, 9-10 the hour
					// and 11-12 the minute, with index 8 the space. Seconds and milliseconds are
					// zeroed so the start falls exactly on the minute.
					calendar.set(Calendar.YEAR, Integer.parseInt(storedTimes[i].substring(0, 4)));
					calendar.set(Calendar.MONTH, Integer.parseInt(storedTimes[i].substring(4, 6)) - 1);
					calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(storedTimes[i].substring(6, 8)));
			        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(storedTimes[i].substring(9, 11)));
			        calendar.set(Calendar.MINUTE, Integer.parseInt(storedTimes[i].substring(11, 13)));
			        calendar.set(Calendar.SECOND, 0);
			        calendar.set(Calendar.MILLISECOND, 0);
			        Intent intent = new Intent(getContext(), AlarmReceiver.class);
			    	intent.putExtra("alarm", "Alarm_Clock");   	
			    	intent.putExtra("alarm_id", i);
			    	intent.putExtra("alarm_start_time", calendar.getTimeInMillis());
			    	// The request code is the item index, so each index owns one PendingIntent, and
			    	// its extras are replaced by this start time. The cancel in the else branch
			    	// matches it because PendingIntent matching ignores extras.
			    	PendingIntent pi = PendingIntent.getBroadcast(getContext(), i, intent, PendingIntent.FLAG_UPDATE_CURRENT);    	
			        long currentTime = System.currentTimeMillis();
			        long alarmTime = calendar.getTimeInMillis();
			        // The alarm is due five minutes before the start. For a 10:00 start, at 09:50
			        // it is armed for 09:55. At 09:57 the time falls inside the last five minutes,
			        // so it fires three seconds later. At 10:01 it is cancelled.
			        if (currentTime < alarmTime-5*60*1000) {                	
			        	alarm.set(AlarmManager.RTC_WAKEUP, alarmTime-5*60*1000, pi); //开启闹钟 
			        	
			        } else if ((currentTime >= alarmTime-5*60*1000) && (currentTime <= alarmTime)) { // 在有效时间段内
			        	
			        	alarm.set(AlarmManager.RTC_WAKEUP, currentTime+3*1000, pi); //开启闹钟 	
			        	
			        } else if (currentTime > alarmTime) {
			            alarm.cancel(pi);    //过时则取消闹钟
			        }                 
				} else {
					AlarmManager alarm = (AlarmManager) getContext().getSystemService(
							Context.ALARM_SERVICE);
					Intent intent = new Intent(getContext(), AlarmReceiver.class);
			    	PendingIntent pi = PendingIntent.getBroadcast(getContext(), i, intent, 0);    
					alarm.cancel(pi); //清除该位置的闹钟
				}
			}
		}
		isBuilding = false;
		// From here the strip is rebuilt as in highlightPage, but highlightIndex is kept, so the
		// item last highlighted stays highlighted.
		navigationLayout.removeAllViews();
		for (int i = 0; i < navigationItems.size(); i++) {
			itemView = LayoutInflater.from(getContext()).inflate(
					R.layout.navigation_item, null);
			itemView.setLayoutParams(new LayoutParams(containerWidth / 5,
					LayoutParams.MATCH_PARENT));
			clickLayout = (RelativeLayout) itemView
					.findViewById(R.id.rlt_click);
			clickLayout.setOnClickListener(new ScrollToItemListener(i));
			titleView = (TextView) itemView.findViewById(R.id.tv_navigation);
			titleView.setText(formatDisplayTime(navigationItems.get(i)
					.getTitle()));
			iconView = (ImageView) itemView.findViewById(R.id.img_navigation);
			// 如果这一行的时间存在提醒, 显示图标
			if (remindTimes[i] != null && !remindTimes[i].equals("") && !remindTimes[i].equals("null")) {
				// 判断提醒时间是否已过, 如果已过移除该图标, 否则显示图标
				if (removeExpiredRemind(remindTimes, i)) {
					iconView.setVisibility(View.GONE);	
				} else {
					iconView.setVisibility(View.VISIBLE);
					iconView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.clockring));
					iconView.setTag("clock");
				}
			} else {
				iconView.setVisibility(View.GONE);
			}
			if (i==highlightIndex) {
				titleView.setTextColor(Color.WHITE);
				// Both values are yyyyMMddHHmm numbers, so numeric order is time order at minute
				// precision.
				Long currentTime = Long.parseLong(getCurrentTime());
				System.out.println("mNavigations.get(i).getTitle()" + navigationItems.get(i).getTitle());
				Long startTime = Long.parseLong(navigationItems.get(i).getTitle().replace(" ", ""));
				Long endTime = Long.parseLong(navigationItems.get(i).getSubtitle().replace(" ", ""));
				// After both start and end gives the ended label. After the start up to and
				// including the end gives the in-progress label. Before the start gives one of two
				// waiting labels. When the current minute equals the start, no branch matches and
				// only the HH:mm text shows.
				if(currentTime > startTime && currentTime > endTime ){
					titleView.setText(formatDisplayTime(navigationItems.get(i)
							.getTitle())+"\n"+"已经结束");
				}else if(currentTime>startTime && currentTime <= endTime){
					titleView.setText(formatDisplayTime(navigationItems.get(i)
							.getTitle())+"\n"+"正在抢购");
				}else if(currentTime< startTime){
					// An item past index 2 whose previous item has also not started gets the first
					// waiting label. Otherwise the item gets the second one, so only the nearest
					// upcoming item, or any item at index 2 or lower, is marked as starting soon.
					if(i > 2 && Long.parseLong(navigationItems.get(i-1).getTitle().replace(" ", ""))>currentTime){
						titleView.setText(formatDisplayTime(navigationItems.get(i)
								.getTitle())+"\n"+"未开始");
					}else{
						titleView.setText(formatDisplayTime(navigationItems.get(i)
								.getTitle())+"\n"+"即将开始");
					}
				}
			}
			navigationLayout.addView(itemView);
		}
	}

	/**
	 * Rebuilds the strip with item page + 2 highlighted, the middle of the five visible items when
	 * the strip is scrolled by page item widths, and records it in highlightIndex for later
	 * rebuilds. If page + 2 is past the last item, nothing is highlighted and highlightIndex is
	 * unchanged.
	 */
	public final void highlightPage(int page) {
		navigationLayout.removeAllViews();
		for (int i = 0; i < navigationItems.size(); i++) {
			itemView = LayoutInflater.from(getContext()).inflate(
					R.layout.navigation_item, null);
			itemView.setLayoutParams(new LayoutParams(containerWidth / 5,
					LayoutParams.MATCH_PARENT));
			clickLayout = (RelativeLayout) itemView
					.findViewById(R.id.rlt_click);
			clickLayout.setOnClickListener(new ScrollToItemListener(i));
			titleView = (TextView) itemView.findViewById(R.id.tv_navigation);
			titleView.setText(formatDisplayTime(navigationItems.get(i)
					.getTitle()));
			iconView = (ImageView) itemView.findViewById(R.id.img_navigation);
			// 当前页对应的条目位于可见区域的中间
			if (i == page + 2) {
				highlightIndex = i;
				titleView.setTextColor(Color.WHITE);
				Long currentTime = Long.parseLong(getCurrentTime());
				System.out.println("mNavigations.get(i).getTitle()" + navigationItems.get(i).getTitle());
				Long startTime = Long.parseLong(navigationItems.get(i).getTitle().replace(" ", ""));
				Long endTime = Long.parseLong(navigationItems.get(i).getSubtitle().replace(" ", ""));
				if(currentTime > startTime && currentTime > endTime ){
					titleView.setText(formatDisplayTime(navigationItems.get(i)
							.getTitle())+"\n"+"已经结束");
				}else if(currentTime>startTime && currentTime <= endTime){
					titleView.setText(formatDisplayTime(navigationItems.get(i)
							.getTitle())+"\n"+"正在抢购");
				}else if(currentTime< startTime){
					if(i > 2 && Long.parseLong(navigationItems.get(i-1).getTitle().replace(" ", ""))>currentTime){
						titleView.setText(formatDisplayTime(navigationItems.get(i)
								.getTitle())+"\n"+"未开始");
					}else{
						titleView.setText(formatDisplayTime(navigationItems.get(i)
								.getTitle())+"\n"+"即将开始");
					}
				}
			}
			// 如果这一行的时间存在提醒, 显示图标
			if (remindTimes[i] != null && !remindTimes[i].equals("") && !remindTimes[i].equals("null")) {
				// removeExpiredRemind clears and saves a reminder whose start has passed, so its
				// icon disappears on the first rebuild after that start.
				if (removeExpiredRemind(remindTimes, i)) {
					iconView.setVisibility(View.GONE);	
				} else {
					iconView.setVisibility(View.VISIBLE);
					iconView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.clockring));
					iconView.setTag("clock");
				}
			} else {
				iconView.setVisibility(View.GONE);
			}
			navigationLayout.addView(itemView);
		}
	}
	
	@SuppressLint("NewApi")
	private final class SelectRemindListener implements OnClickListener {
		private int position;
		private ImageView icon;

		public SelectRemindListener(int pos, ImageView icon) {
			position = pos;
			this.icon = icon;
		}

		@Override
		public final void onClick(View v) {
			String strArray = "";
			if (icon.getTag().equals("unselected")) {
				remindTimes[position] = navigationItems.get(position).getTitle();
				checkRemindArray();
				refreshSelection();
			} else {
				remindTimes[position] = "";
				checkRemindArray();
				refreshSelection();
			}		
			for (int i = 0; i < remindTimes.length; i++) {			
					if (i != remindTimes.length-1) {
						strArray += remindTimes[i] + "@";
					} else {
						strArray += remindTimes[i];
					}				
			}
			System.out.println("strArray:"+strArray);
			PreferenceHelper.putString(getContext(), "property_name", "str_arrayfor_remind", strArray);			
		}
	}

	
	/**
	 * True only when the start minute is strictly later than the current minute. An empty title
	 * counts as not in the future; any other title must parse as a number once its spaces are
	 * removed.
	 */
	private static boolean isFuture(String dateString) {
		boolean future = false;
		if (!dateString.equals("")) {
			dateString = dateString.replace(" ", "");
			long startTime = Long.parseLong(dateString);
			long currentTime = Long.parseLong(getCurrentTime());
			if (currentTime < startTime) {
				future = true;
			}
		}
		return future;
	}
	
	/**
	 * Local time as yyyyMMddHHmm, the same shape as a title with its space removed, so callers can
	 * compare the two as longs.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getCurrentTime() {
    	SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmm");
        return df.format(new Date().getTime());
    }
	
	public final void checkRemindArray() {
		for (int i = 0; i < remindTimes.length; i++) {
			if ((remindTimes[i] != null) && !remindTimes[i].equals("")) {
				
			}
		}
	}
	
	/**
	 * Writes into the array it is given, which callers pass as the field itself. A reminder whose
	 * minute is strictly before now becomes "null" and the whole array is saved again, so the
	 * expiry survives restarts; a reminder for the current minute is not yet expired. The slot
	 * must hold a parsable time, so callers check for null, "" and "null" first.
	 */
	public final boolean removeExpiredRemind(String[] remindTimes, int i) {
		long currentTime = Long.parseLong(getCurrentTime());	
		long startTime = Long.parseLong(remindTimes[i].replace(" ", ""));
		if (currentTime > startTime) {
			remindTimes[i] = "null";
			// 移除时更新SharePreference
			String strArray = "";
			for (int j = 0; j < remindTimes.length; j++) {			
					if (j != remindTimes.length-1) {
						strArray += remindTimes[j] + "@";
					} else {
						strArray += remindTimes[j];
					}				
			}
			PreferenceHelper.putString(getContext(), "property_name", "str_arrayfor_remind", strArray);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Rebuilds the strip for picking reminders: only items still in the future get an icon,
	 * selected or unselected according to remindTimes, each with a listener that toggles it. No
	 * slot click listener or highlight is set here.
	 */
	public final void refreshSelection() {
		navigationLayout.removeAllViews();
		for (int i = 0; i < navigationItems.size(); i++) {
			itemView = LayoutInflater.from(getContext()).inflate(
					R.layout.navigation_item, null);
			itemView.setLayoutParams(new LayoutParams(containerWidth / 5,
					LayoutParams.MATCH_PARENT));
			clickLayout = (RelativeLayout) itemView
					.findViewById(R.id.rlt_click);
			titleView = (TextView) itemView.findViewById(R.id.tv_navigation);
			titleView.setText(formatDisplayTime(navigationItems.get(i)
					.getTitle()));
			iconView = (ImageView) itemView.findViewById(R.id.img_navigation);
			
			if (isFuture(navigationItems.get(i).getTitle())) {
				iconView.setVisibility(View.VISIBLE);	
				// 如果提醒时间为空, 则设置未选中的图标
				for (int j = 0; j < remindTimes.length; j++) {
					if (remindTimes[i] == null || remindTimes[i].equals("") ||  remindTimes[i].equals("null")) {
						iconView.setImageDrawable(unselectedIcon);
						iconView.setTag("unselected");
						// 点击之后进行选中状态
				        iconView.setOnClickListener(new SelectRemindListener(i, iconView));
					} else {
						iconView.setImageDrawable(selectedIcon);
						iconView.setTag("selected");
						// 点击之后进行选中状态
				        iconView.setOnClickListener(new SelectRemindListener(i, iconView));
					}
				}				
			}
			navigationLayout.addView(itemView);
		}
	}
	
	@SuppressLint("NewApi")
	final class ScrollToItemListener implements OnClickListener {
		private int position;

		public ScrollToItemListener(int pos) {
			position = pos;
		}

		@Override
		public final void onClick(View v) {
			if ((position != 1) && (position != 0)
					&& (position != navigationItems.size() - 1)
					&& (position != navigationItems.size() - 2)) {
				scrollTo(containerWidth / 5 * (position-2), 0);
			}
		}
	}

	/**
	 * Waits a second, then polls the scroll position until two reads match, and snaps to the
	 * nearest item width once it has settled. Clearing isScrolling ends the loop and lets the next
	 * scroll start a new thread.
	 */
	final class ScrollSettleThread extends Thread {
		int lastScrollX;
		int lastScrollY;

		public ScrollSettleThread(int scrollX, int scrollY) {
			lastScrollX = scrollX;
			lastScrollY = scrollY;
		}

		@Override
		public final void run() {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			while (isScrolling) {
				int scrollX = getScrollX();
				int scrollY = getScrollY();
				if ((scrollX != lastScrollX) || (scrollY != lastScrollY)) {
					lastScrollX = scrollX;
					lastScrollY = scrollY;
				} else {
					// With pageWidth 100, a stop at 260 gives pageIndex 2 and remainder 60, at
					// least the half page of 50, so the next-item snap is posted. A stop at 240
					// leaves 40 and posts the previous-item snap. An exact 300 needs no snap and
					// posts ApplyNavigationRunnable with pageIndex 3.
					pageWidth = containerWidth / 5;
					if ((lastScrollX % pageWidth) != 0) {
						pageIndex = lastScrollX / pageWidth;
						remainder = lastScrollX % pageWidth;
						halfPage = pageWidth / 2;
						if (remainder >= halfPage) {
							// View changes are posted through handler because this code runs on
							// the background thread.
							handler.post(new ScrollNextRunnable(
									NavigationHorizontalScrollView.this));
						} else {
							handler.post(new ScrollPrevRunnable(
									NavigationHorizontalScrollView.this));
						}
					} else {
						pageIndex = lastScrollX / pageWidth;
						handler.post(new ApplyNavigationRunnable(
								NavigationHorizontalScrollView.this));
					}
					isScrolling = false;
				}
			}
		}
	}
}
