/*
 * Runs the daily update check. onStartCommand starts UpdateCheckTask on a new thread with the
 * check URL, the intent's user id and the preference keys. checkUpdate reads a properties file,
 * compares its apk number with the installed versionCode, and treats a 200 reply to the
 * conditional data request as new data.
 */
package com.norratro.ticket.rpkdata;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.norratro.app.AppConfig;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * RPKアップデートチェックサービス<br>
 */
public final class GameDataRPKUpdateCheckService extends Service {

	final Context context = this;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new UpdateCheckTask(this, AppConfig.getInstance().getUpdateCheckUrl(), RpkDataLoader.APK_UPDATE_KEY,
				intent.getStringExtra("userId"), RpkDataLoader.RPK_UPDATE_KEY, RpkDataLoader.LAST_CHECK_KEY)).start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	UpdateCheckResult checkUpdate(String url) throws Exception {
		Properties properties = new Properties();
		try (InputStream in = new URL(url).openStream()) {
			properties.load(in);
		}
		UpdateCheckResult result = new UpdateCheckResult();
		result.apkVersion = properties.getProperty("apk");
		// A missing or non-numeric apk entry makes parseInt throw out of checkUpdate.
		result.apkUpdate = Integer.parseInt(result.apkVersion) > RpkDataLoader.versionCode(this);
		result.rpkUpdate = 200 == RpkDataLoader.connect(this).getResponseCode();
		return result;
	}
}
