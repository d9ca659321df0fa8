/*
 * Writes debug and error lines to the Android log under one tag.
 */
package com.norratro.utils.android;

import android.util.Log;

/**
 * ログ出力<br>
 */
public final class Logger {

	public static void debug(String msg) {
		Log.d("gg_1359", msg);
	}

	public static void error(String msg) {
		Log.e("gg_1359", msg);
	}
}
