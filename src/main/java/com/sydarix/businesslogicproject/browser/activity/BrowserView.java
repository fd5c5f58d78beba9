package com.sydarix.businesslogicproject.browser.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.sydarix.businesslogicproject.browser.bean.SimpleInfo;

import java.util.ArrayList;

/**
 * Operations of the browser screen: windows, navigation, menu, full screen, page state, and the
 * bookmark and history panels.
 */
public interface BrowserView {

    ArrayList<View> getWebViews();

    void newWindow();

    void reload();

    void stopLoading2();

    void onBackPressed();

    void showMenu();

    void hideMenu();

    void setNavigationEnabled(boolean enabled);

    void setFullScreen(boolean fullScreen);

    void setUrl(String url);

    void setTitle(String title);

    int getWindowCount();

    /**
     * The index refers to a window among those counted by getWindowCount.
     */
    void setCurrentIndex(int index);

    void addItem(SimpleInfo simpleInfo);

    void removeItem(SimpleInfo simpleInfo);

    void loadUrl(String url);

    void showPage(int index);

    void setFavicon(Bitmap favicon);

    void showBookmarks();
    
    void hideBookmarks();

    void showHistory();
    
    void hideHistory();
    
}
