/*
 * Stores strings in a preferences file named by the user id, so each user's flags are separate;
 * load returns an empty string for unset keys.
 */
package com.norratro.utils.android;

import android.content.Context;

/**
 * ユーザー別設定<br>
 */
public final class PreferenceUtils {

	public static void save(Context context, String key, String value, String userId) {
		context.getSharedPreferences(userId, Context.MODE_MULTI_PROCESS).edit().putString(key, value).commit();
	}

	public static String load(Context context, String key, String userId) {
		return context.getSharedPreferences(userId, Context.MODE_MULTI_PROCESS).getString(key, "");
	}
}
