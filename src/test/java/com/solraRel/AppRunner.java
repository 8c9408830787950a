/*
 * Drives three screens in order: splash, then the licence check, then registration, printing and
 * capturing each one with show. show numbers screens through the shared counter and prints a toast
 * only when it differs from the last one printed, while texts walks the visible view tree. The
 * order of steps matters: the proxy and the device id are set before the splash exists, and
 * AsyncTasks are queued before the looper runs, then released onto the real thread pool once the
 * check screen is captured.
 */
package com.solraRel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.LicenceServer;

/**
 * Runs the app from its launcher screen as the host would (kept out of the test run; see README): starts the
 * stand-ins, points the licence address at the licence stand-in, grants what the splash asks for, holds the
 * licence check's call until its screen is shown, and prints each screen it reaches, saving a PNG of it under
 * target/screens/. It ends on the registration screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner extends AppTestSupport {

	/**
	 * Counts the screens shown, numbering both the printout and the PNG file names.
	 */
	private int screens;
	/**
	 * The last toast printed, so a toast still current on the next screen is not printed again.
	 */
	private String lastToast;

	@Test
	public void run() throws Exception {
		LicenceServer licence = LicenceServer.start(0);
		// Must be set before any screen starts; the finally block clears the http proxy properties
		// whatever fails.
		StartTest.proxy(licence.port());
		try {
			Application app = RuntimeEnvironment.getApplication();
			// Set before the splash is created, so the value is already in place when the app
			// reads it.
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(StartTest.IMEI);
			Act_Splash splash = Robolectric.setupActivity(Act_Splash.class);
			show(splash);
			PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
			System.out.println("  asks for: " + String.join(", ", asked.requestedPermissions) + " -> granted");
			// Clears activities the splash started before the grant, so only those started after
			// it remain to be read.
			shadowOf(splash).clearNextStartedActivities();
			shadowOf(app).grantPermissions(asked.requestedPermissions);
			// The results array holds only zeros, which is PERMISSION_GRANTED for each requested
			// permission.
			splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
			List<Runnable> held = new ArrayList<>();
			// From here on, started AsyncTasks are queued in held instead of running, so the
			// licence check's screen can be captured before its reply arrives.
			ShadowPausedAsyncTask.overrideExecutor(held::add);
			// Three seconds of main-looper time let the splash's delayed steps run and open the
			// next screen.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Activity check = next(splash);
			show(check);
			// Restores the normal executor, then runs the held tasks on the real thread pool so
			// the licence call goes out.
			ShadowPausedAsyncTask.overrideExecutor(null);
			held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
			Activity registration = next(check);
			show(registration);
			assertTrue(registration instanceof Act_TAVL_LicenseRegistration);
		} finally {
			licence.stop();
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	private void show(Activity activity) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Dialog dialog = ShadowDialog.getLatestDialog();
		boolean dialogShown = dialog != null && dialog.isShowing();
		// screens is incremented before printing, so numbering starts at 1.
		System.out.println("Screen " + ++screens + ": " + activity.getClass().getSimpleName() + " " + texts(decor, new ArrayList<>()));
		if (dialogShown)
			System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView(), new ArrayList<>()));
		if (toast() != null && !toast().equals(lastToast))
			System.out.println("  toast: " + (lastToast = toast()));
		// The bitmap takes the decor's laid-out size, which comes from the qualifiers in the
		// Config annotation.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		if (dialogShown) {
			View d = dialog.getWindow().getDecorView();
			// A showing dialog is drawn centred over the screen after dimming it with black at
			// alpha 0x99, which is 153 of 255.
			canvas.drawColor(0x99000000);
			canvas.translate((bitmap.getWidth() - d.getWidth()) / 2f, (bitmap.getHeight() - d.getHeight()) / 2f);
			d.draw(canvas);
		}
		File png = new File("target/screens", screens + "-" + activity.getClass().getSimpleName() + ".png");
		// Creates target/screens on first use; a file with the same number and screen name from an
		// earlier run is overwritten.
		png.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  saved " + png);
	}

	/** The texts a person sees: shown text views, and the hint of an empty field in brackets. */
	private static List<String> texts(View view, List<String> into) {
		// A hidden view is skipped together with all its children.
		if (!view.isShown())
			return into;
		// An empty field with a hint is shown as [hint]; a field with text falls to the TextView
		// branch, because EditText extends TextView.
		if (view instanceof EditText && ((EditText) view).getText().length() == 0 && ((EditText) view).getHint() != null)
			into.add("[" + ((EditText) view).getHint() + "]");
		else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			into.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), into);
		return into;
	}
}
