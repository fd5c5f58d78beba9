/*
 * Turns the search box text into a URL for the hosting BrowserView; it is posted after the enter
 * button is tapped. Address-like text is loaded as typed. Any other text is URL-encoded and
 * appended to the chosen engine's title, or, without one, to the Baidu or Sogou URL that
 * UserSettings.getComposingModel selects.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.net.Uri;
import android.text.TextUtils;

import com.sydarix.businesslogicproject.browser.activity.BrowserView;
import com.sydarix.businesslogicproject.browser.store.UserSettings;
import com.umeng.analytics.MobclickAgent;

final class SearchSubmitTask implements Runnable {
    final SearchBarFragment fragment;

    SearchSubmitTask(SearchBarFragment searchBarFragment) {
        this.fragment = searchBarFragment;
    }

    public final void run() {
        String text = this.fragment.searchEdit.getText().toString().trim();
        if (text.contains("http://") || text.contains(".com") || text.contains(".net") || text.contains("www.") || text.contains(".cn")) {
            ((BrowserView) this.fragment.context).setUrl(text);
        } else if (this.fragment.searchEngine == null || TextUtils.isEmpty(this.fragment.searchEngine.title)) {
            int type = UserSettings.getComposingModel(this.fragment.context);
            // Model 0 selects Baidu and 1 selects Sogou, and other values do nothing; Uri.encode
            // turns "hello world" into "hello%20world" in the query.
            if (type == 0) {
                MobclickAgent.onEvent(this.fragment.getActivity(), "SearchUrl", "http://www.baidu.com/");
                ((BrowserView) this.fragment.context).setUrl("http://www.baidu.com/s?wd=" + Uri.encode(text));
            } else if (type == 1) {
                MobclickAgent.onEvent(this.fragment.getActivity(), "SearchUrl", "http://www.sogou.com/");
                ((BrowserView) this.fragment.context).setUrl("http://www.sogou.com/web?query=" + Uri.encode(text));
            }
        } else {
            // The custom engine's title is a URL prefix: title "…?q=" with "cats" gives
            // "…?q=cats". The query is appended URL-encoded.
            MobclickAgent.onEvent(this.fragment.getActivity(), "SearchUrl", this.fragment.searchEngine.title);
            ((BrowserView) this.fragment.context).setUrl(this.fragment.searchEngine.title + Uri.encode(text));
        }
    }
}
