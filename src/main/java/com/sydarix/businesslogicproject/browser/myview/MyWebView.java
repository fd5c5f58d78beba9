/*
 * WebView subclass used as the browser's page view. The two-argument constructor, which the
 * one-argument constructor also uses, adds a thin progress bar child. It applies web settings read
 * from stored user preferences and a set of fixed script, plugin, storage and cache options, then
 * installs the inner chrome client and a download listener. loadUrl adds two encrypted identity
 * headers when a phone number is stored. Touch handling counts fingers and asks the host to show
 * window thumbnails on a pinch-in. The chrome client forwards titles, icons and full-screen views
 * to the context, so the context must be both a BrowserView and a WebViewEventListener.
 */
package com.sydarix.businesslogicproject.browser.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.sydarix.businesslogicproject.browser.activity.BrowserView;
import com.sydarix.businesslogicproject.browser.activity.WebViewEventListener;
import com.sydarix.businesslogicproject.browser.store.UserSettings;
import com.sydarix.common.CommonUtils;
import com.sydarix.common.CryptoUtil;
import com.sydarix.common.PreferenceHelper;

import java.util.HashMap;

public class MyWebView extends WebView {
    private Context context;
    private ProgressBar progressBar;

    private ViewGroup parentView;

    /**
     * Once a parent is set, every intercept pass asks it not to intercept, and this view never
     * intercepts its own children's touches.
     */
    public final void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    public MyWebView(Context context) {
        this(context, null);
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if(parentView != null)
        {
            parentView.requestDisallowInterceptTouchEvent(true);
            return false;
        }
        else
        {
            return super.onInterceptTouchEvent(ev);
        }
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full width, 3 pixels high, placed at 0,0; onScrollChanged later moves x and y to follow
        // the scroll.
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 3, 0, 0);
        progressBar.setLayoutParams(lp);

        addView(progressBar);

        WebSettings settings = getSettings();
        settings.setSupportZoom(true);
        setWebChromeClient(new BrowserChromeClient());
        // Stored type 0 selects normal text, 1 larger, and any other value the largest size.
        int type = UserSettings.getFontTextsizeType(context);
        if (type == 0) {
            settings.setTextSize(WebSettings.TextSize.NORMAL);
        } else if (type == 1) {
            settings.setTextSize(WebSettings.TextSize.LARGER);
        } else {
            settings.setTextSize(WebSettings.TextSize.LARGEST);
        }

        // Only a stored 0 lets images load automatically; any other value blocks them.
        type = UserSettings.getOpenWebPage(context);
        if (type == 0) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        // When the clear-history-on-quit setting is on, the cache is bypassed for every load.
        if (UserSettings.isQuitWithClearHistory(context)) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        settings.setJavaScriptEnabled(true); //允许执行JavaScript
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(false);
        settings.setLightTouchEnabled(true);
        settings.setPluginsEnabled(true);
        if (UserSettings.isFormsSave(context)) {
            settings.setSaveFormData(true);
        } else {
            settings.setSaveFormData(false);
        }
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        setDownloadListener(new WebDownloadListener(this, context));
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setPluginsEnabled(true);
        settings.setAllowFileAccess(true);
        this.getSettings().setDomStorageEnabled(true);

        // 12 * 1024 * 1024 = 12582912 bytes. The chrome client raises the quota when a page
        // outgrows it.
        settings.setAppCacheMaxSize( 12*1024*1024 );
        // The app-cache files go in the app's private directory named "cache".
        String appCachePath = context.getDir("cache", Context.MODE_PRIVATE ).getPath();
        settings.setAppCachePath(appCachePath);
        settings.setAppCacheEnabled(true);//开启H5(APPCache)缓存功能
        settings.setDefaultTextEncodingName("UTF-8");//设置编码格式
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        // Calls straight through to WebView, so none of the progress bar, settings or client setup
        // above runs for views built this way.
        super(context, attrs, defStyle);
    }

    @Override
    public void loadUrl(final String url) {
        try {
            String phoneNum= PreferenceHelper.getString(context, "netmonitor", "phoneNum", "");
            String imei = CommonUtils.getImei(context);
            // Headers are added only when a phone number is stored. The two-argument call is
            // WebView's own overload, so it does not re-enter this method.
            if(!TextUtils.isEmpty(phoneNum)) {
                HashMap<String, String> header = new HashMap<String, String>();
                // The phone number and the device identifier are each encrypted with the same key
                // name and sent under separate header names.
                header.put("web_private_key", CryptoUtil.encrypt("web_aes_code_key", phoneNum.getBytes("utf-8")));
                header.put("web_private_key2", CryptoUtil.encrypt("web_aes_code_key", imei.getBytes("utf-8")));
                loadUrl(url, header);
            }
            else
                super.loadUrl(url);
        } catch (Exception e1) {
            // a failed identity read must not keep the page from loading
            e1.printStackTrace();
            super.loadUrl(url);
        } catch (Error error) {
            // On an Error the page is not loaded at all, unlike the Exception branch above.
            error.printStackTrace();
        }
    }

    /**
     * Number of fingers currently down, rebuilt from the touch events: set to 1 on first down,
     * changed by 1 per extra pointer, and cleared on the final up.
     */
    private int pointerCount = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking removes the pointer-index bits, so extra fingers match POINTER_DOWN and
        // POINTER_UP whichever pointer they are.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                pointerCount = 0;
                break;
            case MotionEvent.ACTION_DOWN:
                pointerCount = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The baseline spacing is taken when another finger lands, measured between
                // pointers 0 and 1.
                lastPinchDistance = getFingerSpacing(event);
                pointerCount++;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerCount--;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pointerCount >= 2) {
                    float tempDistance = getFingerSpacing(event);
                    // Fires when the fingers come more than 100 pixels closer than the baseline,
                    // which then moves down. E.g. baseline 400 triggers at 290, and the next
                    // trigger needs a spacing below 190.
                    if (tempDistance < lastPinchDistance - 100) {
                        lastPinchDistance = tempDistance;
                        // The view's context must be a BrowserView, or this cast throws.
                        BrowserView activity = (BrowserView) getContext();
                        activity.showWindowThumbnails();
                    }
                }
                break;
        }
        // Starts as true, so if WebView's own handling throws, the event is still reported as
        // consumed.
        boolean handled = true;
        try {
            handled = super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handled;
    }

    float lastPinchDistance;

    /**
     * Straight-line distance between the first two pointers; the event must carry at least two
     * pointers.
     */
    private static float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    float zoomScale = 0;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // keep the progress bar pinned to the visible top-left corner
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Set by onShowCustomView to the full-screen view and its callback; onHideCustomView uses the
     * callback to end full-screen mode.
     */
    View customView = null;
    WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * The most recent page title, kept so it can be handed along with a full-screen view.
     */
    String pageTitle;

    /**
     * Chrome client that reports page events to the context and drives the progress bar. Returning
     * false from the prompt, confirm, before-unload and create-window hooks leaves WebView's
     * default handling, so no new window is opened.
     */
    public final class BrowserChromeClient extends WebChromeClient {
        @Override
        public final void onShowCustomView(final View view,
                                           final CustomViewCallback callback) {
            Log.d("上网导航", "onShowCustomView被调用");
            customView = view;
            customViewCallback = callback;
            try {
                // The view and callback are recorded before this cast, so they stay stored even
                // when the context is not a listener and the error is only printed.
                WebViewEventListener listener = (WebViewEventListener) context;
                listener.onShowCustomView(view,pageTitle,this);

            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error error) {
            }
        }

        @Override
        public final void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // The requested orientation is dropped; both overloads behave the same.
            onShowCustomView(view, callback);
        }

        @Override
        public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return false;
        }

        @Override
        public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            this.onConsoleMessage(consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
            return false;
        }

        @Override
        public final boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return false;
        }

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value makes it visible again and sets it, e.g.
            // 40 shows the bar at 40.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public final void onReceivedTitle(WebView view, final String title) {
            pageTitle = title;
            // Uses the stored context field, which setContext can change, rather than
            // getContext().
            BrowserView activity = (BrowserView) MyWebView.this.context;
            activity.setTitle(title);
        }

        @Override
        public final void onReceivedIcon(WebView view, Bitmap icon) {
            BrowserView activity = (BrowserView)MyWebView.this.context;
            activity.setFavicon(icon);
        }

        @Override
        public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return false;
        }

        @Override
        public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return false;
        }


        @Override
        public final void onHideCustomView() {
            try {
                ((WebViewEventListener)context).onHideCustomView();
                // The callback can be null when a hide arrives without an earlier show.
                if(customViewCallback != null)
                    customViewCallback.onCustomViewHidden();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the requested space, e.g. a page needing 1 MB raises the quota to 2 MB.
            quotaUpdater.updateQuota(spaceNeeded * 2);
        }
    }
}
