/*
 * Carries checkUpdate's answers: new app flag, its version, new data flag.
 */
package com.norratro.ticket.rpkdata;

/**
 * アップデートチェック結果<br>
 */
final class UpdateCheckResult {

	boolean apkUpdate;

	String apkVersion;

	boolean rpkUpdate;
}
