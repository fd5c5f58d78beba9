/*
 * Every method looks up the named file through getSharedPreferences in private mode and then reads
 * or writes one key. Each writer opens an editor and commits it, so the value is written to
 * storage before the call returns. The three put overloads only pick the typed writer that matches
 * the value's type.
 */
package com.sydarix.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in a named SharedPreferences file. Every method takes the file
 * name, the key and (for reads) the default.
 */
public final class PreferenceHelper {

	/**
	 * MODE_PRIVATE keeps the file readable by this app alone, and the platform hands back one
	 * shared instance per file name.
	 */
	private static SharedPreferences prefs(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String file, String key, String def) {
		return prefs(context, file).getString(key, def);
	}

	/**
	 * commit rather than apply: the write to storage finishes on the calling thread before the
	 * method returns.
	 */
	public static void putString(Context context, String file, String key, String value) {
		prefs(context, file).edit().putString(key, value).commit();
	}

	public static int getInt(Context context, String file, String key, int def) {
		return prefs(context, file).getInt(key, def);
	}

	public static void putInt(Context context, String file, String key, int value) {
		prefs(context, file).edit().putInt(key, value).commit();
	}

	/**
	 * Reading a key that was stored with another type throws ClassCastException instead of
	 * returning def.
	 */
	public static long getLong(Context context, String file, String key, long def) {
		return prefs(context, file).getLong(key, def);
	}

	public static void putLong(Context context, String file, String key, long value) {
		prefs(context, file).edit().putLong(key, value).commit();
	}

	public static boolean getBoolean(Context context, String file, String key, boolean def) {
		return prefs(context, file).getBoolean(key, def);
	}

	public static void putBoolean(Context context, String file, String key, boolean value) {
		prefs(context, file).edit().putBoolean(key, value).commit();
	}

	/**
	 * There is no long overload: a long value matches none of these three, so it needs putLong.
	 */
	public static void put(Context context, String file, String key, String value) {
		putString(context, file, key, value);
	}

	public static void put(Context context, String file, String key, int value) {
		putInt(context, file, key, value);
	}

	public static void put(Context context, String file, String key, boolean value) {
		putBoolean(context, file, key, value);
	}
}
