package com.sydarix.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Helpers for downloaded files: the intent that opens a file, and the icon inside an apk.
 */
public final class AppUtil {

	/** An ACTION_VIEW intent for the file, typed by its extension (any type when unknown). */
	public static Intent getOpenFileIntent(String path) {
		File file = new File(path);
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String ext = dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		if ("apk".equals(ext)) {
			mime = "application/vnd.android.package-archive";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), mime != null ? mime : "*/*");
		return intent;
	}

	/** The application icon of the apk at apkPath, or null when it cannot be read. */
	public static Drawable getApkIcon(Context context, String apkPath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		if (info == null || info.applicationInfo == null) {
			return null;
		}
		ApplicationInfo appInfo = info.applicationInfo;
		appInfo.sourceDir = apkPath;
		appInfo.publicSourceDir = apkPath;
		try {
			return appInfo.loadIcon(pm);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
