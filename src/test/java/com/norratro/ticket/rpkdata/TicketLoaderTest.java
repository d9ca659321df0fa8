/*
 * Robolectric tests that serve files from stubs/ on the port AppConfig uses and drive the loader
 * end to end. Each test gets a fresh server. settle lets background threads finish and then runs
 * queued main-thread messages, and assertMessage checks the latest alert's text.
 */
package com.norratro.ticket.rpkdata;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.norratro.utils.android.PreferenceUtils;
import com.norratro.vividruntime.gg_1359.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.net.InetSocketAddress;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CompletableFuture;

/**
 * stubs/を配信してのテスト<br>
 */
@RunWith(RobolectricTestRunner.class)
public final class TicketLoaderTest {

	HttpServer server;

	/**
	 * Already complete, so the server answers at once; a test can swap in an unfinished future to
	 * hold every response.
	 */
	CompletableFuture<Void> release = CompletableFuture.completedFuture(null);

	@Before
	public void serve() throws Exception {
		this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8359), 0);
		this.server.createContext("/", exchange -> {
			this.release.join();
			// Any request carrying a date gets 304, so only a download made with no local file
			// receives the body.
			if (exchange.getRequestHeaders().containsKey("If-Modified-Since")) {
				exchange.sendResponseHeaders(304, -1);
			} else {
				byte[] body = Files.readAllBytes(Paths.get("stubs" + exchange.getRequestURI()));
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		this.server.start();
	}

	@After
	public void stop() {
		this.server.stop(0);
	}

	static TicketLoaderActivity launch() throws Exception {
		TicketLoaderActivity activity = Robolectric.buildActivity(TicketLoaderActivity.class, new Intent().putExtra("userId", "u")).setup().get();
		settle();
		return activity;
	}

	static void settle() throws Exception {
		// About one second in total: 40 rounds of a 25 ms sleep, each followed by draining the
		// main looper.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
	}

	static void assertMessage(int id) {
		assertEquals(RuntimeEnvironment.getApplication().getString(id), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void firstLaunchInstalls() throws Exception {
		TicketLoaderActivity activity = launch();
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/gg_1359.rpk")), Files.readAllBytes(RpkDataLoader.rpkFile(activity).toPath()));
		// Posting the message start() sends for a missing file repeats the download. The file now
		// exists, so the request is dated, the stub returns 304, and the no-update dialog is
		// expected.
		new RpkDataLoader(activity, "u").handler.sendEmptyMessage(50);
		settle();
		assertMessage(R.string.ggee_ticket_noupdate);
	}

	@Test
	public void dailyCheckNoticesAppUpdate() throws Exception {
		// The first launch installs the data and sets the data flag to false. The second finds the
		// file present and no date for today stored, so start() launches the check service, whose
		// intent is run by hand below.
		launch();
		TicketLoaderActivity activity = launch();
		Robolectric.buildService(GameDataRPKUpdateCheckService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
		settle();
		assertEquals("2", PreferenceUtils.load(activity, RpkDataLoader.APK_UPDATE_KEY, "u"));
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), PreferenceUtils.load(activity, RpkDataLoader.LAST_CHECK_KEY, "u"));
		assertMessage(R.string.ggee_ticket_apk_error);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("market://details?id=com.norratro.vividruntime.gg_1359", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void serverDownShowsNetworkError() throws Exception {
		// With no server the connection fails, so the download never produces the file.
		this.server.stop(0);
		assertFalse(RpkDataLoader.rpkFile(launch()).exists());
		assertMessage(R.string.ggee_ticket_network_error);
	}

	@Test
	public void backKeyInterruptsDownload() throws Exception {
		// Holds the response so the download is still waiting when back is pressed; once released,
		// the interrupted thread stops at its first chunk.
		this.release = new CompletableFuture<>();
		TicketLoaderActivity activity = launch();
		ShadowDialog.getLatestDialog().onBackPressed();
		settle();
		this.release.complete(null);
		settle();
		assertFalse(RpkDataLoader.rpkFile(activity).exists());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void uninstallRemovesData() throws Exception {
		TicketLoaderActivity activity = launch();
		RpkDataLoader loader = new RpkDataLoader(activity, "u");
		loader.uninstall(false);
		settle();
		assertFalse(RpkDataLoader.rpkFile(activity).exists());
		assertMessage(R.string.ggee_ticket_rpk_uninstall_complete);
		// A second file proves the full uninstall clears more than the data file.
		activity.openFileOutput("other", 0).close();
		loader.uninstall(true);
		settle();
		assertEquals(0, activity.getFilesDir().list().length);
		assertMessage(R.string.ggee_ticket_rpk_all_uninstall_complete);
	}
}
