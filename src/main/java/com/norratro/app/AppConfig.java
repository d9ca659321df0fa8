/*
 * Supplies fixed endpoints: the store link prefix, plus the update-properties and data URLs, which
 * TicketLoaderTest serves locally.
 */
package com.norratro.app;

/**
 * アプリ設定<br>
 */
public final class AppConfig {

	public static AppConfig getInstance() {
		return new AppConfig();
	}

	public String getStoreUrl() {
		return "market://details?id=";
	}

	public String getUpdateCheckUrl() {
		return "http://127.0.0.1:8359/update.properties";
	}

	public String getRpkUrl() {
		return "http://127.0.0.1:8359/gg_1359.rpk";
	}
}
