/*
 * Builds the browser's navigation page: a row of search engine icons from BrowserDao above a
 * scroll view that holds a most-visited fragment and a recommendation fragment. The root view is
 * inflated once and reused when the view is recreated, while both child fragments are replaced
 * with new instances on each onViewCreated. Tapping an icon hands the matching engine to the
 * hosting BrowserView, with the icon's view id serving as the index into navigationItems.
 * AlarmScrollListener shares scrollView, mostBrowseFragment and scrolledToAlarm so that it scrolls
 * past the most-visited section once when the intent has an alarm_id.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.image.loader.ImageLoader;
import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.activity.BrowserView;
import com.sydarix.businesslogicproject.browser.bean.SimpleInfo;
import com.sydarix.businesslogicproject.browser.dao.BrowserDao;
import com.sydarix.businesslogicproject.browser.myview.MyListenedScrollView;
import com.sydarix.businesslogicproject.browser.myview.PullLayout;

import java.lang.reflect.Field;
import java.util.List;

public final class NavigationFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private FragmentManager fragmentManager;
    MostBrowseFragment mostBrowseFragment;
    private List<SimpleInfo> navigationItems;
    private View rootView;
    private LinearLayout searchBar;
    MyListenedScrollView scrollView;
    /**
     * Reset to false only in onCreate; AlarmScrollListener sets it once its scroll has landed.
     */
    boolean scrolledToAlarm;
    private RecommendFragment recommendFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        // Loaded once per fragment creation; onCreateView reads it on each view rebuild.
        this.navigationItems = BrowserDao.getSearchEngines(this.context);
        this.scrolledToAlarm = false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once. On reuse, the view leaves its old parent, if it still has one.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.net_navigation_fragment, null);
        } else if (this.rootView.getParent() != null) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
        this.searchBar = (LinearLayout) this.rootView.findViewById(R.id.search_bar);
        ((PullLayout) this.rootView.findViewById(R.id.pullLayout)).hideSearchBar();
        // Children beyond the number of engines are made INVISIBLE, not GONE, so they keep their
        // layout space.
        for (int i = 0; i < this.searchBar.getChildCount(); i++) {
            ImageView search = (ImageView) this.searchBar.getChildAt(i);
            if (i >= this.navigationItems.size()) {
                search.setVisibility(View.INVISIBLE);
            } else {
                SimpleInfo info = this.navigationItems.get(i);
                search.setVisibility(View.VISIBLE);
                // Loads the engine's icon from info.url through the image cache, with chinamobile
                // as the fallback drawable.
                ImageLoader.getInstance(this.context.getApplicationContext(), this.context.getString(R.string.cache_dir)).displayImage(info.url, search, 1, R.drawable.chinamobile);
                // The view id is overwritten with the engine index so onClick can look the engine
                // up; for example, the third icon gets id 2.
                search.setId(i);
                search.setOnClickListener(this);
            }
        }
        return this.rootView;
    }

    /**
     * v.getId() is the index set in onCreateView, and the context must be the BrowserView activity
     * for the cast.
     */
    public final void onClick(View v) {
        ((BrowserView) this.context).openSearch(this.navigationItems.get(v.getId()));
    }

    /**
     * recommendFragment is null until onViewCreated has run.
     */
    public final void refreshHistory() {
        this.recommendFragment.refreshData();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager is fetched once and kept in this field across view rebuilds.
        if (this.fragmentManager == null) {
            this.fragmentManager = getChildFragmentManager();
        }
        // Refreshed from the current activity each time the view is created.
        this.context = getActivity();
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        // Earlier instances, if any, go to the transaction's remove() before new ones are added. Most
        // visited is added to R.id.contain before recommendations.
        if (this.mostBrowseFragment != null) {
            transaction.remove(mostBrowseFragment);
        }
        this.mostBrowseFragment = new MostBrowseFragment();
        transaction.add(R.id.contain, mostBrowseFragment);
        if (this.recommendFragment != null) {
            transaction.remove(recommendFragment);
        }
        this.recommendFragment = new RecommendFragment();
        transaction.add(R.id.contain, this.recommendFragment);
        // commitAllowingStateLoss permits the commit after state has been saved; any other
        // exception is printed and swallowed.
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The root view is reused, so its layout listener is added only the first time.
        if (this.scrollView == null) {
            this.scrollView = (MyListenedScrollView) this.rootView.findViewById(R.id.scrollview);
            this.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new AlarmScrollListener(this));
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        try {
            // Clears Fragment's field "mChildFragmentManager" after the base call. Any failure, including a missing
            // field, is ignored.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the instance created in the latest onViewCreated, or null before the first one.
     */
    public final MostBrowseFragment getMostBrowseFragment() {
        return this.mostBrowseFragment;
    }
}
