/*
 * Chooses at launch between an app update, a data download and the daily check, and carries out
 * download, swap-in and deletion of the data file. start() reads per-user preferences and reports
 * each outcome as a message to its handler. The constructor registers a receiver that destroy()
 * must unregister.
 */
package com.norratro.ticket.rpkdata;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.norratro.app.AppConfig;
import com.norratro.utils.android.Logger;
import com.norratro.utils.android.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * RPKデータのダウンロードと更新<br>
 */
public final class RpkDataLoader {

	/**
	 * Preference keys shared with the check service; values are stored per user id.
	 */
	static final String APK_UPDATE_KEY = "apk_update";
	static final String RPK_UPDATE_KEY = "rpk_update";
	static final String LAST_CHECK_KEY = "last_check";

	final Context context;
	final String userId;

	final RpkDataMessageHandler handler = new RpkDataMessageHandler(this);
	final UpdateIntentReceiver updateReceiver = new UpdateIntentReceiver(this);

	ProgressDialog progressDialog;
	/**
	 * Written before uninstall posts its message, so it describes that call when the message is
	 * handled.
	 */
	boolean uninstallAll;

	private Thread downloadThread;

	public RpkDataLoader(Context context, String userId) {
		super();
		this.context = context;
		this.userId = userId;
		this.updateReceiver.register();
	}

	static File rpkFile(Context context) {
		return new File(context.getFilesDir(), "gg_1359.rpk");
	}

	/**
	 * lastModified() is 0 while the file is absent, so the first request carries no date; later
	 * ones let the server answer 304 when nothing is newer.
	 */
	static HttpURLConnection connect(Context context) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.getInstance().getRpkUrl()).openConnection();
		connection.setIfModifiedSince(rpkFile(context).lastModified());
		return connection;
	}

	static int versionCode(Context context) throws Exception {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}

	public void start() {
		try {
			String apkVersion = PreferenceUtils.load(this.context, APK_UPDATE_KEY, this.userId);
			// Order matters: a required app update wins, then a missing file or a pending data
			// flag. The network check is skipped once today's date is stored. An empty value means
			// no version was saved and skips parsing.
			if (!apkVersion.isEmpty() && Integer.parseInt(apkVersion) > versionCode(this.context)) {
				this.handler.sendEmptyMessage(41);
			} else if (!rpkFile(this.context).exists() || "true".equals(PreferenceUtils.load(this.context, RPK_UPDATE_KEY, this.userId))) {
				this.handler.sendEmptyMessage(50);
			} else if (!new SimpleDateFormat("yyyy/MM/dd").format(new Date()).equals(PreferenceUtils.load(this.context, LAST_CHECK_KEY, this.userId))) {
				this.context.startService(new Intent(this.context, GameDataRPKUpdateCheckService.class).putExtra("userId", this.userId));
			}
		} catch (Exception e) {
			Logger.error("start e:" + e.toString());
		}
	}

	void rpkDataInstall() {
		this.handler.sendEmptyMessage(1);
		PreferenceUtils.save(this.context, RPK_UPDATE_KEY, "false", this.userId);
		this.downloadThread = new Thread(() -> {
			try {
				HttpURLConnection connection = connect(this.context);
				if (304 == connection.getResponseCode()) {
					this.handler.sendEmptyMessage(43);
					return;
				}
				try (InputStream in = connection.getInputStream();
						FileOutputStream out = new FileOutputStream(new File(this.context.getFilesDir(), "gg_1359.tmp"))) {
					byte[] buffer = new byte[8192];
					int length;
					while (-1 != (length = in.read(buffer))) {
						// Checked per chunk, so an interrupt takes effect at the next read and the
						// thread leaves without reporting completion.
						if (Thread.interrupted()) {
							return;
						}
						out.write(buffer, 0, length);
					}
				}
				this.handler.sendEmptyMessage(56);
			} catch (Exception e) {
				this.handler.sendEmptyMessage(42);
			}
		});
		this.downloadThread.start();
	}

	void rpkRuntimeUpdate() {
		new File(this.context.getFilesDir(), "gg_1359.tmp").renameTo(rpkFile(this.context));
	}

	void interruptDownload() {
		this.downloadThread.interrupt();
	}

	public void uninstall(boolean all) {
		this.uninstallAll = all;
		if (all) {
			for (File file : this.context.getFilesDir().listFiles()) {
				file.delete();
			}
		} else {
			rpkFile(this.context).delete();
		}
		this.handler.sendEmptyMessage(53);
	}

	public void destroy() {
		this.updateReceiver.unregister();
	}
}
