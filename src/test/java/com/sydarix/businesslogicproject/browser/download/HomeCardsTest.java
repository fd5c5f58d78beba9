/*
 * Robolectric tests of the home screen's cards. setUp starts the portal server, launches the home
 * activity and waits until the card title 热门小说 is among the screen's texts; tearDown sets
 * RecommendFragment.isStopped and stops the portal. The first test checks that card titles and
 * their rows appear in a fixed order in AppLauncher.texts, and that tapping a row loads its URL in
 * the newest WebView. The second test drives CardManagementActivity through a hide and a drag,
 * checks what BrowserDao stored, and hands the result back so the home screen redraws.
 */
package com.sydarix.businesslogicproject.browser.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.AppLauncher;
import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.activity.CardManagementActivity;
import com.sydarix.businesslogicproject.browser.bean.BookmarkItem;
import com.sydarix.businesslogicproject.browser.dao.BrowserDao;
import com.sydarix.businesslogicproject.browser.myview.DragSortListView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** J10 home cards and card management, from the card_sequence / card_module rows of the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeCardsTest {
    /**
     * The launched home activity, set anew in setUp for each test and read by the helpers and both
     * tests.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        AppLauncher.startPortal();
        home = AppLauncher.launch(null);
        // The tests start only once the card data has arrived and the first card title is on
        // screen.
        AppLauncher.settle(home, 500, () -> AppLauncher.texts(home).contains("热门小说"));
    }

    @After
    public void tearDown() {
        RecommendFragment.isStopped = true;
        AppLauncher.stopPortal();
    }

    /**
     * Depth-first search that checks a view before its children, and children in index order. It
     * returns the first TextView that is shown and whose text matches exactly, or null when none
     * does.
     */
    private static TextView text(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Position of the text in the screen's text list, or -1 when it is absent. Comparing two
     * positions gives their order on screen.
     */
    private int at(String text) {
        return AppLauncher.texts(home).indexOf(text);
    }

    @Test
    public void cardsShowTheirRowsInOrderAndAClickOpensTheUrl() throws Exception {
        // The >= 0 check is needed because a missing title gives -1, and -1 would pass every "<"
        // comparison.
        assertTrue(at("热门小说") >= 0 && at("热门小说") < at("热门应用"));
        assertTrue(at("热门应用") < at("今日资讯") && at("今日资讯") < at("精彩图片") && at("精彩图片") < at("生活服务"));
        assertTrue(at("热门小说") < at("三体") && at("热门应用") < at("微信") && at("生活服务") < at("出行"));

        ((View) text(home.getWindow().getDecorView(), "三体").getParent()).performClick();
        AppLauncher.settle(home, 300, () -> true);
        // The newest page is the last WebView in the list, so its last loaded URL is the one the
        // click opened.
        List<WebView> pages = AppLauncher.webViews(home.findViewById(R.id.frameLayout));
        assertEquals("http://book.example.com/1003", shadowOf(pages.get(pages.size() - 1)).getLastLoadedUrl());
    }

    @Test
    public void hidingAndMovingACardIsSavedAndTheHomeFollows() throws Exception {
        text(home.getWindow().getDecorView(), "卡片管理").performClick();
        // Robolectric records the intent instead of starting the activity, so the test builds
        // CardManagementActivity itself from that same intent.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CardManagementActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity manager = Robolectric.buildActivity(CardManagementActivity.class, started.intent).setup().get();
        // a recreated screen (turned) shows its one list, not a second on top
        Activity turned = Robolectric.buildActivity(CardManagementActivity.class, started.intent).setup().recreate().get();
        assertEquals(1, ((ViewGroup) turned.findViewById(R.id.card)).getChildCount());
        // The manager needs a layout pass so that the list rows have the sizes and positions used
        // for the drag coordinates below.
        AppLauncher.layout(manager);
        DragSortListView list = manager.findViewById(android.R.id.list);

        // a tap hides 热门应用; a drag moves 生活服务 (row 5) to the top
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The drag picks up row 5 one pixel below its top edge. It then moves to y = 1, inside the
        // top row, and drops there on ACTION_UP.
        View from = list.getChildAt(5);
        assertTrue(list.startDrag(5, from.getWidth() / 2, from.getTop() + 1));
        long now = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, from.getWidth() / 2, 1, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, from.getWidth() / 2, 1, 0));

        // The cards are read back from the DAO rather than from the list, which shows that the
        // change was stored.
        List<BookmarkItem> cards = BrowserDao.getCards(manager);
        // After the drag, the card with module type 14 leads and the card with module type 0 is
        // second.
        assertEquals(14, cards.get(0).getModuleType());
        assertEquals(0, cards.get(1).getModuleType());
        // Only the card with module type 2, the one hidden by the tap on row 1, has display state
        // 0. Every other card keeps 1.
        for (BookmarkItem card : cards) {
            assertEquals(card.getModuleType() == 2 ? 0 : 1, card.getDisplayState());
        }

        // txtOperation finishes the manager. Robolectric does not deliver the result by itself, so
        // receiveResult passes the manager's result code to home.
        manager.findViewById(R.id.txtOperation).performClick();
        assertTrue(manager.isFinishing());
        shadowOf(home).receiveResult(started.intent, shadowOf(manager).getResultCode(), null);
        // Waits until 热门应用 has left the redrawn home screen.
        AppLauncher.settle(home, 500, () -> at("热门应用") < 0);
        assertFalse(AppLauncher.texts(home).contains("热门应用"));
        assertTrue(at("生活服务") >= 0 && at("生活服务") < at("热门小说"));
    }
}
