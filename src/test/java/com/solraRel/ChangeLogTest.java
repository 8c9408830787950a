/*
 * Checks the change-log flow: the version alert a login raises, the About screen's links, the
 * change-log list and its row taps, and the status text for a file with no versions or with a bad
 * id. The first test reads the file from the shared tracking server, whose change-log address
 * AppTestSupport sets before each test. The second test serves its own files and points
 * ApplicationStatistics.ChangeLogXmlURL at them through statusFor. The parsed log and the
 * latest-version fields are static, so they are cleared before and after every test, and no test
 * sees what another loaded.
 */
package com.solraRel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ChangeLogTest extends AppTestSupport {

	private static String label(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The shown alert that offers the newer version, or null. */
	private static AlertDialog versionAlert() {
		// Scans every dialog shown so far and returns the first AlertDialog whose message starts
		// with the version prompt, so other dialogs shown during the login are skipped.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage()).startsWith("A new version"))
				return (AlertDialog) d;
		return null;
	}

	/** No change log read yet: as at the start of a run (also for the tests that follow). */
	@Before
	@After
	public void forgetTheChangeLog() {
		// Clearing all three statics means the rows and the latest version asserted later come
		// only from what the current test itself loaded.
		ApplicationStatistics.changeLogItems = null;
		ApplicationStatistics.ApplicationLatestVersion = "";
		ApplicationStatistics.ApplicationLatestVersionId = 0;
	}

	@Test
	public void aboutLinksChangeLogAndTheNewVersionAlert() {
		// The login reads the change log: its first screen offers version 1.2 over the running 1.0.
		Activity list = login("driver", "driver123", "acme");
		AlertDialog alert = versionAlert();
		assertEquals("A new version (1.2) is available. You are using version 1.0.", shadowOf(alert).getMessage().toString());
		// The neutral button opens the change log; only the class name of the started intent is
		// checked, and the screen is not built.
		alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertEquals(Act_TAVL_ChangeLog.class.getName(), nextIntent(list).getComponent().getClassName());
		// About is reached through the options menu of the screen the driver landed on.
		shadowOf(list).clickMenuItem(R.id.action_about);
		Act_TAVL_AboutUs about = next(list);
		about.findViewById(R.id.tvSiteLink).performClick();
		Intent site = nextIntent(about);
		assertEquals(Intent.ACTION_VIEW + " https://www.example.com/", site.getAction() + " " + site.getDataString());
		about.findViewById(R.id.tvChangeLog).performClick();
		Act_TAVL_ChangeLog log = next(about);
		ListView rows = log.findViewById(R.id.list_change_log);
		await(() -> rows.getAdapter() != null);
		// The served file holds three versions, and row 1 is the middle one, version 1.1.
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals(str(R.string.AVL_Change_Log_List), label(log.getWindow().getDecorView(), R.id.tvChangeLogStatus));
		View second = rows.getAdapter().getView(1, null, rows);
		assertEquals("1.1 Distance report\nSearch by several object names", label(second, R.id.tvVersionName) + " " + label(second, R.id.tvNewFeatures));
		// Tapping row 1 (position 1, id 1) starts a view intent whose data is that version's
		// package file.
		rows.performItemClick(null, 1, 1);
		assertEquals("http://changelog.example/apk/TAVL-1.1.apk", nextIntent(log).getDataString());
		// Once the log is parsed, the statics hold the newest version's name and its numeric id:
		// 1.2 and 3 here.
		assertEquals("1.2 3", ApplicationStatistics.ApplicationLatestVersion + " " + ApplicationStatistics.ApplicationLatestVersionId);
	}

	@Test
	public void aFileWithoutVersionsOrWithABadIdShowsItsText() throws Exception {
		// Port 0 takes a free port; the path /empty.xml gets an empty root, and any other path
		// gets one version whose id is v2, which is not a number.
		HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		files.createContext("/", ex -> {
			byte[] body = (ex.getRequestURI().getPath().equals("/empty.xml") ? "<AVL></AVL>"
					: "<AVL><AVLVersion><id>v2</id><versionName>2.0</versionName></AVLVersion></AVL>").getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		files.start();
		try {
			// The change-log screen is opened directly, so the login statics are first set to a
			// user session, as a login would leave them.
			Act_TAVL_Login.loginstatus = 1;
			Act_TAVL_Login.filterAdminUser = "user";
			String base = "http://127.0.0.1:" + files.getAddress().getPort();
			// Each bad file shows its text both in the status label and as the latest toast, so
			// each label check is paired with a toast check.
			assertEquals(str(R.string.No_Change_Log), statusFor(base + "/empty.xml"));
			assertEquals(str(R.string.No_Change_Log), toast());
			assertEquals(str(R.string.Error_Change_Log), statusFor(base + "/bad.xml"));
			assertEquals(str(R.string.Error_Change_Log), toast());
		} finally {
			// stop(0) shuts the server down without waiting, and it runs even when an assertion
			// above fails.
			files.stop(0);
		}
	}

	/**
	 * Points the change-log URL at the given file, opens a fresh change-log screen, waits until
	 * its status label is non-empty and returns that label.
	 */
	private static String statusFor(String url) {
		ApplicationStatistics.ChangeLogXmlURL = url;
		Act_TAVL_ChangeLog log = Robolectric.setupActivity(Act_TAVL_ChangeLog.class);
		await(() -> !label(log.getWindow().getDecorView(), R.id.tvChangeLogStatus).isEmpty());
		return label(log.getWindow().getDecorView(), R.id.tvChangeLogStatus);
	}
}
