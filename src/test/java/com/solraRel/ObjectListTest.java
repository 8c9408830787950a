/*
 * Checks the driver's object list: the rows and headers for all groups and for one group, a row's
 * position, time and stop icon, and the tap that opens the object's operations with its
 * CurrentLocation. It also covers a group with no units, which empties the list, and the back key,
 * which asks to log out.
 */
package com.solraRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.solraRel.Tavl.Domain.CurrentLocation;
import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
import com.solraRel.Tavl.WebAPI.ServiceStatistics;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ObjectListTest extends AppTestSupport {

	@Test
	public void userListsObjectsPerGroupAndOpensTheTappedOne() {
		// With geocoding off, the position column is checked below as plain coordinates.
		ApplicationStatistics.MapGeoCoding = "DISABLE";
		Act_TAVL_ObjectList list = login("driver", "driver123", "acme");
		Spinner groups = list.findViewById(R.id.GroupSpinner);
		ListView view = list.findViewById(R.id.list);
		assertEquals(List.of("KHI-101", "KHI-102"), objectNames(list));
		assertEquals(List.of("All", "North Fleet", "South Fleet", "West Fleet"), SelectionTest.items(groups));
		assertEquals("Acme Logistics Multiple Groups 2", objectHeaders(list));
		// The first adapter is kept so the wait below can tell when the group change has bound a
		// new one.
		Adapter all = view.getAdapter();
		SelectionTest.pick(groups, 2);
		await(() -> view.getAdapter() != all);
		assertEquals(List.of("KHI-102"), objectNames(list));
		assertEquals("Acme Logistics South Fleet 1", objectHeaders(list));
		View row = view.getAdapter().getView(0, null, view);
		assertEquals("24.8556, 67.0225", shownText(row, R.id.artist));
		// The expected time is the server's Karachi local time turned into an instant and
		// formatted with the app's date format in the test's default zone.
		assertEquals(new SimpleDateFormat(ServiceStatistics.DateStandardFormat, Locale.US).format(Date.from(
				LocalDateTime.parse("2024-05-06T14:20:00").atZone(ZoneId.of("Asia/Karachi")).toInstant())), shownText(row, R.id.duration));
		assertEquals(R.drawable.redstop, shadowOf(((ImageView) row.findViewById(R.id.list_image)).getDrawable()).getCreatedFromResId());
		shadowOf(view).performItemClick(0);
		Intent open = nextIntent(list);
		assertEquals(Act_TAVL_MenuObjectOperations.class.getName(), open.getComponent().getClassName());
		// The tapped row is the only unit of the group, and the intent carries its object id, 102.
		assertEquals("102", ((CurrentLocation) open.getSerializableExtra("CurrentLocation")).getObjectId());

		SelectionTest.pick(groups, 3); // West Fleet has no units: no row of South Fleet stays to tap
		await(() -> str(R.string.TAVL_Object_List_Msg_Pmt_Object_Not_Found).equals(toast()));
		// Besides the toast, the list is rebound with zero rows, so no row of the earlier group
		// remains.
		assertEquals(0, view.getAdapter().getCount());
	}

	@Test
	public void backFromTheUsersListAsksToLogOut() {
		Act_TAVL_ObjectList list = login("driver", "driver123", "acme");
		list.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(str(R.string.TAVL_Login_Msg_Pmt_Logout_Prompt), shadowOf(ask).getMessage());
		ask.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertEquals(Act_TAVL_Login.class.getName(), nextIntent(list).getComponent().getClassName());
		// Confirming the logout resets loginstatus to 0 and finishes the list screen.
		assertEquals(0, Act_TAVL_Login.loginstatus);
		assertTrue(list.isFinishing());
	}
}
