/*
 * Turns numbered messages into actions of the owning RpkDataLoader on the handler's thread. Every
 * message first closes the owner's progress dialog; the code in msg.what then picks a notice
 * dialog, one of the owner's install, runtime update or download-interrupt steps, or a new waiting
 * spinner. The owner's progressDialog field is shared state that this handler both sets and
 * clears.
 */
package com.norratro.ticket.rpkdata;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.norratro.app.AppConfig;
import com.norratro.utils.android.DialogUtils;
import com.norratro.utils.android.Logger;
import com.norratro.vividruntime.gg_1359.R;

/**
 * RPK更新用通知Handler<br>
 * 
 */
final class RpkDataMessageHandler extends Handler {

	/**
	 * RpkDataLoader
	 */
	private final RpkDataLoader owner;
	
    /**
     * コンストラクタ
     */
	RpkDataMessageHandler(RpkDataLoader owner) {
		super();
		this.owner = owner;
	}

	/**
	 * {@link android.os.Handler}
	 */
	@Override
	public final void handleMessage(Message msg) {
	    Logger.debug("handleMessage what:" + msg.what);
		try {
			// Runs for every code, so any action or notice replaces a spinner that is still
			// showing; code 1 closes the old dialog before making a new one, and the field never
			// keeps a dismissed dialog.
			if (null != this.owner.progressDialog) {
				this.owner.progressDialog.dismiss();
				this.owner.progressDialog = null;
			}
		} catch (Exception e) {
		}
	    try{
			switch (msg.what) {
			// ネットワークエラー
			case 42:
				DialogUtils.showMessage(null, this.owner.context,
						this.owner.context.getString(R.string.ggee_ticket_network_error), false, null);
				break;
			// アップデート不要
			case 43:
				DialogUtils.showMessage(null, this.owner.context,
						this.owner.context.getString(R.string.ggee_ticket_noupdate), false, null);
				break;
			case 50:
				this.owner.rpkDataInstall();
				break;
			// APKエラー（ストアを開く）
			case 41:
				// Code 41 casts the context to Activity, so the owner's context must be an
				// Activity here; the dialog is given a view intent for the store URL followed by
				// this app's package name.
				DialogUtils.showMessage((Activity)this.owner.context, this.owner.context,
						this.owner.context.getString(R.string.ggee_ticket_apk_error),true,
						new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getInstance().getStoreUrl() + this.owner.context.getPackageName())));
				break;
			case 56:
				this.owner.rpkRuntimeUpdate();
				break;
			// プログレス表示開始
			case 1:
				// The dialog is not cancelable, so it stays until a later message reaches the
				// dismissal above.
				this.owner.progressDialog = new WaitProgressDialog(this, this.owner.context);
				this.owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				this.owner.progressDialog.setMessage(this.owner.context.getString(R.string.ggee_ticket_wait_message));
				this.owner.progressDialog.setCancelable(false);
				this.owner.progressDialog.show();
				break;
			case 70:
				this.owner.interruptDownload();
				break;
			// アンインストール完了
			case 53:
				String message = "";
				// The owner's uninstallAll flag chooses between the message for removing all
				// packages and the one for a single package.
				if(this.owner.uninstallAll){
					message = this.owner.context.getString(R.string.ggee_ticket_rpk_all_uninstall_complete);
				}else{
					message = this.owner.context.getString(R.string.ggee_ticket_rpk_uninstall_complete);
				}
				DialogUtils.showMessage((Activity)this.owner.context, this.owner.context,
						message,true,null);
				break;
			default:
				break;
			}
	    }catch(Exception e){
	        // Exceptions from any case are logged and not rethrown, so a failing action does not
	        // stop the handler from taking later messages.
	        Logger.error("handler error e:" + e.toString());
	    }
	}
}
