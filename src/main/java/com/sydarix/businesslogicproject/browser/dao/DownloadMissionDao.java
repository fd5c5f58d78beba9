/*
 * Reads and deletes rows of the download_mission table through the shared database from
 * DatabaseHelper, as a single lazily created instance. getAll turns every row into a
 * DownloadMissionInfo, and deleteById removes one row by its id; the context given on the first
 * getInstance call is the one both methods use.
 */
package com.sydarix.businesslogicproject.browser.dao;

import android.content.Context;
import android.database.Cursor;

import com.sydarix.businesslogicproject.browser.bean.DownloadMissionInfo;
import com.sydarix.businesslogicproject.browser.db.DatabaseHelper;

import java.util.ArrayList;

public final class DownloadMissionDao {
    private Context context;
    private static DownloadMissionDao instance;
    /**
     * Reused by every getAll call, so a list a caller got earlier is cleared and refilled by the
     * next call rather than replaced.
     */
    private ArrayList<DownloadMissionInfo> downloadList;

    private DownloadMissionDao(Context context) {
        this.context = context;
    }

    public static DownloadMissionDao getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadMissionDao(context);
        }
        return instance;
    }

    public ArrayList<DownloadMissionInfo> getAll() {
        if (downloadList == null) {
            downloadList = new ArrayList<DownloadMissionInfo>();
        } else {
            downloadList.clear();
        }
        Cursor cursor = null;
        try {
            String sql = "select * from " + DatabaseHelper.downloadMissionTable;
            // No selection arguments are needed; the query string holds only the fixed table name.
            cursor = DatabaseHelper.getInstance(context).rawQuery(sql, null);
            DownloadMissionInfo downloadInfo = null;
            // Columns are resolved by name for each row, and the ispause and finish_time columns
            // are not read; an empty table leaves the list empty, not null.
            while (cursor.moveToNext()) {
                String url = cursor.getString(cursor.getColumnIndex("url"));
                long total = cursor.getLong(cursor.getColumnIndex("total"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String path = cursor.getString(cursor.getColumnIndex("path"));
                long downloaded = cursor.getLong(cursor.getColumnIndex("downloaded"));
                downloadInfo = new DownloadMissionInfo();
                downloadInfo.setId(id);
                downloadInfo.setName(name);
                downloadInfo.setPath(path);
                downloadInfo.setTotal(total);
                downloadInfo.setUrl(url);
                downloadInfo.setDownloaded(downloaded);

                downloadList.add(downloadInfo);
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws; the exception
            // still reaches the caller, and the shared list may then be partly filled.
            if (cursor != null) {
                cursor.close();
            }
        }
        return downloadList;
    }
    public void deleteById(int id) {
        // The where clause is built from the int, so id 7 gives "id=7"; an id with no matching row
        // deletes nothing.
        DatabaseHelper.getInstance(context).delete(DatabaseHelper.downloadMissionTable,
                "id=" + id, null);
    }

}
