/*
 * Shows a one-button message. Pressing OK starts the given intent when it is not null, then
 * finishes the activity if asked, so a store link opens before the screen closes.
 */
package com.norratro.utils.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

/**
 * メッセージダイアログ表示<br>
 */
public final class DialogUtils {

	public static void showMessage(Activity activity, Context context, String message, boolean finish, Intent intent) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, (dialog, which) -> {
			if (null != intent) {
				context.startActivity(intent);
			}
			if (finish) {
				activity.finish();
			}
		}).show();
	}
}
