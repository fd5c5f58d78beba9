package com.sydarix.businesslogicproject.browser.download;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.activity.BrowserView;
import com.sydarix.businesslogicproject.browser.store.UserSettings;

import java.util.Iterator;

import org.apache.http.message.BasicNameValuePair;

final class HotWordClickListener
  implements View.OnClickListener
{
  final HotWordFragment owner;

  HotWordClickListener(HotWordFragment paramHotWordFragment)
  {
    this.owner = paramHotWordFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The clicked view must be a TextView; its text is the word looked up.
    String str1 = ((TextView)paramView).getText().toString();
    com.umeng.analytics.MobclickAgent.onEvent(this.owner.getActivity(), "HotWordSearch", str1);
    // The whole list is scanned, so the last pair with this word sets searchUrl. A word with no
    // pair leaves searchUrl as it was.
    Iterator localIterator = this.owner.pairs.iterator();
    while (localIterator.hasNext())
    {
      BasicNameValuePair localBasicNameValuePair = (BasicNameValuePair)localIterator.next();
      if (!str1.equals(localBasicNameValuePair.getName()))
        continue;
      HotWordFragment localHotWordFragment3 = this.owner;
      String str2 = localBasicNameValuePair.getValue();
      localHotWordFragment3.searchUrl = str2;
    }
    if (TextUtils.isEmpty(this.owner.searchUrl))
    {
      // no url of its own: search the word with the selected engine
      int i = UserSettings.getComposingModel(this.owner.activity);
      // Engines 0 and 1 each get a search URL with the word appended; any other value opens
      // nothing.
      if (i == 0)
      {
        HotWordFragment localHotWordFragment1 = this.owner;
        BrowserView localBrowserView1 = (BrowserView)localHotWordFragment1.activity;
        String str3 = "http://www.baidu.com/s?wd=" + Uri.encode(str1);
        localBrowserView1.setUrl(str3);
        return;
      }
      if (i != 1)
        return;
      HotWordFragment localHotWordFragment2 = this.owner;
      BrowserView localBrowserView2 = (BrowserView)localHotWordFragment2.activity;
      String str4 = "http://www.sogou.com/web?query=" + Uri.encode(str1);
      localBrowserView2.setUrl(str4);
      return;
    }
    HotWordFragment localHotWordFragment4 = this.owner;
    BrowserView localBrowserView3 = (BrowserView)localHotWordFragment4.activity;
    String str5 = this.owner.searchUrl;
    localBrowserView3.setUrl(str5);
  }
}
