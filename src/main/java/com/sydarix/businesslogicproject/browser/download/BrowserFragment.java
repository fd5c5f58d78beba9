/*
 * Hosts web pages as swipeable pages of a pager, with a bottom bar for back, forward, home, stop
 * or close, and a popup menu that is built on the first menu tap. newInstance stores the start url
 * and a context. onCreateView builds the view tree once and afterwards hands back the same
 * rootView, detached from any old parent. Every page shares one PageWebViewClient, which calls
 * back into setTitle, addWebView and the two nav-button refreshers, and currentIndex picks the
 * page that back, forward, stop, refresh, share and favorite act on. In full screen a float view
 * in its own window replaces the bottom bar; onStop saves whether it was showing under the
 * "FloatView" preference and onStart reads that back to recreate it.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.activity.BrowserView;
import com.sydarix.businesslogicproject.browser.bean.NetHistoryInfo;
import com.sydarix.businesslogicproject.browser.myview.BookmarkAddDialog;
import com.sydarix.businesslogicproject.browser.myview.FloatNetView;
import com.sydarix.businesslogicproject.browser.myview.ForceUpdateDialog;
import com.sydarix.businesslogicproject.browser.myview.MyWebView;
import com.sydarix.businesslogicproject.browser.store.UserSettings;
import com.sydarix.common.CommonUtils;
import com.sydarix.common.PreferenceHelper;
import com.sydarix.common.view.CircularImage;
import com.sydarix.common.view.MyViewPager;
import com.sydarix.common.view.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class BrowserFragment extends Fragment implements View.OnClickListener {

	/**
	 * initial url
	 */
	private String url = "";
	/**
	 * history url of current webview
	 */
	private ArrayList<String> urlHistory = new ArrayList<String>();
	/**
	 * all webviews
	 */
	public ArrayList<View> webViews = new ArrayList<View>();
	/**
	 * current index of webview
	 */
	public int currentIndex = 0;
	/**
	 * Fragment context
	 */
	Context context;
    private LayoutInflater layoutInflater;
	MyViewPager viewPager;

    /**
	 * history info to be stored
	 */
	NetHistoryInfo historyRecord;
	/**
	 * bottom bar on the bottom
	 */
	ViewGroup bottomBar;
	/**
	 * pager of the popup menu
	 */
    private ViewPager menuPager;
	/**
	 * Loaded from the "FloatView" preference in onCreateView and onStart; when true, onStart
	 * switches to full screen with the float view and hides the bottom bar.
	 */
	private boolean floatViewEnabled;
	ImageView lockButton;
	ImageView fullScreenButton;
	ImageView pagerImage;
	private ViewGroup menuRoot;
	private View menuView;
	ImageView pageIndicator;
	private CircularImage loginImage;
	private TextView loginText;
	private Uri avatarUri;
    private TextView residualNameView;
	private TextView residualValueView;
	FloatNetView floatNetView;
	PopupWindow menuPopup;
	/**
	 * Stays true unless the stored orientation is "sensor".
	 */
	boolean orientationLocked = true;
	private ViewPagerAdapter pagerAdapter;
	private ViewListAdapter menuAdapter;
	private WindowManager windowManager;
	private WindowManager.LayoutParams floatLayoutParams;
	/**
	 * Unregistered and set back to null in hideFloatView when it is not null.
	 */
	private BroadcastReceiver networkReceiver;
	private View menuItemOne;
	private View menuItemTwo;
	/**
	 * Holds the two menu pages, which are added only when the popup is first built.
	 */
	private List<View> menuViews = new ArrayList<>();
    private ImageView backButton;
	private ImageView forwardButton;

	private WebViewClient webViewClient;
	private ViewGroup rootView;
	private Uri faceUri;
	/**
	 * Starts at 102; the menu popup is placed popupOffset + 1 pixels above the bottom edge.
	 */
	int popupOffset = 102;
	/**
	 * creates a fragment that loads the given url
	 */
	public static BrowserFragment newInstance(String url, Context context) {
		// The context is kept so that it is usable before the fragment is attached; onCreateView
		// and several methods fall back to getActivity() when it is null.
		BrowserFragment fragment = new BrowserFragment();
		fragment.url = url;
		fragment.urlHistory.add(url);
		fragment.context = context;
		return fragment;
	}

	// default avatar image
	public BrowserFragment() {
        faceUri = Uri.parse("file:///sdcard/swgj/face.png");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, android.os.Bundle savedInstanceState) {
        // Read again every time a view is requested, so a value saved by onStop() is seen.
        floatViewEnabled = PreferenceHelper.getBoolean(getActivity(), "FloatView", "FloatView", false);
		// A fragment made by the public constructor instead of newInstance has no context yet, so
		// the attached activity is used.
		if (this.context == null) {
			this.context = getActivity();
		}

		// Only the first call builds views and the first page; later calls reuse the cached tree,
		// so pages survive the fragment view being recreated.
		if(rootView == null) {
			layoutInflater = inflater;
			rootView = (ViewGroup) inflater.inflate(R.layout.webview_fragment, null);
			bottomBar = (ViewGroup) rootView.findViewById(R.id.bottom_bar);
			viewPager  = (MyViewPager) rootView.findViewById(R.id.pager);
			// One client serves this first page and every page made later in addWebView, so its
			// callbacks always reach this fragment.
			webViewClient = new PageWebViewClient(this);
			MyWebView firstWebView = new MyWebView(context);
			firstWebView.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			firstWebView.setWebViewClient(webViewClient);
			firstWebView.setParentView(viewPager);
			firstWebView.loadUrl(url);

			this.webViews.add(firstWebView);


			// 开启历史记录
			historyRecord = new NetHistoryInfo();
			// The two menu pages are inflated here rather than on the first menu tap, because
			// onStart sets the icon of fullScreenButton inside them before any menu exists.
			menuItemOne = getActivity().getLayoutInflater().inflate(
					R.layout.navi_icon_item_one, null);
			menuItemTwo = getActivity().getLayoutInflater().inflate(
					R.layout.navi_icon_item_two, null);

			lockButton = (ImageView) menuItemOne.findViewById(R.id.lock);
			fullScreenButton = (ImageView) menuItemTwo.findViewById(R.id.full);
			pagerImage = (ImageView) rootView.findViewById(R.id.pager_image);
			// Only "landscape" and "sensor" have their own icons; any other value, including the
			// empty default, shows the portrait lock. A stored "sensor" is unlocked, so the first
			// tap locks.
			String orientationType = PreferenceHelper.getString(getActivity(), "orientation", "orientation","");

			if (orientationType.trim().equals("landscape")) {
				lockButton.setImageResource(R.drawable.select_landscape_lock);
			} else if (orientationType.trim().equals("sensor")) {
				lockButton.setImageResource(R.drawable.select_nolock);
				orientationLocked = false;
			} else {
				lockButton.setImageResource(R.drawable.select_portrait_lock);
			}
			
			pagerAdapter = new ViewPagerAdapter(webViews);
			viewPager.setAdapter(pagerAdapter);
			backButton = (ImageView) rootView.findViewById(R.id.backward);
			forwardButton = (ImageView) rootView.findViewById(R.id.forward);
			viewPager.setOnPageChangeListener(new WebPageChangeListener(this));

			// Every child of the bottom bar reports to this fragment's onClick, which tells the
			// buttons apart by view id.
			for (int i = 0; i < bottomBar.getChildCount(); i++) {
				bottomBar.getChildAt(i).setOnClickListener(this);
			}
			bottomBar.getViewTreeObserver().addOnPreDrawListener(new HeightMeasureListener(this));
			return rootView;
		} else {
			try {
				// On the cached path, an empty page list returns null, so the fragment has no
				// view.
				if (webViews.size() == 0) {
					return null;
				} else {
					// An out-of-range currentIndex throws here; the catch leaves the title
					// unchanged and the cached view is still returned.
					WebView currentWebView = ((WebView)webViews.get(currentIndex));
					((BrowserView) this.context).setTitle(currentWebView.getTitle());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		
			// A view can have only one parent, so the cached tree is removed from its old
			// container before being returned for the new one.
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
			return rootView;
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Only the page at currentIndex is resumed; the others stay paused. Errors are also caught
		// so that showPageCount() below still runs.
		try {
			if (this.webViews.size() != 0) {
				((WebView) this.webViews.get(this.currentIndex)).onResume();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}catch (Error err) {
			err.printStackTrace();
		}
		((BrowserView) this.context).showPageCount();
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Every page is paused here, while onResume resumes only the page at currentIndex.
		pauseAllWebViews();
	}

	// when navigation fragment invisible
	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Unlike onStop, this hides the float view without saving the "FloatView" preference.
		if (this.floatNetView!=null && this.floatNetView.isShown()) {
			hideFloatView(this.getActivity());
			((BrowserView) this.context).setFullScreen(false);
		}
		this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	// when webview fragment changed
	@Override
	public final void onStop() {
		super.onStop();
		// Saves whether the float view was showing; onStart() reads this flag back to recreate it.
		if (this.floatNetView != null && this.floatNetView.isShown()) {
			hideFloatView(this.getActivity());
			((BrowserView) this.context).setFullScreen(false);
			PreferenceHelper.putBoolean(this.getActivity(), "FloatView", "FloatView", true);
		} else {
			PreferenceHelper.putBoolean(this.getActivity(), "FloatView", "FloatView", false);
		}
	}

	// when switch to navigation fragment
	@Override
	public final void onStart() {
		super.onStart();
		floatViewEnabled = PreferenceHelper.getBoolean(getActivity(), "FloatView", "FloatView",false);
		String windowAmount = PreferenceHelper.getString(getActivity(), "window_amount", "window_amount", "");
        int reminderCount = UserSettings.getWindowAmountReminder(getActivity());
        // Shows the too-many-windows dialog once: the stored flag must be empty or "0", the
        // reminder count must not be 0, and the page count must exceed it. For example, with a
        // reminder of 5, 6 open pages and an empty flag, the dialog shows and "1" is stored, so
        // later calls skip it.
        if(("0".equals(windowAmount) || TextUtils.isEmpty(windowAmount)) && (reminderCount != 0) && this.webViews.size() > reminderCount){
			PreferenceHelper.putString(this.getActivity(), "window_amount", "window_amount", "1");
			ForceUpdateDialog dialog = new ForceUpdateDialog(getActivity());
			dialog.show("您已打开"+this.webViews.size() + "个窗口，窗口太多可能会造成系统变慢!!!", "提示", "", "知道了", null, false);
			dialog.setEnterListener(new PopupClickListener(this, dialog));
		}
		try {
			// The full-screen path adds the window flag, swaps the button icon, shows the float
			// view, hides the bar, tells the host, and stores the flag again.
			if(floatViewEnabled) {
				this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				fullScreenButton.setImageResource(R.drawable.select_exit_full_screen);
				// new float view
				showFloatView(this.getActivity());
                this.bottomBar.setVisibility(View.GONE);
				((BrowserView) this.context).setFullScreen(true);
				PreferenceHelper.putBoolean(this.getActivity(), "FloatView",
						"FloatView", floatViewEnabled);
			} else {
				this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				// Only this branch checks fullScreenButton for null; an exception in either branch
				// is caught and printed.
				if (this.fullScreenButton != null) {
					this.fullScreenButton.setImageResource(R.drawable.select_full_screen);
				}
				this.bottomBar.setVisibility(View.VISIBLE);
				((BrowserView) this.context).setFullScreen(false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * set title
	 * @param title
	 */
	protected final void setTitle(String title) {
		try {
			// A missing context or a host that is not a BrowserView ends in the catch, so the
			// title is not updated.
			if (this.context == null) {
				this.context = this.getActivity();
			}
			((BrowserView) this.context).setTitle(title);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * refresh forward and backward button status by current index
	 */
	public final void refreshNavButtonsByIndex() {
		// Nav state is taken from pager position rather than web history. With 3 pages and
		// currentIndex 1, both buttons are selected; with currentIndex 2, forward is cleared and
		// back stays selected.
		if (this.currentIndex < this.pagerAdapter.getCount() - 1) {
			this.forwardButton.setSelected(true);
		} else {
			this.forwardButton.setSelected(false);
		}
		if (this.currentIndex > 0) {
			this.backButton.setSelected(true);
		} else {
			this.backButton.setSelected(false);
		}
	}

	/**
	 * refresh forward and backward button status by webview pointer
	 * 
	 * @param webView
	 */
	public final void updateNavButtons(WebView webView) {
		// Nav state is taken from the given WebView's own back and forward history.
		if (webView.canGoBack()) {
			this.backButton.setSelected(true);
		} else {
			this.backButton.setSelected(false);
		}
		if (webView.canGoForward()) {
			this.forwardButton.setSelected(true);
		} else {
			this.forwardButton.setSelected(false);
		}
	}

	/**
	 * open another webview for different url
	 * 
	 * @param url
	 */
	public final void addWebView(String url) {
		if (layoutInflater == null) {
			layoutInflater = LayoutInflater.from(context);
		}
		// The new page is handed to the pager adapter; currentIndex is not changed here, and
		// refreshPager or selectPage can move to it.
		MyWebView newWebView = new MyWebView(context);
		newWebView.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		newWebView.setParentView(viewPager);
		newWebView.loadUrl(url);
		newWebView.setWebViewClient(webViewClient);
		pagerAdapter.addPage(newWebView);
	}

	/**
	 * go home page
	 */
	private void goHome() {
		// Pages are kept, only paused; the host shows its home and updates the page count.
		if (context == null) {// context may be null
			context = this.getActivity();
		}
		((BrowserView) context).showHome();
		pauseAllWebViews();
		((BrowserView) context).showPageCount();
	}

	/**
	 * refresh ViewPager to last page
	 */
	public final void refreshPager() {
		// The scroll is posted so that it runs after pending layout, such as a page just added
		// through the adapter.
		viewPager.post(new ScrollToLastPageTask(this));
	}

	public final void selectPage(int index) {
		viewPager.post(new ScrollToPageTask(this, index));
	}

	@Override
	public final void onClick(View view) {
		// Any exception from a button action is caught and printed, so a bad currentIndex does
		// nothing visible.
		try {
		    // backward navigation
			if (view.getId() == R.id.backward) {
				goBack();
			}
			// forward navigation
			else if (view.getId() == R.id.forward) {
				MyWebView currentPage = (MyWebView)webViews.get(currentIndex);
				// Forward first moves to the next pager page and advances currentIndex; only on
				// the last page does it use web history. With 3 pages at index 0, the pager moves
				// to page 1.
				if (currentIndex < pagerAdapter.getCount() - 1) {
					viewPager.setCurrentItem(++currentIndex);
				} else if (currentPage.canGoForward()) {
					currentPage.goForward();
				}
			}
			// home page
			else if (view.getId() == R.id.home) {
				context = getActivity();
				((BrowserView) context).showHome();
				goHome();
			}
			// stop loading webview
			else if (view.getId() == R.id.stop) {
				WebView currentWebView = (WebView) webViews.get(currentIndex);
				// A fully loaded page (progress 100) makes this button close the page; otherwise
				// it stops loading and shows a toast.
				if (currentWebView.getProgress() == 100) {
					int position;
                    // At index 2, page 2 is removed and currentIndex becomes 1; at index 0, page 0
                    // is removed and the index stays 0.
                    if(currentIndex > 0) {
                    	position = currentIndex;
                    	currentIndex --;
					} else {
						position = 0;
					}
					removePage(position);
				} else {
					Toast.makeText(context, "正在停止中...",Toast.LENGTH_SHORT).show();
					currentWebView.stopLoading();
				}
			}
			// menu tap
			else if (view.getId() == R.id.menu) {
				// The popup and its listeners are built on the first tap only; later taps show the
				// same popup again.
				if (menuPopup == null) {
					menuRoot = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.webview_fragment, null);
                    menuView = LayoutInflater.from(getActivity()).inflate(R.layout.navi_icon, null);
					pageIndicator = (ImageView)(menuView.findViewById(R.id.img));
					loginImage = (CircularImage)(menuView.findViewById(R.id.login_img));
					loginText = (TextView) menuView.findViewById(R.id.login_tv);
					loginImage.setVisibility(View.INVISIBLE);
					loginText.setVisibility(View.INVISIBLE);
					// A stored phone number hides the login text and loads an avatar from a path
					// built from that number; the uri is kept after the first build, and the image
					// is set only when a bitmap comes back.
					String userName = PreferenceHelper.getString(context, "netmonitor", "phoneNum", "");
					if (!TextUtils.isEmpty(userName)) {
						loginText.setVisibility(View.GONE);
						if(avatarUri == null) {
                            avatarUri = Uri.parse("file:///sdcard/swgj/" + userName + ".png");
						}
						Bitmap bitmap = CommonUtils.loadBitmap(avatarUri, getActivity());

						if(bitmap!=null) {
							loginImage.setImageBitmap(bitmap);
						}
					} 
					residualNameView = (TextView) menuView.findViewById(R.id.residual_name);
					residualValueView = (TextView) menuView.findViewById(R.id.residual_value);
					residualNameView.setVisibility(View.INVISIBLE);
					residualValueView.setVisibility(View.INVISIBLE);
					// These adds sit inside the null check, so each menu page is added only once.
					menuViews.add(menuItemOne);
					menuViews.add(menuItemTwo);
					
					ImageView favoriteButton = (ImageView) menuItemOne
							.findViewById(R.id.favorite);
					ImageView refreshButton = (ImageView) menuItemOne
							.findViewById(R.id.refresh);
					ImageView downloadButton = (ImageView) menuItemOne
							.findViewById(R.id.download);
					ImageView shareButton = (ImageView) menuItemOne
							.findViewById(R.id.share);
					ImageView settingButton = (ImageView) menuItemOne
							.findViewById(R.id.setting);
					
					favoriteButton.setOnClickListener(new MenuClickListener(this));
					refreshButton.setOnClickListener(new RefreshClickListener(this));
					downloadButton.setOnClickListener(new DownloadClickListener(this));
					shareButton.setOnClickListener(new ShareClickListener(this));
					lockButton.setOnClickListener(new OrientationClickListener(this));
					settingButton
							.setOnClickListener(new NetSettingClickListener(this));
					fullScreenButton.setOnClickListener(new FullScreenClickListener(this));

					menuAdapter = new ViewListAdapter(menuViews);
					menuPager = (ViewPager) menuView.findViewById(R.id.viewPager);
					menuPager.setAdapter(menuAdapter);
					menuPager.setOnPageChangeListener(new IndicatorPageListener(this));

					// The popup matches the parent's width; the background drawable, together with
					// outside touch and focus, lets a tap outside the popup dismiss it.
					menuPopup = new PopupWindow(menuView,
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					menuPopup.setBackgroundDrawable(getResources().getDrawable(R.color.transparents));
					menuPopup.setOutsideTouchable(true);
					// style
					menuPopup.setAnimationStyle(android.R.style.Animation);
					menuPopup.update();
					// accept touches
					menuPopup.setTouchable(true);
					// can focus
					menuPopup.setFocusable(true);
				}
				// The dismiss listener is set again on each show, after pagerImage is made
				// visible.
				menuPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
						this.popupOffset + 1);

				this.pagerImage.setVisibility(View.VISIBLE);
				menuPopup
						.setOnDismissListener(new PopupDismissListener(this));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public final void showFloatView(Context context) {
		WindowManager wManager = getWindowManager(context);
		// Does nothing while a float view already exists; the layout params are made once and
		// reused, with only x and y refreshed from the new view's start position.
		if (this.floatNetView == null) {
			floatNetView = new FloatNetView(context, this);
			if (this.floatLayoutParams == null) {
				this.floatLayoutParams = new WindowManager.LayoutParams();
				this.floatLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
				this.floatLayoutParams.format = PixelFormat.RGBA_8888;
				// NOT_FOCUSABLE and NOT_TOUCH_MODAL let key input and touches outside the float
				// button reach the windows beneath it.
				this.floatLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				this.floatLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				this.floatLayoutParams.width = FloatNetView.buttonWidth;
				this.floatLayoutParams.height = FloatNetView.buttonHeight;
			}
			this.floatLayoutParams.x = ((int) this.floatNetView.getStartX());
			this.floatLayoutParams.y = ((int) this.floatNetView.getStartY());
			this.floatNetView.setWindowParams(this.floatLayoutParams);
			wManager.addView(this.floatNetView, this.floatLayoutParams);
		}
	}
	
	/**
	 * Cached per fragment from the first context passed in; contexts passed later are ignored.
	 */
	private WindowManager getWindowManager(Context context){
		if (windowManager == null) {
			windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		}
		return windowManager;
	}
	
	private void hideFloatView(Context context){
		// floatNetView is cleared so that the next showFloatView creates a fresh view; a failure
		// to unregister the receiver is caught and printed.
		if (this.floatNetView != null) {
			getWindowManager(context).removeView(this.floatNetView);
			this.floatNetView = null;
		}
		try {
			if (networkReceiver != null) {
				context.unregisterReceiver(this.networkReceiver);
				networkReceiver = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void toggleToolbar() {
		// Bar visibility drives the host's full-screen state: hiding the bar enters full screen
		// and showing it leaves.
		if (this.bottomBar.isShown()) {
			this.bottomBar.setVisibility(View.GONE);
			((BrowserView) this.context).setFullScreen(true);
		} else {
			this.bottomBar.setVisibility(View.VISIBLE);
			((BrowserView) this.context).setFullScreen(false);
		}
	}

	/**
	 * go back to view
	 * @return  是否恢复到上个webview浏览
	 */
	public final boolean goBack() {
		// Returns true when it handled back. An index past the last page, which includes an empty
		// list at index 0, goes home. Otherwise the page goes back in its history, tagged true
		// first, and PageWebViewClient resets that tag on its next network load. False means there
		// is nothing to go back to here.
		if (this.currentIndex > this.webViews.size() - 1) {
			goHome();
			return true;
		} else {
			MyWebView currentWebView = (MyWebView)this.webViews.get(this.currentIndex);
			if (currentWebView.canGoBack()) {
				// 导航标志
				currentWebView.setTag(true);
				currentWebView.goBack();
				return true;
			} else {
				return false;
			}
		}
	}

	public final void removePage(int position) {
		// Zero pages goes home; one page is paused, removed and then goes home; with more pages, a
		// position within range is paused and removed and the count is refreshed. currentIndex is
		// not adjusted here.
		if (pagerAdapter.getCount() == 0) {
			goHome();
		} else if (pagerAdapter.getCount() == 1) {
			pauseWebView(0);
			pagerAdapter.removePage(0);
			goHome();
		} else {
			if (pagerAdapter.getCount() > position) {
			    pauseWebView(position);
				pagerAdapter.removePage(position);
			}
			((BrowserView) context).showPageCount();
		}
	}

	/**
	 * add the current page to favorites
	 */
	final void addFavorite(View view) {
		if (context == null) {
			context = getActivity();
		}
		// Requires a page at currentIndex; get() throws otherwise, and nothing here catches it.
		WebView currentWebView = (WebView) webViews.get(currentIndex);
		BookmarkAddDialog.show(getActivity(), currentWebView.getTitle(), currentWebView.getUrl());
	}

	private void pauseWebView(int position) {
		// A bad position or a non-MyWebView page is caught and printed instead of thrown.
		try {
		    MyWebView webView = ((MyWebView) webViews.get(position));
			webView.onPause();
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Error err) {
			err.printStackTrace();
		}
	}

	private void pauseAllWebViews() {
		try {
			for (int i = 0; i < webViews.size(); i++) {
			    MyWebView currentPage = (MyWebView)webViews.get(i);
				if (currentPage != null) {
					currentPage.onPause();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		catch (Error err) {
			err.printStackTrace();
		}
	}

	/**
	 * Pager adapter for the popup menu pages. Each page's key is the view itself, which the
	 * identity check in isViewFromObject matches.
	 */
	public final class ViewListAdapter extends android.support.v4.view.PagerAdapter {
		List<View> views;

		public ViewListAdapter(List<View> listviews) {
			this.views = listviews;
		}

		@Override
		public final int getCount() {
			return this.views.size();
		}

		@Override
		public final boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Removes the same view object that instantiateItem added and returned as the page key.
		 */
		@Override
		public final void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(this.views.get(position));
		}

		@Override
		public final Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(this.views.get(position), 0);
			return this.views.get(position);
		}
	}
}
