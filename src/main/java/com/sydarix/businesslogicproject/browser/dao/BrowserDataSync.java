/*
 * Mirrors navigation data from a SOAP portal service into local SQLite tables, and also fetches an
 * app ranking list and posts click counts. Most sync methods read a local high-water mark (the
 * newest releasedate, overall or per card type), send it as JSON through SoapClient, and treat the
 * reply as a success only when slot 1 is "1", parsing slot 2 as a JSON array of rows. In most
 * methods an actiontype of "0" upserts a row by id and "1" deletes or flags it. The methods share
 * the DatabaseHelper singleton and PreferenceHelper flags such as naviUpdate, navi_update_time and
 * web_site_default. Each public method catches its own exceptions, so a failed sync just ends
 * early and never reaches the caller.
 */
package com.sydarix.businesslogicproject.browser.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.bean.AppInfo;
import com.sydarix.businesslogicproject.browser.bean.UserBookmarkInfo;
import com.sydarix.businesslogicproject.browser.db.DatabaseHelper;
import com.sydarix.common.CommonUtils;
import com.sydarix.common.PreferenceHelper;
import com.sydarix.common.SoapClient;
import com.sydarix.common.net.ConnectionException;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BrowserDataSync {
	private static String defaultText="";
	private static String defaultValue="";

	/**
	 * Resolved on every call, so a changed property applies to the next sync; a property set to an
	 * empty string makes this throw, and each caller's catch then skips its sync.
	 */
	private static String getServiceUrl() throws Exception {
		// The system property portal.url points the app at another server, e.g. the stand-in on 127.0.0.1.
		String url = System.getProperty("portal.url", "http://portal.example:4559/portalServer/services/PortalService");
		System.out.println("service:"+url);
		if (TextUtils.isEmpty(url)) {
			throw new Exception("访问接口失败，未设置后台地址！");
		} else {
			return url;
		}
	}

	/**
	 * The check is on a non-empty literal, so this returns that namespace and does not throw.
	 */
	private static String getNamespaceUrl() throws Exception {
		if (TextUtils.isEmpty("http://service.example")) {
			throw new Exception("访问接口失败，未设置命名空间！");
		} else {
			return "http://service.example";
		}
	}

	/**
	 * 同步卡片模块
	 */
	public static void syncCardModules(final Context context) {
		// Sends one record per card type, 0 through 18, then applies the returned rows to the card
		// tables and finally stores the newest date seen per type, which the next call reads back
		// in this loop.
		try {
			JSONObject param = new JSONObject();
			JSONObject obj;
			JSONArray jsonArray = new JSONArray();

			// 读取每种卡片类型本地的最后更新时间
			for (int i = 0; i < 19; i++) {
				// Stays empty when the type has no row or a null date, so on a fresh install all
				// 19 records go out with a blank lastupdatetime.
				String locupdTime = "";
				String sql = "select releasedate from " + DatabaseHelper.cardUpdateTimeTable + " where card_type=" + i;
				Cursor cursor = null;
				try {
					// A failing read is caught per type, so that type still sends a record, with a
					// blank time.
					cursor = DatabaseHelper.getInstance(context).rawQuery(sql, null);
					if (cursor.moveToNext()) {
						locupdTime = cursor.getString(0);
					}
					if (locupdTime == null)
						locupdTime = "";
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null)
						cursor.close();
				}
				obj = new JSONObject();
				obj.put("updatetype", i);
				obj.put("lastupdatetime", locupdTime);
				// Every type asks for the same page size of 20.
				obj.put("pagecount", 20);
				jsonArray.put(obj);
			}
			param.put("record", jsonArray);
			param.put("platform", 1);

			// The constructor takes the namespace first and the endpoint second; each helper can
			// throw, which ends the sync before any request.
			SoapClient soapClient = new SoapClient(getNamespaceUrl(), getServiceUrl());
			String[] soapresult = soapClient.invoke(context, "NavCardModuleAction", "getCardModuleData", param.toString());
			// Only status "1" in slot 1 counts as success; a null payload in slot 2 returns before
			// any table or preference is touched.
			if (soapresult != null && soapresult[1].equals("1")) {
				if (soapresult[2] == null) {
					return;
				}
				jsonArray = new JSONArray(soapresult[2]);
				JSONObject jsonObject;
				// The flags are set before any row is applied, so they stay set even if a later
				// row fails to parse.
				if (jsonArray.length() > 0) {
					PreferenceHelper.putBoolean(context, "property_name", "naviUpdate", true);
					PreferenceHelper.putLong(context, "property_name", "navi_update_time", System.currentTimeMillis());
				}
				// 每种卡片类型收到的最新发布时间
				Map<Integer, String> dateMap = new HashMap<Integer, String>();

				// Each row is written at once, so a JSON error partway keeps the rows before it
				// and skips the final date bookkeeping.
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					String actiontype = jsonObject.getString("actiontype");
					int id = jsonObject.getInt("id");
					int mtype = jsonObject.getInt("mtype");

					String releasedate = jsonObject.getString("releasedate");
					// Dates are compared as strings, so the order is lexicographic: "9" beats
					// "10". Rows of any actiontype, deletions included, count towards the type's
					// newest date.
					if (dateMap.containsKey(mtype)) {
						if (dateMap.get(mtype).compareTo(releasedate) < 0) {
							dateMap.put(mtype, releasedate);
						}
					} else {
						dateMap.put(mtype, releasedate);
					}

					// Only one of the two is filled: mtype 17 uses limitValues and the limit
					// table, and every other mtype uses values and the card table.
					ContentValues values = new ContentValues();
					ContentValues limitValues = new ContentValues();
					if (mtype == 17) {
						limitValues.put("name", jsonObject.getString("name"));
						// subtitle 以 | 分隔多个字段，保留末尾空字段，缺少的字段为空
						String subtitle_temp = jsonObject.getString("subtitle");
						// For "a|b|" the split gives "a", "b", ""; copyOf pads indexes 3 to 16
						// with null, which ContentValues writes as SQL NULL, and any pieces past
						// the seventeenth are dropped.
						String[] strs = Arrays.copyOf(subtitle_temp.split("\\|", -1), 17);
						limitValues.put("activity_starttime", strs[0]);
						limitValues.put("activity_endtime", strs[1]);
						limitValues.put("activity_code", strs[2]);
						limitValues.put("activity_name", strs[3]);
						limitValues.put("event_details_id", strs[4]);
						limitValues.put("event_show_date", strs[5]);
						limitValues.put("event_create_time", strs[6]);
						limitValues.put("product_information_id", strs[7]);
						limitValues.put("product_source", strs[8]);
						limitValues.put("product_id_code", strs[9]);
						limitValues.put("verify_status", strs[10]);
						limitValues.put("product_code_reserve", strs[11]);
						limitValues.put("product_description", strs[12]);
						limitValues.put("remark", strs[13]);
						limitValues.put("product_original_price", strs[14]);
						limitValues.put("product_current_price", strs[15]);
						limitValues.put("product_popularity", strs[16]);

						// From here the columns match the plain card branch, so a change to one
						// branch's shared columns usually belongs in both.
						limitValues.put("linkurl", jsonObject.getString("linkurl"));
						limitValues.put("imageurl", jsonObject.getString("imageurl"));
						limitValues.put("releasedate", releasedate);
						limitValues.put("mtype", mtype);
						limitValues.put("viewtype", jsonObject.getInt("viewtype"));
						limitValues.put("viewstate", jsonObject.getInt("viewstate"));
						limitValues.put("sequence", jsonObject.getInt("sequence"));
						limitValues.put("isapp", jsonObject.getInt("isapp"));
						limitValues.put("downnum", jsonObject.getInt("downnum"));
					} else {
						values.put("name", jsonObject.getString("name"));
						values.put("subtitle", jsonObject.getString("subtitle"));
						values.put("linkurl", jsonObject.getString("linkurl"));
						values.put("imageurl", jsonObject.getString("imageurl"));
						values.put("releasedate", releasedate);
						values.put("mtype", mtype);
						values.put("viewtype", jsonObject.getInt("viewtype"));
						values.put("viewstate", jsonObject.getInt("viewstate"));
						values.put("sequence", jsonObject.getInt("sequence"));
						values.put("isapp", jsonObject.getInt("isapp"));
						values.put("downnum", jsonObject.getInt("downnum"));
					}
					// Any actiontype other than "0" or "1" leaves the tables unchanged, though its
					// date was already counted above.
					if ("0".equals(actiontype)) {
						Cursor cursor = null;
						try {
							if (mtype == 17) {
								// Only the row count of this lookup is used, to choose between
								// update and insert.
								cursor = DatabaseHelper.getInstance(context).query(DatabaseHelper.cardModuleLimitTable, null, "id =" + id, null,
										null, null, null);
							} else {
								cursor = DatabaseHelper.getInstance(context).query(DatabaseHelper.cardModuleTable, null, "id =" + id, null, null,
										null, null);
							}
							if (mtype == 17) {
								if (cursor.getCount() > 0) {
									DatabaseHelper.getInstance(context).update(DatabaseHelper.cardModuleLimitTable, limitValues, "id =" + id, null);
								} else {
									// The id goes into the values only for an insert; an update
									// matches the row through the where clause instead.
									limitValues.put("id", id);
									DatabaseHelper.getInstance(context).insert(DatabaseHelper.cardModuleLimitTable, null, limitValues);
								}
							} else {
								if (cursor.getCount() > 0) {
									DatabaseHelper.getInstance(context).update(DatabaseHelper.cardModuleTable, values, "id =" + id, null);
								} else {
									values.put("id", id);
									DatabaseHelper.getInstance(context).insert(DatabaseHelper.cardModuleTable, null, values);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (mtype == 17) {
								if (cursor != null)
									cursor.close();
							} else {
								if (cursor != null)
									cursor.close();
							}
						}

					} else if ("1".equals(actiontype)) {
						if (mtype == 17) {
							// Card deletions remove the row outright, unlike websites and
							// hotwords, which keep a flagged row.
							DatabaseHelper.getInstance(context).delete(DatabaseHelper.cardModuleLimitTable, "id =" + id, null);
						} else {
							DatabaseHelper.getInstance(context).delete(DatabaseHelper.cardModuleTable, "id =" + id, null);
						}
					}
				}
				// Runs after every row is applied, so the per-type dates advance only when the
				// whole response was processed.
				Iterator it = dateMap.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					String sql = "select releasedate from " + DatabaseHelper.cardUpdateTimeTable + " where card_type=" + entry.getKey();
					Cursor cursor = null;
					try {
						cursor = DatabaseHelper.getInstance(context).rawQuery(sql, null);
						ContentValues values = new ContentValues();
						// The stored date is replaced by the newest one in this response for that
						// type, with no comparison against the date already stored.
						values.put("releasedate", (String) entry.getValue());
						if (cursor.getCount() > 0) {
							DatabaseHelper.getInstance(context).update(DatabaseHelper.cardUpdateTimeTable, values, "card_type="+entry.getKey(), null);
						} else {
							// card_type is added only on insert, since the update already selects
							// the row by it.
							values.put("card_type", (Integer)entry.getKey());
							DatabaseHelper.getInstance(context).insert(DatabaseHelper.cardUpdateTimeTable, null, values);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (cursor != null)
							cursor.close();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (ConnectionException e) {
			e.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 刷新应用排行列表
	 */
	public static void refreshAppList(final Context context, int pageindex, int pagesize) {
		try {
			// The phone number comes from the preference file named by the netmonitor string
			// resource, defaulting to empty.
			String usertel = PreferenceHelper.getString(context, context.getResources()
					.getString(R.string.netmonitor), "phoneNum", "");
			JSONObject obj = new JSONObject();
			obj.put("lastupdatetime", "");
			obj.put("usertel", usertel);
			// The request window is the literal 0 to 10; pageindex and pagesize are not part of
			// this request.
			obj.put("beginindex", 0);
			obj.put("endindex", 10);
			SoapClient sc = new SoapClient(getNamespaceUrl(), getServiceUrl());
			String[] soapresult = sc.invoke(context, "AppRankListAction",
					"getAppList", obj.toString());
			if (soapresult != null && soapresult[1].equals("1")) {
				if (soapresult[2] == null)
					return;
				JSONArray jsonarray = new JSONArray(soapresult[2]);
				// The whole ranking table is cleared only after a successful reply, then refilled;
				// a JSON error midway leaves just the rows inserted before it.
				DatabaseHelper.getInstance(context).delete(
						DatabaseHelper.appRankTable, null, null);
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonobj = jsonarray.getJSONObject(i);
					ContentValues values = new ContentValues();
					// Every field is stored as a string here, including id, sequence and
					// installnum.
					values.put("id", jsonobj.getString("id"));
					values.put("sequence", jsonobj.getString("sequence"));
					values.put("installnum", jsonobj.getString("installnum"));

					values.put("appname", jsonobj.getString("appname"));
					values.put("imageurl", jsonobj.getString("imageurl"));
					values.put("downurl", jsonobj.getString("downurl"));
					values.put("packagename", jsonobj.getString("packagename"));

					values.put("lastversioncode",
							jsonobj.getString("lastversioncode"));
					values.put("releasedate", jsonobj.getString("releasedate"));

					String id = jsonobj.getString("id");

					DatabaseHelper.getInstance(context).insert(
							DatabaseHelper.appRankTable, null, values);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (ConnectionException e) {
			e.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}
	/**
	 * 增加点击量
	 */
	public static void addHeat(final Context context,int even_id,String pro_id){
		// For pro_id "12" the request carries 12; a non-numeric pro_id throws
		// NumberFormatException before any request is sent, and the catch only prints it. The
		// reply from invoke is ignored.
		try{
			JSONObject obj = new JSONObject();
			obj.put("even_id",even_id);
			obj.put("pro_id",Integer.parseInt(pro_id));
			System.out.println("even_id:"+even_id+"pro_id:"+Integer.parseInt(pro_id));
			SoapClient sc = new SoapClient(getNamespaceUrl(), getServiceUrl());
			sc.invoke(context, "NavCardModuleAction",
					"addHeats", obj.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Never returns null: a failed call, a non-success status or a null payload gives an empty
	 * list, and a JSON error partway returns the entries built so far.
	 */
	public static ArrayList<AppInfo> fetchAppList(final Context context, int pageindex, int pagesize) {
		ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>();
		try {
			String usertel = PreferenceHelper.getString(context, context.getResources()
					.getString(R.string.netmonitor), "phoneNum", "");
			JSONObject obj = new JSONObject();
			obj.put("lastupdatetime", "");
			obj.put("usertel", usertel);
			// The paging arguments are passed through unchanged as beginindex and endindex.
			obj.put("beginindex", pageindex);
			obj.put("endindex", pagesize);
			SoapClient sc = new SoapClient(getNamespaceUrl(), getServiceUrl());
			String[] soapresult = sc.invoke(context, "AppRankListAction",
					"getAppList", obj.toString());
			if (soapresult != null && soapresult[1].equals("1")) {
				if (soapresult[2] == null)
					return appInfos;

				JSONArray jsonarray = new JSONArray(soapresult[2]);
				for (int i = 0; i < jsonarray.length(); i++) {
					AppInfo appInfo = new AppInfo();
					JSONObject jsonobj = jsonarray.getJSONObject(i);
					// id and installnum are read as ints here, so a non-numeric value throws and
					// the list ends at the previous entry; sequence is not read at all.
					appInfo.setId(jsonobj.getInt("id"));
					appInfo.setInstallNum(jsonobj.getInt("installnum"));
					appInfo.setAppName(jsonobj.getString("appname"));
					appInfo.setImageUrl(jsonobj.getString("imageurl"));
					appInfo.setDownUrl(jsonobj.getString("downurl"));
					appInfo.setPackageName(jsonobj.getString("packagename"));
					appInfo.setLastVersionCode(jsonobj.getString("lastversioncode"));
					appInfo.setReleaseDate(jsonobj.getString("releasedate"));

					appInfos.add(appInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (ConnectionException e) {
			e.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		return appInfos;
	}


	/**
	 * 同步网址列表
	 */
	public static void syncWebsites(final Context context) {
		// This cursor is opened only on the incremental path and is closed in the outer finally.
		Cursor cursor = null;
		try {
			// 记录的版本与当前版本不一致时，重新拉取全部网址
			boolean isDefault=false;
			// A missing preference reads as empty, which differs from any non-empty version name,
			// so the first run after an install or update takes the full-reload path.
			String versionName = PreferenceHelper.getString(context, "net_config", "version_name", "");
			if(!CommonUtils.getVersionName(context).equals(versionName))
			{
			   isDefault=true;
			}
			String updateTime = "";
			// On a full reload updateTime stays blank; otherwise it is the newest releasedate
			// already stored, or blank when the table is empty.
			if(!isDefault) {
				String sql = "select max(releasedate) from " + DatabaseHelper.webSiteTable;
				cursor = DatabaseHelper.getInstance(context).rawQuery(sql, null);
				if (cursor.moveToNext()) {
					updateTime = cursor.getString(0);
				}
				if (updateTime == null) {
					updateTime = "";
				}
			}
			JSONObject obj = new JSONObject();
			obj.put("lastupdatetime", updateTime);
			obj.put("platform", "1");

			SoapClient sc = new SoapClient(getNamespaceUrl(), getServiceUrl());
			String[] soapresult = sc.invoke(context, "WebsiteListAction", "getweblist", obj.toString());
			if (soapresult != null && soapresult[1].equals("1")) {
				if (soapresult[2] == null)
					return;

				// The wipe happens only after a successful reply, so a failed call keeps the old
				// data and the old version name, and the next call tries the full reload again.
				if(isDefault) {
					DatabaseHelper.getInstance(context).delete(DatabaseHelper.webSiteTable, null, null);
					DatabaseHelper.getInstance(context).delete(DatabaseHelper.userBookmarkTable, null, null);
					// Both paths leave web_site_default at 2; a stored value of 1 asks for the
					// same wipe on the next incremental sync.
					PreferenceHelper.putInt(context, "property_name", "web_site_default",2);
					PreferenceHelper.putString(context, "net_config", "version_name", CommonUtils.getVersionName(context));
				}
				else {
					// An absent value reads as 0, which takes no wipe.
					int siteDefaultState = PreferenceHelper.getInt(context, "property_name", "web_site_default",0);
					if (siteDefaultState == 1) {
						DatabaseHelper.getInstance(context).delete(DatabaseHelper.webSiteTable, null, null);
						DatabaseHelper.getInstance(context).delete(DatabaseHelper.userBookmarkTable, null, null);
						PreferenceHelper.putInt(context, "property_name", "web_site_default",2);
					}
				}
				JSONArray jsonarray = new JSONArray(soapresult[2]);
				JSONObject jsonobj;
				if (jsonarray.length() > 0) {
					PreferenceHelper.putBoolean(context, "property_name", "naviUpdate", true);
					PreferenceHelper.putLong(context, "property_name", "navi_update_time", System.currentTimeMillis());
				}

				for (int i = 0; i < jsonarray.length(); i++) {
					jsonobj = jsonarray.getJSONObject(i);
					int id = jsonobj.getInt("id");
					String type = jsonobj.getString("type");
					String actiontype = jsonobj.getString("actiontype");
					// Rows whose parent_id is not "0" and whose type is "1" are also mirrored into
					// the user bookmarks through DataManager; every row, these included, is still
					// written to the website table below.
					if (!("0".equals(jsonobj.getString("parent_id")))
							&& "1".equals(type)) {
						UserBookmarkInfo bookmarkInfo = new UserBookmarkInfo();
						bookmarkInfo.setId(id);
						bookmarkInfo.setTitle(jsonobj.getString("title"));
						bookmarkInfo.setImageUrl(jsonobj.getString("image"));
						bookmarkInfo.setUrl(jsonobj.getString("url"));
						bookmarkInfo.setIndex(jsonobj.getInt("index"));
						if ("0".equals(actiontype)) {
							Cursor rowCursor = null;
							try {
								rowCursor = DatabaseHelper.getInstance(context).query(
										DatabaseHelper.userBookmarkTable, null,
										"id =" + id, null, null, null, null);
								// Existence is checked directly on the bookmark table, but the
								// write itself goes through DataManager.
								if (rowCursor.getCount() > 0) {
									DataManager.getInstance(context).update(
											bookmarkInfo);
								} else {
									DataManager.getInstance(context).insert(
											bookmarkInfo);
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								if (rowCursor != null) {
									rowCursor.close();
								}
							}
						} else if ("1".equals(actiontype)) {
							// A removed bookmark is flagged through setDelete(1) and updated, not
							// deleted, so its row stays.
							bookmarkInfo.setDelete(1);
							DataManager.getInstance(context).update(bookmarkInfo);
						}
					}
					ContentValues values = new ContentValues();
					values.put("type", jsonobj.getString("type"));
					values.put("title", jsonobj.getString("title"));
					values.put("image", jsonobj.getString("image"));
					values.put("tips", jsonobj.getString("tips"));
					values.put("url", jsonobj.getString("url"));
					values.put("hotlevel", jsonobj.getString("hotlevel"));
					values.put("expand", jsonobj.getString("expand"));
					values.put("parent_id", jsonobj.getString("parent_id"));
					values.put("level", jsonobj.getString("level"));
					// The JSON "index" field is stored in the indexsort column.
					values.put("indexsort", jsonobj.getString("index"));
					values.put("releasedate", jsonobj.getString("releasedate"));

					Cursor rowCursor = null;
					try {
						rowCursor = DatabaseHelper.getInstance(context).query(
								DatabaseHelper.webSiteTable, null, "id =" + id,
								null, null, null, null);
						// isdelete receives actiontype as it is, so "1" flags the row, "0" clears
						// the flag, and this loop never removes a website row.
						values.put("isdelete", actiontype);
						if (rowCursor.getCount() > 0) {
							DatabaseHelper.getInstance(context).update(DatabaseHelper.webSiteTable, values, "id =" + id, null);
						} else {
							// The id is added only for an insert; an update matches by the where
							// clause.
							values.put("id", id);
							DatabaseHelper.getInstance(context).insert(DatabaseHelper.webSiteTable, null, values);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (rowCursor != null) {
							rowCursor.close();
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (ConnectionException e) {
			e.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 同步热词
	 */
	public static void syncHotwords(final Context context) {
		Cursor cursor = null;
		try {
			// On an empty table MAX returns one row holding NULL, so getString gives null and the
			// request goes out with a blank time.
			String sql = "select max(releasedate) from " + DatabaseHelper.hotWordTable;
			cursor = DatabaseHelper.getInstance(context).rawQuery(sql, null);
			String updateTime = "";
			if (cursor.moveToNext()) {
				updateTime = cursor.getString(0);
			}
			if(updateTime == null){
				updateTime = "";
			}
			JSONObject obj = new JSONObject();
			obj.put("lastupdatetime", updateTime);
			obj.put("platform", "1");

			SoapClient sc = new SoapClient(getNamespaceUrl(), getServiceUrl());
			String[] soapresult = sc.invoke(context, "NavhotwordAction","gethotword", obj.toString());
			if (soapresult != null && soapresult[1].equals("1")) {
				JSONArray jsonarray = new JSONArray(soapresult[2]);
				JSONObject jsonobj;
				for (int i = 0; i < jsonarray.length(); i++) {
					jsonobj = jsonarray.getJSONObject(i);

					ContentValues values = new ContentValues();
					values.put("hotword", jsonobj.getString("hotword"));
					values.put("keyinfo", jsonobj.getString("keyinfo"));
					values.put("url", jsonobj.getString("url"));
					values.put("hotlevel", jsonobj.getString("hotlevel"));

					values.put("hottype", jsonobj.getString("hottype"));
					values.put("searchtype", jsonobj.getString("searchtype"));
					values.put("hottypevalue", jsonobj.getString("hottypevalue"));
					values.put("releasedate", jsonobj.getString("releasedate"));

					String actiontype = jsonobj.getString("actiontype");
					String id = jsonobj.getString("id");
					if ("0".equals(actiontype)) {
						Cursor rowCursor = null;
						try {
							// Here the id stays a string and is bound as a selection argument
							// rather than concatenated into the clause.
							rowCursor = DatabaseHelper.getInstance(context).query(
									DatabaseHelper.hotWordTable, null,
									"id =?", new String[]{id}, null, null, null);
							if(rowCursor.getCount()>0){
								DatabaseHelper.getInstance(context).update(
										DatabaseHelper.hotWordTable, values,"id =?", new String[]{id});
							}else {
								// The id is copied into the values only for an insert, matching
								// the other tables' upsert pattern.
								values.put("id", jsonobj.getString("id"));
								DatabaseHelper.getInstance(context).insert(DatabaseHelper.hotWordTable, null, values);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (rowCursor != null) {
								rowCursor.close();
							}
						}
					}else if("1".equals(actiontype)){
						// A deleted hotword keeps its row with isdelete set to 1 and the latest
						// field values; if no row with that id exists, the update changes nothing
						// and nothing is inserted.
						values.put("isdelete", 1);
						DatabaseHelper.getInstance(context).update(DatabaseHelper.hotWordTable, values,"id =?", new String[]{id});
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (ConnectionException e) {
			e.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 同步搜索模式
	 */
	public static void syncSearchModes(final Context context) {
		try {
			String usertel = PreferenceHelper.getString(context, context.getResources()
					.getString(R.string.netmonitor), "phoneNum", "");
			String updatetime = "";
			String sql = "select max(releasedate) from "
					+ DatabaseHelper.searchBarTable;
			Cursor cursor = null;
			// This read has its own catch, so a local failure still sends the request, with a
			// blank update time.
			try {
				cursor = DatabaseHelper.getInstance(context).rawQuery(sql, null);
				if (cursor.moveToNext()) {
					updatetime = cursor.getString(0);
				}
				if (updatetime == null)
					updatetime = "";
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
			JSONObject obj = new JSONObject();
			obj.put("lastupdatetime", updatetime);
			obj.put("usertel", usertel);
			// platform is sent as the number 1 here, whereas syncWebsites and syncHotwords send
			// the string "1".
			obj.put("platform", 1);

			SoapClient sc = new SoapClient(getNamespaceUrl(), getServiceUrl());
			String[] soapresult = sc.invoke(context, "SearchModeAction",
					"getSearchModes", obj.toString());
			if (soapresult != null && soapresult[1].equals("1")) {
				if (soapresult[2] == null)
					return;
				JSONArray jsonarray = new JSONArray(soapresult[2]);
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonobj = jsonarray.getJSONObject(i);
					String actiontype = jsonobj.getString("actiontype");
					ContentValues values = new ContentValues();
					values.put("searchname", jsonobj.getString("searchname"));
					values.put("acoloricon", jsonobj.getString("acoloricon"));
					values.put("multicolour", jsonobj.getString("multicolour"));
					values.put("searchurl", jsonobj.getString("searchurl"));
					values.put("releasedate", jsonobj.getString("releasedate"));
					values.put("type", jsonobj.getInt("type"));
					values.put("sequence", jsonobj.getInt("sequence"));
					values.put("viewstate", jsonobj.getInt("viewstate"));

					int id = jsonobj.getInt("id");
					// The same upsert by id applies as in the card sync: the id is added only when
					// inserting.
					if ("0".equals(actiontype)) {
						Cursor rowCursor = null;
						try {
							rowCursor = DatabaseHelper.getInstance(context).query(
									DatabaseHelper.searchBarTable, null,
									"id =" + id, null, null, null, null);
							if (rowCursor.getCount() > 0) {
								DatabaseHelper.getInstance(context).update(
										DatabaseHelper.searchBarTable, values,
										"id =" + id, null);
							} else {
								values.put("id", id);
								DatabaseHelper.getInstance(context).insert(
										DatabaseHelper.searchBarTable, null,
										values);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (rowCursor != null) {
								rowCursor.close();
							}
						}
					} else if ("1".equals(actiontype)) {
						// Search modes are deleted outright rather than flagged.
						DatabaseHelper.getInstance(context).delete(
								DatabaseHelper.searchBarTable, "id =" + id, null);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (ConnectionException e) {
			e.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	/**
	 * 同步卡片序列，每天只同步一次
	 */
	public static void syncCardSequence(final Context context) {
		try {
			String usertel = PreferenceHelper.getString(context, context.getResources()
					.getString(R.string.netmonitor), "phoneNum", "");
			String lastSyncDate = PreferenceHelper
					.getString(context, "user_data", "card_seq_update_time", "");
			// Runs at most once per currentDate value; the date is saved only after the rows and
			// the cleanup succeed, so a failed attempt is retried on a later call the same day.
			if(CommonUtils.currentDate().equals(lastSyncDate)) return;
			JSONObject obj = new JSONObject();
			obj.put("usertel", usertel);
			obj.put("platform", 1);

			SoapClient sc = new SoapClient(getNamespaceUrl(), getServiceUrl());
			String[] soapresult = sc.invoke(context, "NavCardModuleAction",
					"getCardSequence", obj.toString());
			if (soapresult != null && soapresult[1].equals("1")) {
				if (soapresult[2] == null) {
					return;
				}
				// Collects the returned card ids into a list such as "(3,5,8)" for the cleanup
				// delete below; an empty response gives "()", which SQLite accepts, and every
				// stored card then matches NOT IN and is deleted.
				StringBuilder sb = new StringBuilder();
				sb.append("(");
				try {
					JSONArray jsonarray = new JSONArray(soapresult[2]);
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject jsonobj = jsonarray.getJSONObject(i);
						int cardid = jsonobj.getInt("cardid");
						if(i==0){
							sb.append(cardid);
						}
						else
						sb.append("," + cardid);
						Cursor cursor = null;
						try {
							cursor = DatabaseHelper.getInstance(context).query(
									DatabaseHelper.cardSequenceTable, null,
									"cardid=" + cardid, null, null, null, null);
							ContentValues values = new ContentValues();
							values.put("cardname", jsonobj.getString("cardname"));
							// An existing card gets only its name refreshed; seq is written only
							// when the card is first inserted, so a stored seq survives later
							// syncs.
							if (cursor != null && cursor.getCount() > 0) {
								DatabaseHelper.getInstance(context).update(
										DatabaseHelper.cardSequenceTable,
										values, "cardid=" + cardid, null);
							} else {
								values.put("seq", jsonobj.getString("seq"));
								values.put("cardid", cardid);
								DatabaseHelper.getInstance(context).insert(
										DatabaseHelper.cardSequenceTable, null,
										values);
							}
						} catch (Exception e) {
							// A failure on one card is caught here, and that card's id is already
							// in the list, so its row is not removed by the cleanup.
							e.printStackTrace();
						} finally {
							if (cursor != null) {
								cursor.close();
							}
						}

					}
					sb.append(")");
					// 删除服务端已不存在的卡片
					DatabaseHelper
							.getInstance(context)
							.delete(DatabaseHelper.cardSequenceTable,
									"cardid not in " + sb.toString(), null);
					PreferenceHelper.putString(context, "user_data", "card_seq_update_time"
							, CommonUtils.currentDate());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (ConnectionException e) {
			e.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
