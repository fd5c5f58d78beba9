/*
 * Builds the history list from HistoryDao's top sites, merged with saved websites read from
 * webSiteTable. A website that matches a history entry by domain gives that entry its image as
 * logo, and an unmatched website is appended as a new entry with count 0. The received list itself
 * is edited, kept in histories and returned.
 */
package com.sydarix.businesslogicproject.browser.store;

import android.content.Context;
import android.database.Cursor;

import com.sydarix.businesslogicproject.browser.bean.NetHistoryInfo;
import com.sydarix.businesslogicproject.browser.dao.HistoryDao;
import com.sydarix.businesslogicproject.browser.db.DatabaseHelper;
import com.sydarix.common.UrlUtils;

import java.util.ArrayList;

public final class HistoryManager {

    private static HistoryManager instance = null;
    private Context context;
    private ArrayList<NetHistoryInfo> histories;

    private HistoryManager(Context context) {
        this.context = context;
    }

    public static HistoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryManager(context);
        }
        return instance;
    }

    public final ArrayList<NetHistoryInfo> loadHistories() {
        // The instance returned here is discarded; getTopSites is then called statically with 8.
        HistoryDao.getInstance(context);
        histories = HistoryDao.getTopSites(8);
        return mergeHistories(histories);
    }

    private ArrayList<NetHistoryInfo> mergeHistories(
            ArrayList<NetHistoryInfo> histories) {
        Cursor c = null;
        try {
        	ArrayList<NetHistoryInfo> infoArray = new ArrayList<NetHistoryInfo>();
            // Reads image, url and title of websites with type 1, parent_id 1 and isdelete 0,
            // highest indexsort first, so unmatched sites are appended in that order.
            c = DatabaseHelper.getInstance(context)
                    .query(DatabaseHelper.webSiteTable,
                            new String[]{"image", "url", "title"}, "type=? and parent_id=1 and isdelete=0", new String[]{"1"}, null, null, "indexsort desc");
            String image = "";
            String title = "";
            String url = "";
            String topDomain = "";
            String domainName = "";
            boolean noHisFlag = false;
            while (c.moveToNext()) {
                NetHistoryInfo info = new NetHistoryInfo();
                noHisFlag = true;
                image = c.getString(c.getColumnIndex("image"));
                title = c.getString(c.getColumnIndex("title"));
                url = c.getString(c.getColumnIndex("url"));
                topDomain = UrlUtils.getTopDomainName(url);
                domainName = UrlUtils.getDomainName(url);
                // Every history entry is checked, so one website can set the logo on several
                // entries with the same domain.
                for (int j = 0; j < histories.size(); j++) {
					if (topDomain.trim().equals(histories.get(j).getTopDomainName())) {
						// For top domains 10086.cn and qq.com the full domain must also match,
						// while any other top domain needs only the top-domain match. For example,
						// a site whose domain name is news.qq.com matches only entries with that
						// domain, not those on another qq.com host.
						if ("10086.cn".equals(topDomain)) {
							if (domainName.trim().equals(histories.get(j).getDomainName())) {
								noHisFlag = false;
								histories.get(j).setLogoUrl(image);
								title = histories.get(j).getTitle();
							}
						} else if("qq.com".equals(topDomain)){
							if(domainName.trim().equals(histories.get(j).getDomainName())){
								noHisFlag = false;
								histories.get(j).setLogoUrl(image);
								title = histories.get(j).getTitle();
							}
						}
						if(!"10086.cn".equals(topDomain)&&!"qq.com".equals(topDomain)){
							noHisFlag = false;
							histories.get(j).setLogoUrl(image);
							title = histories.get(j).getTitle();
						}
					}
					
				}
                if (noHisFlag) {// 历史中不存在，加入列表。
                    info.setCount(0);
                    info.setLogoUrl(image);
                    info.setTitle(title);
                    info.setUrl(url);
                    info.setTopDomainName(topDomain);
                    info.setDomainName(domainName);
                    infoArray.add(info);
                }
            }
            // New entries are appended only after the whole cursor is read, so an exception midway
            // leaves logos set on earlier matches but adds no new entries.
            histories.addAll(infoArray);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return histories;
    }

}
