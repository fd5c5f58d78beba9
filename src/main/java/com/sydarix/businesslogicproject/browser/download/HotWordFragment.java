package com.sydarix.businesslogicproject.browser.download;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.db.DatabaseHelper;
import com.sydarix.businesslogicproject.browser.myview.KeywordsFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.message.BasicNameValuePair;

/**
 * Shows randomly picked hot words for searchType; the refresh button draws a new set.
 */
public final class HotWordFragment extends Fragment
  implements View.OnClickListener
{
  Handler handler = new Handler();
  public BasicNameValuePair lastPair;
  public List<String> words = new ArrayList();
  public List<Integer> hotLevels = new ArrayList();
  public List<BasicNameValuePair> pairs = new ArrayList();
  public Map<String, Integer> levelMap = new HashMap();
  Activity activity;
  String searchUrl;
  private RelativeLayout rootView;
  private KeywordsFlow keywordsFlow;
  private ImageButton refreshButton;
  private int searchType = 0;

  public static HotWordFragment newInstance()
  {
    HotWordFragment localHotWordFragment = new HotWordFragment();
    return localHotWordFragment;
  }

  /**
   * Makes 10 independent random picks, so a word can appear more than once. An empty list adds
   * nothing.
   */
  private static void showRandomWords(KeywordsFlow paramKeywordsFlow, List<String> paramList)
  {
    Random localRandom = new Random();
    int i = 0;
    while (i < 10)
    {
      if (paramList.size() == 0)
        return;
      int j = localRandom.nextInt(paramList.size());
      String str = (String)paramList.get(j);
      paramKeywordsFlow.addKeyword(str);
      i += 1;
    }
  }

  @Override
  public final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // loadHotWords and both listeners read activity, so it must be set before they run.
    Activity localActivity = getActivity();
    this.activity = localActivity;
  }

  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle savedInstanceState)
  {
    // With a null parent, the root's layout_ attributes are not applied.
    RelativeLayout localRelativeLayout1 = (RelativeLayout)paramLayoutInflater.inflate(R.layout.hotword, null);
    this.rootView = localRelativeLayout1;
    RelativeLayout localRelativeLayout2 = this.rootView;
    HideKeyboardTouchListener localHideKeyboardTouchListener = new HideKeyboardTouchListener(this);
    localRelativeLayout2.setOnTouchListener(localHideKeyboardTouchListener);
    ImageButton localImageButton1 = (ImageButton)this.rootView.findViewById(R.id.repeat);
    this.refreshButton = localImageButton1;
    KeywordsFlow localKeywordsFlow = (KeywordsFlow)this.rootView.findViewById(R.id.frameLayout1);
    this.keywordsFlow = localKeywordsFlow;
    this.keywordsFlow.setDuration(800L);
    this.refreshButton.setOnClickListener(this);
    this.keywordsFlow.setOnItemClickListener(new HotWordClickListener(this));
    // keywordsFlow is assigned above because loadHotWords passes levelMap to it. Words must be
    // loaded before the flow is cleared and refilled.
    loadHotWords();
    this.keywordsFlow.clearKeywords();
    KeywordsFlow localKeywordsFlow2 = this.keywordsFlow;
    List<String> localList = this.words;
    showRandomWords(localKeywordsFlow2, localList);
    this.keywordsFlow.show(1);
    return this.rootView;
  }

  // reads at most 20 hot words for the current search type
  private void loadHotWords()
  {
    Cursor localCursor = null;
    try
    {
      // searchtype holds comma-separated types. The four patterns match the type alone, last, in
      // the middle or first, e.g. 3 matches "3", "1,3", "1,3,5" and "3,5". Rows come hottest
      // first, with ties broken by release date.
      localCursor = DatabaseHelper.getInstance(this.activity).rawQuery("select * from hotword where searchtype ='" + this.searchType + "' or searchtype like '%," + this.searchType + "' or searchtype like '%," + this.searchType + ",%' or searchtype like '" + this.searchType + ",%' order by hotlevel desc,releasedate", null);
      // i counts rows taken; the check after the 20th row (i = 19) stops the loop.
      int i = 0;
      this.words.clear();
      this.hotLevels.clear();
      this.levelMap.clear();
      while (localCursor.moveToNext())
      {
        List<String> localList = this.words;
        String str1 = localCursor.getString(localCursor.getColumnIndex("hotword"));
        localList.add(str1);
        List<Integer> localList2 = this.hotLevels;
        int j = localCursor.getInt(localCursor.getColumnIndex("hotlevel"));
        Integer localInteger = Integer.valueOf(j);
        localList2.add(localInteger);
        // pairs maps each word to its url. lastPair is then overwritten with the word and its
        // level, which only lastPair keeps.
        this.lastPair = new BasicNameValuePair(localCursor.getString(localCursor.getColumnIndex("hotword")), localCursor.getString(localCursor.getColumnIndex("url")));
        List localList3 = this.pairs;
        BasicNameValuePair localBasicNameValuePair1 = this.lastPair;
        localList3.add(localBasicNameValuePair1);
        BasicNameValuePair localBasicNameValuePair2 = new BasicNameValuePair(localCursor.getString(localCursor.getColumnIndex("hotword")), localCursor.getString(localCursor.getColumnIndex("hotlevel")));
        this.lastPair = localBasicNameValuePair2;
        Map localMap1 = this.levelMap;
        String str2 = localCursor.getString(localCursor.getColumnIndex("hotword"));
        int k = localCursor.getInt(localCursor.getColumnIndex("hotlevel"));
        Integer localInteger2 = Integer.valueOf(k);
        localMap1.put(str2, localInteger2);
        // Handed over on each row, so with no rows the flow keeps whatever map it had.
        KeywordsFlow localKeywordsFlow = this.keywordsFlow;
        Map localMap2 = this.levelMap;
        localKeywordsFlow.setLevelMap(localMap2);
        int m = i + 1;
        if (i >= 19)
          break;
        i = m;
      }
    }
    catch (Exception localException)
    {
      // A failure keeps the rows read so far; finally closes the cursor either way.
      localException.printStackTrace();
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
  }

  @Override
  public final void onClick(View paramView)
  {
    if (paramView == this.refreshButton)
    {
      this.keywordsFlow.clearKeywords();
      KeywordsFlow localKeywordsFlow = this.keywordsFlow;
      List<String> localList = this.words;
      showRandomWords(localKeywordsFlow, localList);
      this.keywordsFlow.show(1);
    }
  }

  /**
   * Before the view is built, only the type is stored and the build loads with it. Afterwards the
   * words are reloaded and redrawn at once.
   */
  public final void setSearchType(int paramInt)
  {
    this.searchType = paramInt;
    if (this.rootView != null)
    {
      loadHotWords();
      this.keywordsFlow.clearKeywords();
      KeywordsFlow localKeywordsFlow = this.keywordsFlow;
      List<String> localList = this.words;
      showRandomWords(localKeywordsFlow, localList);
      this.keywordsFlow.show(1);
    }
  }
}
