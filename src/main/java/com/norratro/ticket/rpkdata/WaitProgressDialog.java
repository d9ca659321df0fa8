/*
 * Progress dialog whose back key only posts a message to the given handler; without calling super,
 * back does not cancel the dialog itself.
 */
package com.norratro.ticket.rpkdata;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

/**
 * 待機用プログレスダイアログ<br>
 */
final class WaitProgressDialog extends ProgressDialog {

	private final Handler handler;

	WaitProgressDialog(Handler handler, Context context) {
		super(context);
		this.handler = handler;
	}

	@Override
	public void onBackPressed() {
		this.handler.sendEmptyMessage(70);
	}
}
