/*
 * Shows a floating cloud of hot search words for one search type. loadHotWords reads up to 20 rows
 * from the hotword table into words, pairs (word to url) and levelMap (word to level), and hands
 * the level map to the KeywordsFlow view. showRandomWords then picks ten words at random for
 * display. The refresh button reshuffles the loaded words without rereading them, while
 * setSearchType rereads for a new type once the view exists.
 */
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
    return new HotWordFragment();
  }

  /**
   * Makes ten independent random draws, so a word can appear more than once; with 3 words, all ten
   * keywords still come from those 3. An empty list adds nothing.
   */
  private static void showRandomWords(KeywordsFlow flow, List<String> words)
  {
    Random random = new Random();
    int i = 0;
    while (i < 10)
    {
      if (words.size() == 0)
        return;
      flow.addKeyword(words.get(random.nextInt(words.size())));
      i += 1;
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.activity = getActivity();
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = (RelativeLayout)inflater.inflate(R.layout.hotword, null);
    this.rootView.setOnTouchListener(new HideKeyboardTouchListener(this));
    this.refreshButton = (ImageButton)this.rootView.findViewById(R.id.repeat);
    this.keywordsFlow = (KeywordsFlow)this.rootView.findViewById(R.id.frameLayout1);
    this.keywordsFlow.setDuration(800L);
    this.refreshButton.setOnClickListener(this);
    this.keywordsFlow.setOnItemClickListener(new HotWordClickListener(this));
    // keywordsFlow must already be found here, because loadHotWords passes the level map to it.
    loadHotWords();
    this.keywordsFlow.clearKeywords();
    showRandomWords(this.keywordsFlow, this.words);
    this.keywordsFlow.show(1);
    return this.rootView;
  }

  // reads at most 20 hot words for the current search type
  private void loadHotWords()
  {
    Cursor cursor = null;
    try
    {
      // searchtype holds comma-separated type numbers, and the four tests match the type alone, at
      // the end, in the middle or at the start of the list. For example, type 2 matches '2',
      // '1,2', '1,2,3' and '2,3'. Rows come highest hotlevel first, then by releasedate.
      cursor = DatabaseHelper.getInstance(this.activity).rawQuery("select * from hotword where searchtype ='" + this.searchType + "' or searchtype like '%," + this.searchType + "' or searchtype like '%," + this.searchType + ",%' or searchtype like '" + this.searchType + ",%' order by hotlevel desc,releasedate", null);
      int i = 0;
      this.words.clear();
      this.hotLevels.clear();
      this.levelMap.clear();
      while (cursor.moveToNext())
      {
        this.words.add(cursor.getString(cursor.getColumnIndex("hotword")));
        this.hotLevels.add(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("hotlevel"))));
        this.lastPair = new BasicNameValuePair(cursor.getString(cursor.getColumnIndex("hotword")), cursor.getString(cursor.getColumnIndex("url")));
        this.pairs.add(this.lastPair);
        this.lastPair = new BasicNameValuePair(cursor.getString(cursor.getColumnIndex("hotword")), cursor.getString(cursor.getColumnIndex("hotlevel")));
        this.levelMap.put(cursor.getString(cursor.getColumnIndex("hotword")), Integer.valueOf(cursor.getInt(cursor.getColumnIndex("hotlevel"))));
        this.keywordsFlow.setLevelMap(this.levelMap);
        // i counts the rows already added, so breaking after the row read at i == 19 caps the
        // lists at 20 entries.
        int m = i + 1;
        if (i >= 19)
          break;
        i = m;
      }
    }
    catch (Exception e)
    {
      // If the query fails, the lists keep their previous content; a failure partway through keeps
      // the rows read so far. The finally block still closes the cursor.
      e.printStackTrace();
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  @Override
  public final void onClick(View v)
  {
    // Only the refresh button is handled; it redraws ten random words from the current lists
    // without reading the database.
    if (v == this.refreshButton)
    {
      this.keywordsFlow.clearKeywords();
      showRandomWords(this.keywordsFlow, this.words);
      this.keywordsFlow.show(1);
    }
  }

  public final void setSearchType(int searchType)
  {
    this.searchType = searchType;
    // Before onCreateView has run there is no view, so only the type is stored, and onCreateView
    // loads it later.
    if (this.rootView != null)
    {
      loadHotWords();
      this.keywordsFlow.clearKeywords();
      showRandomWords(this.keywordsFlow, this.words);
      this.keywordsFlow.show(1);
    }
  }
}
