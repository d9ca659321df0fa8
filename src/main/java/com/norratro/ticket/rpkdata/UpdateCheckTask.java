/*
 * Runs one update check through the service and stores the result in preferences saved with the
 * user ID. An app update saves the new app version and an RPK update saves a "true" flag. The
 * update broadcast that UpdateIntentReceiver listens for is sent at most once per run. Whether or
 * not the check succeeds, it saves today's date as the last check, stops the service and kills the
 * current process.
 */
package com.norratro.ticket.rpkdata;

import android.content.Intent;

import com.norratro.utils.android.Logger;
import com.norratro.utils.android.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *  ダウンロード処理用<br>
 * 
 */
final class UpdateCheckTask implements Runnable {

	/**
	 * サービス
	 */
	private final GameDataRPKUpdateCheckService service;
	
	/**
	 * アップデートチェックURL
	 */
	private final String updateCheckUrl;
	
	/**
	 * アプリ用アップデート情報保存用キー
	 */
	private final String apkUpdateKey;
	
	/**
	 * ユーザーID
	 */
	private final String userId;
	
	/**
	 * RPK用アップデート情報保存用キー
	 */
	private final String rpkUpdateKey;
	
	/**
	 * アップデートチェック日時保存用キー
	 */
	private final String lastCheckKey;

	/**
	 * コンストラクタ
	 *
	 */
	UpdateCheckTask(
			GameDataRPKUpdateCheckService service,
			String updateCheckUrl,
			String apkUpdateKey,
			String userId,
			String rpkUpdateKey,
			String lastCheckKey) {
		super();
		this.service        = service;
		this.updateCheckUrl = updateCheckUrl;
		this.apkUpdateKey   = apkUpdateKey;
		this.userId         = userId;
		this.rpkUpdateKey   = rpkUpdateKey;
		this.lastCheckKey   = lastCheckKey;
	}

	@Override
	public final void run() {
		// アップデートチェック
		try {
		    Logger.debug("TicketLoaderUpdateCheckService isUpdateCheck");
		    UpdateCheckResult ucr =  this.service.checkUpdate(this.updateCheckUrl);
			// With both flags set, only the RPK branch below broadcasts, so one check gives one
			// broadcast. For example, apkUpdate true and rpkUpdate false broadcasts here, and true
			// and true broadcasts only below.
			if(ucr.apkUpdate) {
			    Logger.debug("TicketLoaderUpdateCheckService sendBroadcast APK Update");
				// 設定：アプリバージョン更新
		        PreferenceUtils.save(this.service.context, this.apkUpdateKey, ucr.apkVersion, this.userId);
	            if(!ucr.rpkUpdate){
	                this.service.sendBroadcast(new Intent("android.intent.action.ggee.ticketloader.update.1359"));
	            }
			}
			if(ucr.rpkUpdate) {
                Logger.debug("TicketLoaderUpdateCheckService sendBroadcast RPK Update");
				// 設定：RPK更新
    	        PreferenceUtils.save(this.service.context, this.rpkUpdateKey, "true", this.userId);
                this.service.sendBroadcast(new Intent("android.intent.action.ggee.ticketloader.update.1359"));
			}
		}catch(Exception e){
		}
		// Any failure in the check is swallowed, so the date is still saved and a failed check
		// still counts as today's check; if formatting fails, an empty string is saved.
		String str_date = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");	
			str_date = sdf.format(new Date());
		} catch(Exception e) {
		}
		// 設定：今日の更新日付
        PreferenceUtils.save(this.service.context, this.lastCheckKey, str_date, this.userId);
        Logger.debug("TicketLoaderUpdateCheckService stopSelf");
	    this.service.stopSelf();
	    // Kills the whole process this task runs in, not only the service, so nothing placed after
	    // this line can be relied on to run.
	    android.os.Process.killProcess(android.os.Process.myPid());
	}
}
