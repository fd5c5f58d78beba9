/*
 * Loads the navigation items: every bookmark from DataManager, followed by one extra entry with a
 * fixed title and the image config.png.
 */
package com.sydarix.businesslogicproject.browser.store;

import android.content.Context;

import com.sydarix.businesslogicproject.browser.bean.UserBookmarkInfo;
import com.sydarix.businesslogicproject.browser.dao.DataManager;

import java.util.List;

public final class BookmarkManager {

    private static BookmarkManager instance = null;
    private Context context;

    private BookmarkManager(Context context) {
        this.context = context;
    }

    /**
     * The first context passed in is kept; later calls return the same instance and ignore their
     * context.
     */
    public static BookmarkManager getInstance(Context context) {
        if (instance == null) {
            instance = new BookmarkManager(context);
        }
        return instance;
    }

    public final List<UserBookmarkInfo> loadNavigationItems() {
        List<UserBookmarkInfo> navigationItems = DataManager.getInstance(context)
                .getAll();
        UserBookmarkInfo config = new UserBookmarkInfo();
        config.setTitle("导航配置");
        config.setImageUrl("config.png");
        // The config entry goes last, added straight into DataManager's list, which must accept
        // additions.
        navigationItems.add(config);
        return navigationItems;
    }
}
