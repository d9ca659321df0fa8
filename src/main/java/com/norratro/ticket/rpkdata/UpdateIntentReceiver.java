/*
 * Listens for the update broadcast sent by UpdateCheckTask and passes it to the owning
 * RpkDataLoader. Registration and removal act on the owner's updateReceiver field, not directly on
 * this object. A matching intent is handed on by posting an UpdateReceivedTask to the owner's
 * handler, so the work runs on that handler's thread.
 */
package com.norratro.ticket.rpkdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norratro.utils.android.Logger;

/**
 * アップデート通知用レシーバ<br>
 * 
 */
final class UpdateIntentReceiver extends BroadcastReceiver {

	/**
	 * RpkDataLoader
	 */
	final RpkDataLoader owner;

    /**
     * コンストラクタ
     */
	UpdateIntentReceiver(RpkDataLoader owner) {
		super();
		this.owner = owner;
	}

	public final void register() {
		// Registration errors are only logged, so a failed register leaves the loader without
		// update notices and does not throw.
		try {
			IntentFilter filter = new IntentFilter("android.intent.action.ggee.ticketloader.update.1359");
			this.owner.context.registerReceiver(this.owner.updateReceiver, filter);
		}catch(Exception e){
			Logger.error("ApplicationsIntentReceiver init e:" + e.toString());
		}
	}

	public final void unregister() {
		try {
			this.owner.context.unregisterReceiver(this.owner.updateReceiver);
		} catch (Exception e) {
			Logger.error("ApplicationsIntentReceiver destroy e:" + e.toString());
		}
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
	    Logger.debug("ApplicationsIntentReceiver:" + intent);
		if (intent.getAction().equals("android.intent.action.ggee.ticketloader.update.1359")) {
		    // Posting moves the work off the receiver callback and onto the owner's handler
		    // thread, where the owner's other messages run.
		    this.owner.handler.post(new UpdateReceivedTask(this));
		}
	}
}
