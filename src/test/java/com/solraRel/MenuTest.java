/*
 * Checks the options menus and the back key. Each admin menu item starts its own screen or a view
 * intent, and logout clears the login statics. Report, settings, search and selection screens,
 * built while loginstatus is 1 but the admin filter is empty, finish at once and start the login
 * screen. Home leads to the role's screen until an object list is flagged as loaded, and back on
 * the admin and power screens asks to log out.
 */
package com.solraRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuTest extends AppTestSupport {

	/**
	 * Selects the item directly and reports the started intent as its class name or, for an intent
	 * without a component, as its action and data.
	 */
	private static String open(Activity screen, int item) {
		screen.onOptionsItemSelected(new RoboMenuItem(item));
		Intent started = nextIntent(screen);
		return started.getComponent() != null ? started.getComponent().getClassName() : started.getAction() + " " + started.getDataString();
	}

	@Test
	public void menuItemsOpenTheirScreens() {
		Act_TAVL_Admin admin = login("admin", "admin123", "");
		assertEquals(Act_TAVL_Settings.class.getName(), open(admin, R.id.action_setting));
		assertEquals(Act_TAVL_AboutUs.class.getName(), open(admin, R.id.action_about));
		assertEquals(Intent.ACTION_VIEW + " " + str(R.string.teltonika_website_url), open(admin, R.id.action_visit_site));
		assertEquals(Act_TAVL_Admin.class.getName(), open(admin, R.id.action_home));
		assertEquals(Act_TAVL_Admin.class.getName(), open(admin, R.id.action_refresh));
		assertEquals(Act_TAVL_Login.class.getName(), open(admin, R.id.action_logout));
		// Logout resets loginstatus to 0 and the admin filter to an empty string.
		assertEquals(0, Act_TAVL_Login.loginstatus);
		assertEquals("", Act_TAVL_Login.filterAdminUser);
	}

	@Test
	public void screensOpenedWithoutASessionLogOutAndClose() {
		Class<?>[] screens = { Act_TAVL_DistanceReport.class, Act_TAVL_IOElements.class, Act_TAVL_Events.class, Act_TAVL_Trip.class,
				Act_TAVL_Settings.class, Act_TAVL_Search.class, Act_TAVL_DateTimeSelection.class, Act_TAVL_MenuReports.class };
		for (Class<?> type : screens) {
			Act_TAVL_Login.loginstatus = 1;
			Act_TAVL_Login.filterAdminUser = new String(""); // an empty filter built at run time
			// Each screen is built and set up with no login done; the screen's name labels a
			// failure of its finishing check.
			Activity screen = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
			assertTrue(type.getSimpleName(), screen.isFinishing());
			assertEquals(Act_TAVL_Login.class.getName(), nextIntent(screen).getComponent().getClassName());
		}
	}

	@Test
	public void homeLeadsToTheRolesScreenUntilAListIsLoaded() {
		Act_TAVL_Power power = login("power", "power123", "acme");
		Act_TAVL_Login.filterAdminUser = new String("power"); // the role as a string built at run time
		// With no object list loaded yet, home opens the power screen again.
		assertEquals(Act_TAVL_Power.class.getName(), open(power, R.id.action_home));
		Act_TAVL_ObjectList list = SelectionTest.powerList(power);
		objectNames(list);
		// Once the power user's list has loaded, its menu hides the home item.
		assertFalse(shadowOf(list).getOptionsMenu().findItem(R.id.action_home).isVisible());
		list.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
		Act_TAVL_Search search = next(list);
		Act_TAVL_ObjectList.ObjectListisLoaded = new String("YES");
		// With ObjectListisLoaded set to YES, home on the search screen leads to the object list.
		assertEquals(Act_TAVL_ObjectList.class.getName(), open(search, R.id.action_home));
	}

	@Test
	public void backOnTheSelectionScreensAsksToLogOut() {
		for (Activity screen : new Activity[] { login("admin", "admin123", ""), login("power", "power123", "acme") }) {
			screen.onBackPressed();
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(str(R.string.TAVL_Login_Msg_Pmt_Logout_Prompt), shadowOf(ask).getMessage());
			// The neutral button confirms the logout, which starts the login screen and finishes
			// the selection screen.
			ask.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
			assertEquals(Act_TAVL_Login.class.getName(), nextIntent(screen).getComponent().getClassName());
			assertTrue(screen.isFinishing());
		}
	}
}
