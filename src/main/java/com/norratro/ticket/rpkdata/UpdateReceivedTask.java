/*
 * Repeats start() on the receiver's owner, re-deciding with the preferences as they now stand.
 */
package com.norratro.ticket.rpkdata;

/**
 * アップデート受信時処理<br>
 */
final class UpdateReceivedTask implements Runnable {

	private final UpdateIntentReceiver receiver;

	UpdateReceivedTask(UpdateIntentReceiver receiver) {
		super();
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		this.receiver.owner.start();
	}
}
