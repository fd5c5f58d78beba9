/*
 * Opens a tapped hot word in the browser. The word is logged as an analytics event and then looked
 * up among the owner's word-to-url pairs. A matching url is loaded directly; otherwise the word is
 * searched with the engine chosen in user settings.
 */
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

  HotWordClickListener(HotWordFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onClick(View v)
  {
    String word = ((TextView)v).getText().toString();
    com.umeng.analytics.MobclickAgent.onEvent(this.owner.getActivity(), "HotWordSearch", word);
    Iterator<BasicNameValuePair> iterator = this.owner.pairs.iterator();
    // The loop does not stop at the first match, so when names repeat the last pair's url wins; a
    // word with no match leaves searchUrl as it already was.
    while (iterator.hasNext())
    {
      BasicNameValuePair pair = iterator.next();
      if (!word.equals(pair.getName()))
        continue;
      this.owner.searchUrl = pair.getValue();
    }
    if (TextUtils.isEmpty(this.owner.searchUrl))
    {
      // no url of its own: search the word with the selected engine
      int engine = UserSettings.getComposingModel(this.owner.activity);
      if (engine == 0)
      {
        ((BrowserView)this.owner.activity).setUrl("http://www.baidu.com/s?wd=" + Uri.encode(word));
        return;
      }
      // Engine values other than 0 and 1 load nothing.
      if (engine != 1)
        return;
      ((BrowserView)this.owner.activity).setUrl("http://www.sogou.com/web?query=" + Uri.encode(word));
      return;
    }
    ((BrowserView)this.owner.activity).setUrl(this.owner.searchUrl);
  }
}
