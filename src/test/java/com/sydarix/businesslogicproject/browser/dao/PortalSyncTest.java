/*
 * Runs BrowserDataSync against the local portal server that AppLauncher starts before each test
 * and stops after it, then reads the resulting rows with raw SQL. It covers incremental
 * card-module sync keyed on a stored release time per card type. It also covers a flash-sale card
 * whose pipe-separated subtitle ends in an empty field, and website sync that keeps user-added
 * bookmarks. Finally it checks that once the server stops answering, the stored tables and
 * preferences stay as they were.
 */
package com.sydarix.businesslogicproject.browser.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.sydarix.businesslogicproject.browser.AppLauncher;
import com.sydarix.businesslogicproject.browser.bean.UserBookmarkInfo;
import com.sydarix.businesslogicproject.browser.db.DatabaseHelper;
import com.sydarix.common.PreferenceHelper;
import com.sydarix.portalstub.PortalStubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J12 portal sync: BrowserDataSync through SoapClient against the portal stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class PortalSyncTest {
	private Context context;
	private SQLiteDatabase db;

	@Before
	public void setUp() throws Exception {
		AppLauncher.startPortal();
		context = RuntimeEnvironment.getApplication();
		// The shared helper instance, so the count and text helpers see exactly what the sync
		// wrote.
		db = DatabaseHelper.getInstance(context);
	}

	@After
	public void tearDown() {
		AppLauncher.stopPortal();
	}

	private long count(String sql) {
		return DatabaseUtils.longForQuery(db, sql, null);
	}

	private String text(String sql) {
		return DatabaseUtils.stringForQuery(db, sql, null);
	}

	@Test
	public void cardModulesNewerThanStoredTimeLandAndTimeMovesOn() {
		ContentValues time = new ContentValues();
		time.put("card_type", 0);
		time.put("releasedate", "2026-12-02 00:00:00");
		// A stored time for type 0 limits that type to newer modules; row 1001 exists locally to
		// show that an older row is left alone.
		db.insert(DatabaseHelper.cardUpdateTimeTable, null, time);
		ContentValues old = new ContentValues();
		old.put("id", 1001);
		old.put("mtype", 0);
		old.put("name", "stored");
		db.insert(DatabaseHelper.cardModuleTable, null, old);

		BrowserDataSync.syncCardModules(context);

		// type 0: 1002 and 1003 are newer than the stored time, 1004 is a deletion; 1001 is not sent again
		assertEquals("stored", text("select name from card_module where id=1001"));
		assertEquals(3, count("select count(*) from card_module where mtype=0"));
		assertEquals("三体", text("select name from card_module where id=1003"));
		// The stored time for type 0 advances to the newest release date among the modules just
		// received.
		assertEquals("2026-12-12 08:00:00", text("select releasedate from card_update_time where card_type=0"));
		// types with no stored time get everything; flash-sale rows go to their own table
		assertEquals(3, count("select count(*) from card_module where mtype=2"));
		assertEquals("2026-12-11 09:00:00", text("select releasedate from card_update_time where card_type=2"));
		assertEquals(3, count("select count(*) from card_module_limit"));
		// Flash-sale rows go to card_module_limit, where fields taken from the subtitle, such as
		// the event show date, get their own columns.
		assertEquals("20261216", text("select event_show_date from card_module_limit where id=17001"));
	}

	@Test
	public void flashSaleCardWithAnEmptyLastFieldIsStored() throws Exception {
		File data = File.createTempFile("portal", ".json");
		Files.write(data.toPath(), ("{\"cardModules\":[{\"id\":17009,\"mtype\":17,\"actiontype\":\"0\",\"releasedate\":"
				+ "\"2026-12-09 13:00:00\",\"name\":\"水杯\",\"subtitle\":\"1000|1200|A01|特价|31|20261216|2026-12-08 13:00:00"
				+ "|509|自营|P509|1|R509|水杯|5折|98|49|\",\"linkurl\":\"\",\"imageurl\":\"\",\"viewtype\":0,\"viewstate\":1,"
				+ "\"sequence\":1,\"isapp\":0,\"downnum\":0}]}").getBytes("UTF-8"));
		// The running server is restarted with this one card as its data; portal.data is read
		// during start and cleared once it returns, and the address start returns goes into
		// portal.url for the client.
		PortalStubServer.stop();
		System.setProperty("portal.data", data.getPath());
		System.setProperty("portal.url", PortalStubServer.start(0));
		System.clearProperty("portal.data");

		BrowserDataSync.syncCardModules(context);

		// The subtitle splits into seventeen fields whose last is empty; the sixteenth becomes the
		// current price and the empty one is stored as an empty popularity rather than the row
		// being dropped.
		assertEquals("49", text("select product_current_price from card_module_limit where id=17009"));
		assertEquals("", text("select product_popularity from card_module_limit where id=17009"));
		assertEquals("2026-12-09 13:00:00", text("select releasedate from card_update_time where card_type=17"));
	}

	@Test
	public void websiteSyncKeepsTheUsersOwnBookmarks() {
		BrowserDataSync.syncWebsites(context);
		// A successful website sync sets web_site_default to 2.
		assertEquals(2, PreferenceHelper.getInt(context, "property_name", "web_site_default", 0));
		// server sites of type 1 under a parent become bookmarks; the deleted one (106) does not
		assertEquals(12, count("select count(*) from user_bookmark where del=0"));

		UserBookmarkInfo mine = new UserBookmarkInfo();
		mine.setTitle("My page");
		mine.setUrl("http://my.example.com/");
		DataManager.getInstance(context).insert(mine);
		BrowserDataSync.syncWebsites(context);

		assertEquals(1, count("select count(*) from user_bookmark where title='My page' and del=0"));
		// Thirteen live bookmarks: the twelve from the server plus the user's one, which the
		// second sync neither drops nor duplicates.
		assertEquals(13, count("select count(*) from user_bookmark where del=0"));
		assertEquals(19, count("select count(*) from web_site"));
	}

	@Test
	public void serverThatDoesNotAnswerLeavesStoredData() {
		BrowserDataSync.syncCardModules(context);
		BrowserDataSync.syncWebsites(context);
		BrowserDataSync.refreshAppList(context, 0, 10);
		long cards = count("select count(*) from card_module");
		long sites = count("select count(*) from web_site");
		long marks = count("select count(*) from user_bookmark");
		String cardTime = text("select releasedate from card_update_time where card_type=5");
		// Set to 1 so the final check shows that a failed website sync does not write this flag.
		PreferenceHelper.putInt(context, "property_name", "web_site_default", 1);
		// From here every sync call fails to reach the server.
		PortalStubServer.stop();

		BrowserDataSync.syncCardModules(context);
		BrowserDataSync.syncWebsites(context);
		BrowserDataSync.refreshAppList(context, 0, 10);
		BrowserDataSync.syncCardSequence(context);
		BrowserDataSync.syncHotwords(context);
		BrowserDataSync.syncSearchModes(context);

		assertEquals(cards, count("select count(*) from card_module"));
		assertEquals(sites, count("select count(*) from web_site"));
		assertEquals(marks, count("select count(*) from user_bookmark"));
		// The app list fetched above with size 10 keeps its ten rows.
		assertEquals(10, count("select count(*) from app_rank"));
		assertEquals(cardTime, text("select releasedate from card_update_time where card_type=5"));
		assertEquals(1, PreferenceHelper.getInt(context, "property_name", "web_site_default", 0));
		assertEquals(0, count("select count(*) from card_sequence"));
		// Card sequence was never received, so its table stays empty and no update time is written
		// to preferences.
		assertNull(PreferenceHelper.getString(context, "user_data", "card_seq_update_time", null));
	}
}
