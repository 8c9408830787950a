/*
 * Checks the app's start: the splash screen's permission request and timer, the licence check, and
 * licence registration. The licence requests reach LicenceServer because the JVM's HTTP proxy
 * properties point at it. That server is started once and reused by every test, and the proxy
 * properties are cleared after each test. phone grants phone-state access and sets the device id
 * that the licence screens read.
 */
package com.solraRel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.LicenceServer;

/** The start of the app: splash, licence check and licence registration against the licence stand-in. */
public class StartTest extends AppTestSupport {

	/**
	 * Compared as an exact array, so this order must match the order in which the splash screen
	 * asks.
	 */
	static final String[] PERMISSIONS = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE };
	static final String IMEI = "356938035643809";
	/**
	 * Static so the server is started only once for all the tests in this class.
	 */
	private static LicenceServer licence;

	/** The phone as the licence screens read it: phone-state permission and a device id. */
	static void phone() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
	}

	/** Routes the app's licence address to the stand-in (or to any port) as the JVM's HTTP proxy. */
	static void proxy(int port) {
		// These standard JVM properties send plain HTTP connections through the given host and
		// port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@Before
	public void licence() throws Exception {
		if (licence == null)
			licence = LicenceServer.start(0);
		phone();
		proxy(licence.port());
	}

	@After
	public void noProxy() {
		// Cleared so that later tests connect directly again.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void splashAsksForPermissionsThenOpensTheLicenceCheckAfterThreeSeconds() {
		// Phone state is denied so that the splash screen has to ask for permissions.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		Act_Splash splash = Robolectric.setupActivity(Act_Splash.class);
		PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
		assertArrayEquals(PERMISSIONS, asked.requestedPermissions);
		shadowOf(splash).clearNextStartedActivities();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		// In Android, 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
		splash.onRequestPermissionsResult(asked.requestCode, PERMISSIONS, new int[] { 0, 0, 0, 0 });
		// At 2999 ms nothing has started yet. One more millisecond reaches the 3-second mark, when
		// the licence check opens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(Act_TAVL_LoadingLicenseCheck.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashClosesWhenEveryPermissionIsRefused() {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
		Act_Splash splash = Robolectric.setupActivity(Act_Splash.class);
		PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
		splash.onRequestPermissionsResult(asked.requestCode, PERMISSIONS, new int[] { -1, -1, -1, -1 });
		assertEquals("Allow permissions to continue ! ", toast());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aRefusedLicenceOpensRegistration() {
		// The server refuses this device, so the check goes on to registration, which shows the
		// device id.
		Act_TAVL_LicenseRegistration registration = next(Robolectric.setupActivity(Act_TAVL_LoadingLicenseCheck.class));
		assertEquals("IMEI: " + IMEI, ((TextView) registration.findViewById(R.id.tvImei)).getText().toString());
	}

	@Test
	public void noServerOrNoNetworkShowsTheFailureDialog() throws Exception {
		// A free port closed at once, so every licence request fails to connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			proxy(closed.getLocalPort());
		}
		Act_TAVL_LoadingLicenseCheck check = Robolectric.setupActivity(Act_TAVL_LoadingLicenseCheck.class);
		String noInternet = str(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail);
		await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		// The failure message is followed by the server message ": 1".
		assertEquals(noInternet + ". " + str(R.string.Meesage_From_Server) + ": 1",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(check).peekNextStartedActivity());

		// With no active network, the dialog's title carries the no-internet message and no screen
		// opens.
		shadowOf((ConnectivityManager) check.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		check = Robolectric.setupActivity(Act_TAVL_LoadingLicenseCheck.class);
		assertEquals(noInternet, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNull(shadowOf(check).peekNextStartedActivity());
	}

	@Test
	public void aRefusedKeyShowsTheReplyInAToast() {
		Act_TAVL_LicenseRegistration registration = Robolectric.setupActivity(Act_TAVL_LicenseRegistration.class);
		((EditText) registration.findViewById(R.id.etLicensekey)).setText("KEY-1");
		((EditText) registration.findViewById(R.id.etIPAddress)).setText("127.0.0.1");
		registration.btnLicense_Click(null);
		// The toast is the failure text followed by the server's reply, "false".
		String refused = str(R.string.License_Authentication_Fail) + " false";
		await(() -> refused.equals(toast()));
		assertNull(shadowOf(registration).peekNextStartedActivity());
	}
}
