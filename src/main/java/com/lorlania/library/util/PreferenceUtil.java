/*
 * Wraps one private SharedPreferences file, created on the first call to getInstance.
 */
package com.lorlania.library.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
	private static PreferenceUtil instance;
	private SharedPreferences sp;

	private PreferenceUtil(Context context, String file) {
		sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	/**
	 * The file name given on the first call wins. Later calls with a different name still get the
	 * instance tied to the first file.
	 */
	public static PreferenceUtil getInstance(Context context, String file) {
		if (instance == null) {
			instance = new PreferenceUtil(context, file);
		}
		return instance;
	}
}
