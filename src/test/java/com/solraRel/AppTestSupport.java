package com.solraRel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.solraRel.Tavl.StaticContent.ApplicationStatistics;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.TrackingServer;

/** Starts the tracking-server stand-in once and drives the app's screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	protected static TrackingServer server;

	@Before
	public void startServer() throws Exception {
		if (server == null)
			server = TrackingServer.start(0);
		ApplicationStatistics.ChangeLogXmlURL = "http://127.0.0.1:" + server.port() + "/AVLChangeLogXml.xml";
	}

	protected static String serverAddress() {
		return "127.0.0.1:" + server.port();
	}

	/** Runs the main looper until the condition holds, letting background tasks finish. */
	protected static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	/** Waits for the screen to start another one, then starts it. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) {
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static Act_TAVL_Login typeLogin(String user, String password, String clientCode, String address) {
		Act_TAVL_Login login = Robolectric.setupActivity(Act_TAVL_Login.class);
		((EditText) login.findViewById(R.id.txtUserName)).setText(user);
		((EditText) login.findViewById(R.id.txtPassword)).setText(password);
		((EditText) login.findViewById(R.id.txtClientCode)).setText(clientCode);
		((EditText) login.findViewById(R.id.txtipAddress)).setText(address);
		login.btn_Login(null);
		return login;
	}

	/** Logs in against the stand-in and returns the screen the role lands on. */
	protected static <T extends Activity> T login(String user, String password, String clientCode) {
		T landed = next(typeLogin(user, password, clientCode, serverAddress()));
		assertNotNull(landed);
		return landed;
	}

	protected static String str(int id) {
		return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the screen (or an application-context call it made) to start something; returns that intent. */
	protected static Intent nextIntent(Activity from) {
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	protected static String shownText(android.view.View root, int id) {
		return ((android.widget.TextView) root.findViewById(id)).getText().toString();
	}

	/** Waits for the object list to bind, then returns the names of its rows. */
	protected static java.util.List<String> objectNames(Act_TAVL_ObjectList list) {
		android.widget.ListView view = list.findViewById(R.id.list);
		await(() -> view.getAdapter() != null);
		java.util.List<String> names = new java.util.ArrayList<>();
		for (int i = 0; i < view.getAdapter().getCount(); i++)
			names.add(shownText(view.getAdapter().getView(i, null, view), R.id.title));
		return names;
	}

	/** The object list's client, group and count headers, space-separated. */
	protected static String objectHeaders(Act_TAVL_ObjectList list) {
		android.view.View root = list.getWindow().getDecorView();
		return shownText(root, R.id.tvClientShow) + " " + shownText(root, R.id.tvGroupShow) + " " + shownText(root, R.id.tvCountShow);
	}
}
