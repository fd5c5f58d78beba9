package com.sydarix.businesslogicproject.browser.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.sydarix.businesslogicproject.browser.bean.SimpleInfo;

import java.util.ArrayList;

/**
 * Operations of the browser screen: windows, home page, search, full screen, page state, and the
 * title bar.
 */
public interface BrowserView {

    ArrayList<View> getWebViews();

    void openSearchPage();

    void showHome();

    void showWindowThumbnails();

    void onBackPressed();

    void reloadHome();

    void showSearchPage();

    void setIndexHidden(boolean hidden);

    void setFullScreen(boolean fullScreen);

    void setUrl(String url);

    void setTitle(String title);

    int getCurrentIndex();

    /**
     * The index refers to a window among those of getWebViews.
     */
    void closePage(int index);

    void openSearch(SimpleInfo simpleInfo);

    void setSearchEngine(SimpleInfo simpleInfo);

    void updateSearch(String query);

    void showPage(int index);

    void setFavicon(Bitmap favicon);

    void toggleSearchEngines();
    
    void openDefaultSearch();

    void showPageCount();
    
    void showTitleText();
    
}
