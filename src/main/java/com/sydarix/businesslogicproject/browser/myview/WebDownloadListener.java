package com.sydarix.businesslogicproject.browser.myview;

import android.content.Context;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.sydarix.businesslogicproject.browser.activity.NavigationActivity;
import com.sydarix.businesslogicproject.browser.bean.DownloadMissionInfo;
import com.sydarix.businesslogicproject.browser.dao.DownloadTaskManager;

/**
 * Hands a file that a page offers for download to the app's download manager, which asks the user
 * to confirm and then downloads it. An APK goes to the system download manager through the
 * activity, whose download-complete receiver opens it.
 */
final class WebDownloadListener implements DownloadListener {
    final MyWebView webView;
    private final Context context;

    WebDownloadListener(MyWebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition,
                                      String mimeType, long contentLength) {
        if ("application/vnd.android.package-archive".equals(mimeType) && context instanceof NavigationActivity) {
            ((NavigationActivity) context).downloadApk(url);
            return;
        }
        DownloadMissionInfo mission = new DownloadMissionInfo();
        mission.setUrl(url);
        mission.setName(URLUtil.guessFileName(url, contentDisposition, mimeType));
        mission.setTotal(contentLength);
        DownloadTaskManager.getInstance(context).download(context, mission, null, true);
    }
}
