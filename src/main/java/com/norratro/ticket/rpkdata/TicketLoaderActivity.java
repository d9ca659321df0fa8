/*
 * Launch screen that builds a loader for the intent's user id, starts its decision chain, and
 * unregisters the loader's receiver when destroyed.
 */
package com.norratro.ticket.rpkdata;

import android.app.Activity;
import android.os.Bundle;

/**
 * チケットローダー起動画面<br>
 */
public final class TicketLoaderActivity extends Activity {

	private RpkDataLoader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.loader = new RpkDataLoader(this, getIntent().getStringExtra("userId"));
		this.loader.start();
	}

	@Override
	protected void onDestroy() {
		this.loader.destroy();
		super.onDestroy();
	}
}
