/*
 * Gives static access to one private SharedPreferences file named "gsplayer_config". Every read
 * and save calls initSharedPreferences first, so callers need no separate setup step. The file is
 * opened once, with the first Context supplied, and reused after that. Saves use commit and drop
 * its boolean success result.
 */
package com.lanralia.gsplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPManager {

	private static SharedPreferences sp = null;

	private static final String SHAREPREFERENCE_DEFAULT_NAME = "gsplayer_config";

	public static final String CHANNEL = "channel";

	public static void initSharedPreferences(Context context) {
		if (sp == null) {
			// 默认私有
			sp = context.getSharedPreferences(SHAREPREFERENCE_DEFAULT_NAME,
					Context.MODE_PRIVATE);
		}
	}

	public static String readString(Context context, String key,
                                    String defaultValue) {
		initSharedPreferences(context);
		return sp.getString(key, defaultValue);
	}

	public static int readInt(Context context, String key, int defaultValue) {
		initSharedPreferences(context);
		return sp.getInt(key, defaultValue);
	}

    public static boolean readBoolean(Context context, String key,
                                      boolean defaultValue) {
		initSharedPreferences(context);
		return sp.getBoolean(key, defaultValue);
	}

	public static void saveString(Context context, String key, String value) {
		initSharedPreferences(context);
		// commit writes synchronously, so the calling thread waits for the disk write to finish.
		sp.edit().putString(key, value).commit();
	}

	public static void saveInt(Context context, String key, int value) {
		initSharedPreferences(context);
		sp.edit().putInt(key, value).commit();
	}

	public static void saveBoolean(Context context, String key, Boolean value) {
		initSharedPreferences(context);
		sp.edit().putBoolean(key, value).commit();
	}

}
