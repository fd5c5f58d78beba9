/*
 * Search panel with a two-page ViewPager (hot words and history), an engine list toggled by
 * reload, and a live result list fed by updateSearch. updateSearch runs SearchLoadTask on a worker
 * thread. The results come back through handler, where SearchResultsReadyTask stores searchResults
 * and resultCount and sets resultAdapter. Result clicks are posted through handler to
 * SearchResultClickTask. TabCheckedListener and PageChangeListener keep tabGroup, tabBar and the
 * pager in step. onCreateView must run before reload or updateSearch, because both use the lists
 * it finds.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.bean.SimpleInfo;
import com.sydarix.businesslogicproject.browser.bean.WebListInfo;
import com.sydarix.businesslogicproject.browser.dao.BrowserDao;
import com.sydarix.common.CommonUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class SearchFragment extends Fragment {
    Activity activity;
    Context appContext;
    /**
     * Search type for the hot-word page, kept so that a page created later by the pager gets it
     * too.
     */
    private int mode;
    /**
     * Built on the first reload from BrowserDao's engines plus two fixed entries;
     * SuggestionItemClickListener indexes it by row position.
     */
    List<SimpleInfo> searchEngines;
    private ListAdapter engineAdapter;
    HotWordFragment hotwordFragment;
    RadioGroup tabGroup;
    RadioGroup tabBar;
    private FirstSearchResultFragment historyFragment;
    ListView searchResultList;
    ListView suggestionList;
    private ViewGroup rootView;
    /**
     * Hot-word rows first, then history, then navigation; replaced on the handler's thread after
     * each search.
     */
    ArrayList<WebListInfo> searchResults;
    com.sydarix.businesslogicproject.browser.adapter.SearchHistoryAdapter resultAdapter;
    /**
     * Bound to the looper of the thread that creates the fragment; search results and result
     * clicks are posted through it.
     */
    Handler handler = new Handler();
    /**
     * Number of leading rows in searchResults that are hot words; SearchResultClickTask treats
     * rows below it differently.
     */
    int resultCount;
    ViewPager viewPager;

    /**
     * If the hot-word fragment does not exist yet, mode still carries the type to it when the
     * pager creates it.
     */
    public final void setSearchType(int searchType) {
        this.mode = searchType;
        if (hotwordFragment != null) hotwordFragment.setSearchType(searchType);
    }

    public final void reload() {
        if (this.activity == null) this.activity = getActivity();
        // The engine list and its adapter are built once; later calls only toggle the list's
        // visibility.
        if (this.searchEngines == null) {
            this.searchEngines = BrowserDao.getSearchEngines(this.activity);
            // Two built-in engines are appended after the stored ones, each with count 0 and a URL
            // prefix in title; their description strings are matched again in EngineAdapter and
            // SuggestionItemClickListener.
            SimpleInfo baidu = new SimpleInfo();
            baidu.title = "http://www.baidu.com/s?wd=";
            baidu.count = 0;
            baidu.description = "百度";
            this.searchEngines.add(baidu);
            SimpleInfo sogou = new SimpleInfo();
            sogou.title = "http://www.sogou.com/web?query=";
            sogou.count = 0;
            sogou.description = "搜狗";
            this.searchEngines.add(sogou);
            this.engineAdapter = (new EngineAdapter(this.activity, this.searchEngines));
        }
        // Each call flips the list: it hides it if shown, otherwise attaches the engine adapter
        // and shows it.
        if (this.suggestionList.getVisibility() == View.VISIBLE) this.suggestionList.setVisibility(View.GONE);
        else {
            this.suggestionList.setAdapter(this.engineAdapter);
            this.suggestionList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = getActivity();
        this.appContext = this.activity.getApplicationContext();
        this.rootView = (ViewGroup) inflater.inflate(R.layout.net_search_result_fragment, null);
        this.suggestionList = ((ListView) this.rootView.findViewById(R.id.listView));
        this.searchResultList = ((ListView) this.rootView.findViewById(R.id.listView_search_result));
        this.suggestionList.setOnItemClickListener(new SuggestionItemClickListener(this));
        this.searchResultList.setOnTouchListener(new SearchResultTouchListener(this));
        this.searchResultList.setOnItemClickListener(new SearchResultItemClickListener(this));
        return this.rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewPager = ((ViewPager) view.findViewById(R.id.viewPager));
        this.tabGroup = ((RadioGroup) view.findViewById(R.id.radioGroup));
        this.tabBar = ((RadioGroup) view.findViewById(R.id.radioGroupBar));
        // The child fragment manager nests the pages inside this fragment.
        this.viewPager.setAdapter(new ResultPagerAdapter(getChildFragmentManager()));
        this.viewPager.setOnPageChangeListener(new PageChangeListener(this));
        this.tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
    }

    /**
     * A missing field or denied access becomes a RuntimeException rather than failing quietly.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        // Resets the Fragment field "mChildFragmentManager" to null through reflection.
        try {
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this, null);
            return;
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A null or empty term hides the results without loading; otherwise the list is shown at once
     * and filled when SearchLoadTask posts back. History reloads in both cases, so the pager must
     * already have created historyFragment.
     */
    public final void updateSearch(String term) {
        if (TextUtils.isEmpty(term)) this.searchResultList.setVisibility(View.GONE);
        else {
            this.searchResultList.setVisibility(View.VISIBLE);
            CommonUtils.runInThread(new SearchLoadTask(this, term));
        }
        this.historyFragment.loadHistory();
    }

    /**
     * Page 0 is the hot-word list and page 1 the history list.
     */
    private final class ResultPagerAdapter extends FragmentPagerAdapter {
        public ResultPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // This count must match the two radio buttons in each tab group.
            return 2;
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment fragment = null;
            if (position == 0) {
                // The hot-word fragment is reused so that setSearchType and engine clicks reach the
                // same instance.
                if (SearchFragment.this.hotwordFragment == null) SearchFragment.this.hotwordFragment = (HotWordFragment.newInstance());
                SearchFragment.this.hotwordFragment.setSearchType(SearchFragment.this.mode);
                fragment = SearchFragment.this.hotwordFragment;
            } else if (position == 1) {
                // A new history fragment is made on each request for page 1, and historyFragment
                // points at the newest one.
                SearchFragment.this.historyFragment = (new FirstSearchResultFragment());
                fragment = SearchFragment.this.historyFragment;
            }
            // Any other position returns null.
            return fragment;
        }
    }

    private final class EngineAdapter extends BaseAdapter {
        private Context context;
        private List engines;
        private int screenWidth = 0;

        public EngineAdapter(Context context, List<SimpleInfo> list) {
            this.context = context;
            this.engines = list;
            // Each icon edge is derived from the screen width in getView.
            this.screenWidth = CommonUtils.getScreenWidth(context);
        }

        public final int getCount() {
            return this.engines.size();
        }

        public final Object getItem(int position) {
            // Returns the boxed position, not the engine; callers look engines up in
            // searchEngines.
            return Integer.valueOf(position);
        }

        public final long getItemId(int position) {
            return position;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.searchbar_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.icon);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // The icon side is a twelfth of the screen width plus twice the left padding; width
            // 720 with padding 6 gives 60 + 12 = 72 pixels, square.
            layoutParams.height = (this.screenWidth / 12 + imageView.getPaddingLeft() * 2);
            layoutParams.width = (layoutParams.height);
            imageView.setLayoutParams(layoutParams);
            TextView nameTextView = (TextView) view.findViewById(R.id.name);
            SimpleInfo engine = (SimpleInfo) this.engines.get(position);
            // The two built-in engines use bundled icons matched by description; any other engine
            // loads imageUrl through ImageLoader, with a fallback drawable.
            if (engine.description.equals("百度")) imageView.setImageResource(R.drawable.baidu);
            else if ("搜狗".equals(engine.description)) imageView.setImageResource(R.drawable.sogou);
            else ImageLoader.getInstance(this.context, this.context.getString(R.string.cache_dir)).displayImage(engine.imageUrl, imageView, 1,
                    R.drawable.chinamobile);
            nameTextView.setText(engine.description);
            return view;
        }
    }
}
