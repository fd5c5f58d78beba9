/*
 * Exercises the data layer through its own DAOs, each test on a fresh Robolectric application. It
 * covers history recording, counting, search and clearing by day, merging visited pages with
 * famous sites, and bookmark insert, listing, reordering and removal. It also covers download
 * missions and home card order. Rows that other screens would write are inserted straight into
 * DatabaseHelper's tables by small helpers. Results are compared as URL lists, so both membership
 * and order are checked.
 */
package com.sydarix.businesslogicproject.browser.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.sydarix.businesslogicproject.browser.AppLauncher;
import com.sydarix.businesslogicproject.browser.bean.BookmarkItem;
import com.sydarix.businesslogicproject.browser.bean.DownloadMissionInfo;
import com.sydarix.businesslogicproject.browser.bean.NetHistoryInfo;
import com.sydarix.businesslogicproject.browser.bean.UserBookmarkInfo;
import com.sydarix.businesslogicproject.browser.bean.WebListInfo;
import com.sydarix.businesslogicproject.browser.db.DatabaseHelper;
import com.sydarix.businesslogicproject.browser.store.HistoryManager;
import com.sydarix.common.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/** Data layer (FND): history, bookmarks, downloads and settings, through the app's own DAOs. */
@RunWith(RobolectricTestRunner.class)
public class FoundationDataTest {

    /**
     * The current test's application; replaced in every setUp.
     */
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        // The DAOs keep their first context and database in statics; each test has a new app.
        AppLauncher.resetSingletons();
        ctx = RuntimeEnvironment.getApplication();
        // Touching HistoryDao with this context binds it to the new database before the static
        // calls below, which take no context.
        HistoryDao.getInstance(ctx);
    }

    /** As PageWebViewClient records a finished page, reusing one record. */
    private void visit(NetHistoryInfo rec, String url, String title, String date) {
        rec.setUrl(url);
        rec.setTitle(title);
        rec.setDate(date);
        // Each call records the record's current fields, so calling twice with one URL gives that
        // URL a visit count of 2, as the first test checks.
        HistoryDao.getInstance(ctx).recordVisit(rec);
    }

    /**
     * Inserts one famous-site row of type 1: parent is its group, deleted is the isdelete flag (1
     * keeps it out of the merge), sort is its indexsort.
     */
    private void site(String url, String image, String title, int parent, int deleted, int sort) {
        ContentValues v = new ContentValues();
        v.put("type", 1);
        v.put("url", url);
        v.put("image", image);
        v.put("title", title);
        v.put("parent_id", parent);
        v.put("isdelete", deleted);
        v.put("indexsort", sort);
        DatabaseHelper.getInstance(ctx).insert(DatabaseHelper.webSiteTable, null, v);
    }

    /**
     * Mixed result types reduce to plain URL lists; anything that is neither NetHistoryInfo nor
     * WebListInfo is cast to UserBookmarkInfo and would throw if it were something else.
     */
    private static List<String> urls(List<?> items) {
        List<String> out = new ArrayList<String>();
        for (Object o : items) {
            out.add(o instanceof NetHistoryInfo ? ((NetHistoryInfo) o).getUrl()
                    : o instanceof WebListInfo ? ((WebListInfo) o).getUrl() : ((UserBookmarkInfo) o).getUrl());
        }
        return out;
    }

    private static String daysAgo(int days, String time) {
        // The 24L makes the product long before the multiply by 1000; days=2 gives 172,800,000 ms
        // back. Only the calendar date is kept and the caller's clock time is appended, e.g.
        // "12:00:00".
        long t = System.currentTimeMillis() - days * 24L * 3600 * 1000;
        return new SimpleDateFormat("yyyy-MM-dd").format(t) + " " + time;
    }

    @Test
    public void pageVisitIsCountedAndFoundBySearch() {
        site("http://www.sina.com.cn/", "sina.png", "新浪", 1, 0, 1);
        NetHistoryInfo rec = new NetHistoryInfo();
        visit(rec, "http://news.sina.com.cn/a.html", "新浪新闻", CommonUtils.currentDateTime());
        visit(rec, "http://news.sina.com.cn/a.html", "新浪新闻", CommonUtils.currentDateTime());
        visit(rec, "http://www.qq.com/", "腾讯", CommonUtils.currentDateTime());

        assertEquals(2, HistoryDao.getVisitCount("http://news.sina.com.cn/a.html"));
        ArrayList<NetHistoryInfo> top = HistoryDao.getTopSites(8);
        assertEquals("http://news.sina.com.cn/a.html", top.get(0).getUrl());
        assertEquals(2, top.get(0).getCount());
        // The top domain drops the first host label (news.sina.com.cn gives sina.com.cn), and the
        // logo comes from the famous-site row that shares it.
        assertEquals("sina.com.cn", top.get(0).getTopDomainName());
        assertEquals("news.sina.com.cn", top.get(0).getDomainName());
        assertEquals("sina.png", top.get(0).getLogoUrl());

        ArrayList<WebListInfo> found = HistoryDao.search("新浪");
        assertEquals(1, found.size());
        assertEquals("http://news.sina.com.cn/a.html", found.get(0).getUrl());
        // A title fragment and a URL fragment reach the same single page.
        assertEquals(urls(found), urls(HistoryDao.search("sina")));
        assertTrue(HistoryDao.search("baidu").isEmpty());
        // A null query filters nothing, and the result has two entries, not three, because the
        // repeated page appears once.
        assertEquals(2, HistoryDao.search(null).size());
    }

    @Test
    public void clearTodayThreeDaysAndAll() {
        NetHistoryInfo rec = new NetHistoryInfo();
        // Same yyyy-MM-dd HH:mm:ss form as the other dates, taken one second back from now.
        String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis() - 1000);
        visit(rec, "http://a.com/", "a", today);
        visit(rec, "http://b.com/", "b", daysAgo(2, "12:00:00"));
        visit(rec, "http://c.com/", "c", daysAgo(5, "12:00:00"));

        // Only a is dated today; b at two days and c at five days remain.
        HistoryDao.clearToday();
        assertEquals(List.of("http://b.com/", "http://c.com/"), urls(HistoryDao.search(null)));

        visit(rec, "http://a.com/", "a", today);
        // a is recorded again, and clearYesterday then removes both a and b, so it reaches back
        // past two days, while c at five days stays.
        HistoryDao.clearYesterday();
        assertEquals(List.of("http://c.com/"), urls(HistoryDao.search(null)));

        HistoryDao.clearAll();
        assertTrue(HistoryDao.search(null).isEmpty());
    }

    @Test
    public void loadHistoriesMergesFamousSites() {
        site("http://www.qq.com/", "qq.png", "QQ", 1, 0, 3);
        site("http://www.10086.cn/", "cmcc.png", "移动", 1, 0, 2);
        site("http://www.sina.com.cn/", "sina.png", "新浪", 1, 0, 1);
        // The deleted row (isdelete 1) and the group-2 row below are set up to be left out of the
        // merge.
        site("http://www.baidu.com/", "bd.png", "百度", 1, 1, 4);
        site("http://www.163.com/", "163.png", "网易", 2, 0, 5);
        NetHistoryInfo rec = new NetHistoryInfo();
        visit(rec, "http://sports.sina.com.cn/", "体育", CommonUtils.currentDateTime());
        visit(rec, "http://sports.sina.com.cn/", "体育", CommonUtils.currentDateTime());
        visit(rec, "http://mail.qq.com/", "邮箱", CommonUtils.currentDateTime());

        ArrayList<NetHistoryInfo> merged = HistoryManager.getInstance(ctx).loadHistories();

        // sina matches on its top domain; qq.com also needs the same host, so www.qq.com is added.
        assertEquals(List.of("http://sports.sina.com.cn/", "http://mail.qq.com/",
                "http://www.qq.com/", "http://www.10086.cn/"), urls(merged));
        // Visited pages come first, and the sina page borrows its logo from the matching famous
        // site.
        assertEquals("sina.png", merged.get(0).getLogoUrl());
        // A famous site added by the merge has no visits of its own, so its count is 0 and its
        // logo is its own row's.
        assertEquals(0, merged.get(2).getCount());
        assertEquals("qq.png", merged.get(2).getLogoUrl());
        assertEquals("10086.cn", merged.get(3).getTopDomainName());
    }

    @Test
    public void bookmarksInsertListAndReorder() {
        DataManager dm = DataManager.getInstance(ctx);
        String[] names = { "a", "b", "c" };
        for (int i = 0; i < names.length; i++) {
            UserBookmarkInfo info = new UserBookmarkInfo();
            info.setTitle(names[i]);
            info.setUrl("http://" + names[i] + ".com/");
            info.setImageUrl("img/" + names[i] + ".png");
            info.setSort(i + 1);
            dm.insert(info);
        }
        visit(new NetHistoryInfo(), "http://c.com/", "c", CommonUtils.currentDateTime());

        ArrayList<UserBookmarkInfo> all = dm.getAll();
        assertEquals(List.of("http://a.com/", "http://b.com/", "http://c.com/"), urls(all));
        // The bookmark's count comes from history: c.com was visited once just above.
        assertEquals(1, all.get(2).getCount());

        // As OrderSaveRunnable saves the dragged order c, a, b.
        List<UserBookmarkInfo> dragged = List.of(all.get(2), all.get(0), all.get(1));
        for (int i = 0; i < dragged.size(); i++) {
            // Sorts become 1, 2, 3 for c, a, b, and the delete flag is reset to 0 before each
            // update.
            dragged.get(i).setSort(i + 1);
            dragged.get(i).setDelete(0);
            dm.update(dragged.get(i));
        }
        dm.clearAll();
        assertEquals(List.of("http://c.com/", "http://a.com/", "http://b.com/"), urls(dm.getAll()));
        // getByGroup(1) lists the same rows by descending sort: b (3), a (2), c (1).
        assertEquals(List.of("http://b.com/", "http://a.com/", "http://c.com/"), urls(dm.getByGroup(1)));

        // a is removed by id, leaving c then b.
        dm.removeById(all.get(0).getId());
        assertEquals(List.of("http://c.com/", "http://b.com/"), urls(dm.getAll()));
    }

    @Test
    public void downloadMissionAddedAndDeleted() {
        ContentValues v = new ContentValues();
        v.put("name", "app.apk");
        v.put("url", "http://example.com/app.apk");
        v.put("downloaded", 512L);
        v.put("total", 1024L);
        v.put("ispause", 0);
        v.put("path", "/sdcard/cache/app.apk");
        // insert returns the new row id, which getAll must report, narrowed to int, as the mission
        // id.
        long id = DatabaseHelper.getInstance(ctx).insert(DatabaseHelper.downloadMissionTable, null, v);

        ArrayList<DownloadMissionInfo> list = DownloadMissionDao.getInstance(ctx).getAll();
        assertEquals(1, list.size());
        DownloadMissionInfo m = list.get(0);
        assertEquals((int) id, m.getId());
        assertEquals("app.apk", m.getName());
        assertEquals("http://example.com/app.apk", m.getUrl());
        assertEquals("/sdcard/cache/app.apk", m.getPath());
        assertEquals(1024L, m.getTotal());

        // Deleting by that id leaves the mission list empty.
        DownloadMissionDao.getInstance(ctx).deleteById(m.getId());
        assertTrue(DownloadMissionDao.getInstance(ctx).getAll().isEmpty());
    }

    @Test
    public void cardReorderKeepsTheCardsTheScreenLeavesOut() {
        String[] names = { "桌面图标", "新闻", "视频", "热点推荐", "小说" };
        for (int i = 0; i < names.length; i++) {
            ContentValues v = new ContentValues();
            v.put("cardid", i + 1);
            v.put("cardname", names[i]);
            // Five cards with cardid 1..5 and seq 0..4.
            v.put("seq", i);
            DatabaseHelper.getInstance(ctx).insert(DatabaseHelper.cardSequenceTable, null, v);
        }
        // As CardSortFragment lists the cards and DragMoveListener drops the last one on top.
        ArrayList<BookmarkItem> shown = BrowserDao.getVisibleCards(ctx);
        // Only three of the five cards are listed for the screen.
        assertEquals(3, shown.size());
        // Moves the third listed card to position 0, then sets display state 0 on the card listed
        // second.
        BrowserDao.moveCard(ctx, shown, 0, shown.get(2));
        BrowserDao.setCardState(ctx, 0, shown.get(1).getId());

        List<String> order = new ArrayList<String>();
        for (BookmarkItem b : BrowserDao.getVisibleCards(ctx)) {
            // Title and display state are joined so one list checks both order and state.
            order.add(b.getTitle() + b.getDisplayState());
        }
        assertEquals(List.of("小说1", "新闻0", "视频1"), order);
        // getCards still returns all five, so reordering the visible three leaves the other two
        // rows in place.
        assertEquals(5, BrowserDao.getCards(ctx).size());
    }
}
