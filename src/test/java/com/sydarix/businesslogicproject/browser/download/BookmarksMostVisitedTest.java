/*
 * Drives the bookmark and most-visited screens on Robolectric. Some tests start the local portal
 * and the full app through AppLauncher, while others seed bookmarks and history through
 * DataManager and HistoryDao and open a single screen. The touch helpers lay views out at 480 by
 * 800 and send down, move and up events, so the drag, swipe and delete logic runs as it would
 * under a finger. Checks read back through both the adapters and the stores, so each one covers
 * what is shown as well as what is saved.
 */
package com.sydarix.businesslogicproject.browser.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sydarix.businesslogicproject.browser.AppLauncher;
import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.activity.MostVisitedShortCutActivity;
import com.sydarix.businesslogicproject.browser.activity.NavigationActivity;
import com.sydarix.businesslogicproject.browser.activity.NetUserManagementActivity;
import com.sydarix.businesslogicproject.browser.activity.UserManagementActivity;
import com.sydarix.businesslogicproject.browser.adapter.HistoryGridAdapter;
import com.sydarix.businesslogicproject.browser.bean.NetHistoryInfo;
import com.sydarix.businesslogicproject.browser.bean.UserBookmarkInfo;
import com.sydarix.businesslogicproject.browser.dao.DataManager;
import com.sydarix.businesslogicproject.browser.dao.HistoryDao;
import com.sydarix.businesslogicproject.browser.db.DatabaseHelper;
import com.sydarix.businesslogicproject.browser.myview.MySelfGridView;
import com.sydarix.businesslogicproject.browser.store.BookmarkManager;
import com.sydarix.common.CommonUtils;
import com.sydarix.common.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Bookmarks, the home bookmark grid, the drag-sort list, most visited and its shortcut screen (BMK). */
@RunWith(RobolectricTestRunner.class)
public class BookmarksMostVisitedTest {

    private Application ctx;

    @Before
    public void setUp() throws Exception {
        // The stores keep their first context and database in statics; each test has a new app.
        AppLauncher.resetSingletons();
        ctx = RuntimeEnvironment.getApplication();
        // Touching HistoryDao binds its statics to this test's application before any static call.
        HistoryDao.getInstance(ctx);
    }

    /** n bookmarks as the default-sites import leaves them (selfsort 0..n-1), or all on one selfsort. */
    private void bookmarks(int n, boolean ordered) {
        // Titles and URLs count from 0, so n=3 gives site0, site1 and site2.
        for (int i = 0; i < n; i++) {
            UserBookmarkInfo b = new UserBookmarkInfo();
            b.setTitle("site" + i);
            b.setUrl("http://site" + i + ".com/");
            b.setSort(ordered ? i : 0);
            DataManager.getInstance(ctx).insert(b);
        }
    }

    private static List<String> titles(List<UserBookmarkInfo> items) {
        List<String> out = new ArrayList<String>();
        for (UserBookmarkInfo b : items) {
            out.add(b.getTitle());
        }
        return out;
    }

    private static List<String> shown(ListAdapter adapter) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object o = adapter.getItem(i);
            // Adapters here hold bookmarks or history records; anything that is not a
            // UserBookmarkInfo is cast to NetHistoryInfo.
            out.add(o instanceof UserBookmarkInfo ? ((UserBookmarkInfo) o).getTitle() : ((NetHistoryInfo) o).getTitle());
        }
        return out;
    }

    private void visit(String url, String title, int times) {
        NetHistoryInfo rec = new NetHistoryInfo();
        rec.setUrl(url);
        rec.setTitle(title);
        rec.setDate(CommonUtils.currentDateTime());
        for (int i = 0; i < times; i++) {
            // One record is recorded times times, so times is the page's visit count, e.g. 3 for B
            // below.
            HistoryDao.getInstance(ctx).recordVisit(rec);
        }
    }

    /** Opens the add dialog from the title bar's operation button, types, and taps save. */
    private AlertDialog addThroughDialog(Activity activity, String title, String url) {
        activity.findViewById(R.id.txtOperation).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText urlField = (EditText) dialog.findViewById(R.id.url);
        // The add dialog prefills the address field, and the test checks that before typing over
        // it.
        assertEquals("http://", urlField.getText().toString());
        ((EditText) dialog.findViewById(R.id.usertitle)).setText(title);
        urlField.setText(url);
        dialog.findViewById(R.id.save).performClick();
        // Callers read isShowing on the returned dialog: a dialog still open means save refused
        // the input.
        return dialog;
    }

    /** The first start's sync has replaced the default sites: each of the portal's twelve is a bookmark once. */
    private void assertPortalSitesOnce() {
        SQLiteDatabase db = DatabaseHelper.getInstance(ctx);
        assertEquals(2, PreferenceHelper.getInt(ctx, "property_name", "web_site_default", 0));
        // Ids 101 to 113 hold the portal's sites, and the second check, total rows equal to
        // distinct URLs, shows no URL is stored twice.
        assertEquals(12, DatabaseUtils.longForQuery(db, "select count(*) from user_bookmark where id between 101 and 113", null));
        assertEquals(DatabaseUtils.longForQuery(db, "select count(*) from user_bookmark", null),
                DatabaseUtils.longForQuery(db, "select count(distinct url) from user_bookmark", null));
    }

    @Test
    public void bookmarkAddedBehindTheGridsLastCellLeadsTheGridAndOutlivesTheNextStart() throws Exception {
        AppLauncher.startPortal();
        try {
            Activity home = AppLauncher.launch(null);
            assertPortalSitesOnce();
            GridView grid = (GridView) home.findViewById(R.id.history);
            int last = grid.getAdapter().getCount() - 1;
            // The grid's last cell opens the site list screen rather than a web page.
            grid.performItemClick(null, last, last);
            Intent open = shadowOf(home).getNextStartedActivity();
            assertEquals(UserManagementActivity.class.getName(), open.getComponent().getClassName());
            // Read before adding so the check below can expect exactly one more; 10 is the default
            // when unset.
            int count = PreferenceHelper.getInt(ctx, "property_name", "net_home_count_default", 10);

            Activity sites = Robolectric.buildActivity(UserManagementActivity.class, open).setup().get();
            assertFalse(addThroughDialog(sites, "Example", "http://example.com/").isShowing());
            // A saved bookmark raises net_home_count_default by one, and the closed dialog shows
            // save accepted it.
            assertEquals(count + 1, PreferenceHelper.getInt(ctx, "property_name", "net_home_count_default", 10));

            // back on the home page, the grid reloads with the new bookmark first
            Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
            instrumentation.callActivityOnPause(home);
            // Pausing and resuming the home activity makes it reload its grid from the store.
            instrumentation.callActivityOnResume(home);
            AppLauncher.settle(home, 200, () -> true);
            UserBookmarkInfo first = (UserBookmarkInfo) grid.getAdapter().getItem(0);
            assertEquals("Example", first.getTitle());
            assertEquals("http://example.com/", first.getUrl());

            // in edit mode a drag moves the second cell first; that cell's delete removes it
            String second = ((UserBookmarkInfo) grid.getAdapter().getItem(1)).getTitle();
            ((MySelfGridView) grid).startEditMode();
            // Grid children exist only after measure and layout, and their bounds place the touch
            // events below.
            layout(grid);
            View from = grid.getChildAt(1), to = grid.getChildAt(0);
            // Press 5 pixels inside the second cell, move onto the first cell, and lift there.
            grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from.getLeft() + 5, from.getTop() + 5, 0));
            grid.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to.getLeft() + 5, to.getTop() + 5, 0));
            grid.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to.getLeft() + 5, to.getTop() + 5, 0));
            assertEquals(second, ((UserBookmarkInfo) grid.getAdapter().getItem(0)).getTitle());
            // A fresh view for position 0, which now holds the moved cell, supplies the delete
            // button, and after deleting it the new bookmark leads again.
            grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete).performClick();
            assertEquals("Example", ((UserBookmarkInfo) grid.getAdapter().getItem(0)).getTitle());

            // A second launch with the portal still up must not import the sites again or lose the
            // user's bookmark.
            AppLauncher.launch(null);
            assertPortalSitesOnce();
            assertEquals(1, DatabaseUtils.longForQuery(DatabaseHelper.getInstance(ctx),
                    "select count(*) from user_bookmark where url='http://example.com/'", null));
        } finally {
            AppLauncher.stopPortal();
        }
    }

    @Test
    public void emptyTitleOrAddressIsRefused() {
        UserManagementActivity activity = Robolectric.setupActivity(UserManagementActivity.class);
        // Empty title, then empty address: both attempts leave the dialog open.
        assertTrue(addThroughDialog(activity, "", "http://example.com/").isShowing());
        assertTrue(addThroughDialog(activity, "Example", "").isShowing());
        // The home grid still holds only the configuration cell, and the count preference keeps
        // its default.
        assertEquals(Arrays.asList("导航配置"), titles(BookmarkManager.getInstance(ctx).loadNavigationItems()));
        assertEquals(10, PreferenceHelper.getInt(ctx, "property_name", "net_home_count_default", 10));
    }

    @Test
    public void deletedGridCellMovesToTheSiteListAndBack() {
        // Twelve ordered bookmarks: the grid takes site0..site9 and site10 and site11 go to the
        // site list.
        bookmarks(12, true);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        HistoryGridAdapter adapter = new HistoryGridAdapter(activity,
                BookmarkManager.getInstance(ctx).loadNavigationItems());
        View cell = adapter.getView(1, null, new GridView(activity));
        cell.findViewById(R.id.delete).performClick();

        // Deleting cell 1 (site1) shifts site2 into position 1 of the same adapter.
        assertEquals("site2", ((UserBookmarkInfo) adapter.getItem(1)).getTitle());
        List<String> grid = titles(BookmarkManager.getInstance(ctx).loadNavigationItems());
        assertFalse(grid.contains("site1"));
        assertEquals(10, grid.size()); // nine bookmarks and the configuration cell
        UserManagementActivity list = Robolectric.setupActivity(UserManagementActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.list);
        List<String> sites = shown(rows.getAdapter());
        assertEquals(3, sites.size()); // site1 sorts among site10 and site11
        assertTrue(sites.contains("site1"));

        // the row's add button puts it back on the home grid
        rows.getAdapter().getView(sites.indexOf("site1"), null, rows).findViewById(R.id.add_web).performClick();
        // Adding it back puts site1 first on the grid, not at its old place.
        assertEquals("site1", BookmarkManager.getInstance(ctx).loadNavigationItems().get(0).getTitle());
    }

    private static void layout(View view) {
        // Exact 480 by 800 specs give the view and its children real bounds without a window.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** Touches a row's drag handle, moves onto another row (and dx sideways) and lets go, as a finger would. */
    private static void drag(ListView list, int from, int to, int dx) {
        layout(list);
        View row = list.getChildAt(from);
        View handle = row.findViewById(R.id.drag_handle);
        // x is the handle's horizontal centre; y adds the handle's top within its parent to the
        // row's top, giving the handle's centre in list coordinates.
        int x = handle.getLeft() + handle.getWidth() / 2;
        int y = row.getTop() + handle.getTop() + handle.getHeight() / 2;
        View target = list.getChildAt(to);
        // Aim for the middle of the target row, with dx added only to x so a wide dx reads as a
        // sideways swipe.
        int ty = target.getTop() + target.getHeight() / 2;
        // Event times 0, 10 and 20 keep the down, move and up in order.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, ty, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, ty, 0));
    }

    @Test
    public void dragSortOrderIsSavedAndReadBack() {
        // Fourteen bookmarks all at selfsort 0, read by group: 2 holds the home grid's ten, and 0
        // holds the list's four.
        bookmarks(14, false); // the list holds the four after the home grid's ten, all on one selfsort
        List<String> home = titles(DataManager.getInstance(ctx).getByGroup(2));
        ActivityController<NetUserManagementActivity> controller =
                Robolectric.buildActivity(NetUserManagementActivity.class).setup();
        DragListFragment fragment = (DragListFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.test_bed);
        ListView list = fragment.getListView();
        List<String> rows = shown(list.getAdapter());
        assertEquals(4, rows.size());

        drag(list, 0, 2, 0);
        // Traced with rows r0 r1 r2 r3: moving 0 to 2 gives r1 r2 r0 r3, then moving 3 to 0 gives
        // r3 r1 r2 r0, the order expected below.
        drag(list, 3, 0, 0);

        List<String> moved = Arrays.asList(rows.get(3), rows.get(1), rows.get(2), rows.get(0));
        assertEquals(moved, shown(list.getAdapter()));
        // The new order is saved to group 0, and the home group's order is untouched.
        assertEquals(moved, titles(DataManager.getInstance(ctx).getByGroup(0)));
        assertEquals(home, titles(DataManager.getInstance(ctx).getByGroup(2)));
        // a sideways swipe past half the width removes the row
        drag(list, 0, 0, 300);
        moved = moved.subList(1, 4);
        assertEquals(moved, shown(list.getAdapter()));
        // The home grid still has ten bookmarks besides its configuration cell, so the removed row
        // did not move onto it.
        assertEquals(10, BookmarkManager.getInstance(ctx).loadNavigationItems().size() - 1);
        NetUserManagementActivity again = Robolectric.setupActivity(NetUserManagementActivity.class);
        DragListFragment reopened = (DragListFragment) again.getSupportFragmentManager()
                .findFragmentById(R.id.test_bed);
        // A newly opened screen reads the saved three rows in the same order.
        assertEquals(moved, shown(reopened.getListView().getAdapter()));
        // a recreated screen (turned) shows its one list, not a second on top
        controller.recreate();
        // After recreate the container must hold one list; a fragment added again on top would
        // make two children.
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.test_bed)).getChildCount());
    }

    @Test
    public void mostVisitedByCountAndDeleteMode() {
        visit("http://a.com/", "A", 1);
        visit("http://b.com/", "B", 3);
        visit("http://c.com/", "C", 2);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        MostBrowseFragment fragment = new MostBrowseFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        GridView grid = (GridView) fragment.getView().findViewById(R.id.gridview);
        layout(grid);
        // Visits A 1, B 3 and C 2 give the order B, C, A by descending count.
        assertEquals(Arrays.asList("B", "C", "A"), shown(grid.getAdapter()));

        // A long press shows the cell's close mark; back leaves delete mode once.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        View close = grid.getChildAt(0).findViewById(R.id.imageView_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        // cancelDeleteMode returns true only when it left delete mode, so the second call, with
        // none active, returns false.
        assertTrue(fragment.cancelDeleteMode());
        assertEquals(View.GONE, close.getVisibility());
        assertFalse(fragment.cancelDeleteMode());

        // Deleting removes the cell and the page's history; a reload keeps it gone.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        // Long press then the close mark on position 1 deletes C.
        grid.getChildAt(1).findViewById(R.id.imageView_close).performClick();
        assertEquals(Arrays.asList("B", "A"), shown(grid.getAdapter()));
        // Reloading from the store shows the delete was saved.
        fragment.loadItems();
        assertEquals(Arrays.asList("B", "A"), shown(grid.getAdapter()));
        // Deleting the cell also removed C's history, so its count is 0.
        assertEquals(0, HistoryDao.getVisitCount("http://c.com/"));
    }

    @Test
    public void deleteByUrlWithoutAUrlKeepsTheHistory() {
        visit("http://a.com/", "A", 2);
        // A null URL matches nothing, so both recorded visits remain.
        HistoryDao.deleteByUrl(null);
        assertEquals(2, HistoryDao.getVisitCount("http://a.com/"));
    }

    @Test
    public void firstRunShortcutOpensTheScreenAndATappedSite() throws Exception {
        AppLauncher.startPortal();
        try {
            String base = AppLauncher.startPageServer();
            // Ten pages on the local page server with 10 down to 1 visits, so s0 ranks first and
            // s2 third.
            for (int i = 0; i < 10; i++) {
                visit(base + "s" + i + ".html", "S" + i, 10 - i);
            }
            AppLauncher.launch(null);
            Intent install = null;
            for (Intent sent : shadowOf(ctx).getBroadcastIntents()) {
                if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                    // The last INSTALL_SHORTCUT broadcast is kept if more than one was sent.
                    install = sent;
                }
            }
            Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            // The shortcut's intent must resolve through the package manager to
            // MostVisitedShortCutActivity.
            assertEquals(MostVisitedShortCutActivity.class.getName(),
                    ctx.getPackageManager().resolveActivity(shortcut, 0).activityInfo.name);

            MostVisitedShortCutActivity screen = Robolectric.buildActivity(
                    MostVisitedShortCutActivity.class, shortcut).setup().get();
            GridView grid = (GridView) screen.findViewById(R.id.mostVisitedGirdView);
            // Of the ten visited pages, only eight cells are shown.
            assertEquals(8, grid.getAdapter().getCount());
            // Position 2 is the third most visited page, s2.html with 8 visits.
            grid.performItemClick(null, 2, 2);
            Intent started = shadowOf(screen).getNextStartedActivity();
            assertEquals(NavigationActivity.class.getName(), started.getComponent().getClassName());
            Activity browser = Robolectric.buildActivity(NavigationActivity.class, started).setup().get();
            AppLauncher.settle(browser, 500, () -> true);
            List<WebView> pages = AppLauncher.webViews(browser.findViewById(R.id.frameLayout));
            // The last WebView in the frame is the one just opened, and it must have loaded the
            // tapped page.
            assertEquals(base + "s2.html", shadowOf(pages.get(pages.size() - 1)).getLastLoadedUrl());

            // Tapping the screen's llt_mostvisitedshortcut view finishes it.
            screen.findViewById(R.id.llt_mostvisitedshortcut).performClick();
            assertTrue(screen.isFinishing());
        } finally {
            AppLauncher.stopPortal();
        }
    }
}
