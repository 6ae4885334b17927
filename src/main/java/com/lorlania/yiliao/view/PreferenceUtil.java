/*
 * Reads and writes string settings in one private preferences file. A key that was never written
 * reads as an empty string.
 */
package com.lorlania.yiliao.view;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
	private static final String FILE = "yiliao_setting";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static String getStringValue(Context context, String key) {
		return get(context).getString(key, "");
	}

	/**
	 * commit() writes synchronously, so a read right after this call already sees the value.
	 */
	public static void setStringValue(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}
}
