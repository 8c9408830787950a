/*
 * Drives the operations screen for the driver's object KHI-101 and the date-time window it opens,
 * checking which screen each button starts and what that screen is given. The map buttons hand
 * over their data through the shared static fields in ApplicationStatistics, MapsScreenAction and
 * _CurrentLocation, rather than through the intent. For that reason each loop turn clears the
 * location before pressing a button. The picker tests check the shown labels and also the static
 * CompFromTime and CompToTime values. Those values read one hour later than the labels and stay in
 * 12-hour form.
 */
package com.solraRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.solraRel.Tavl.Domain.CurrentLocation;
import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
import com.solraRel.Tavl.Utilities.DateTimeFormat;
import com.solraRel.Tavl.WebAPI.ServiceStatistics;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Object operations (job 10) and the date-time selection (job 11). */
public class OperationsTest extends ObjectTestSupport {

	@Test
	public void eachOperationOpensItsScreen() {
		Act_TAVL_MenuObjectOperations ops = driverOperations();
		// For the driver the commands row is hidden, so only the view, report and map buttons are
		// reachable here.
		assertEquals(View.GONE, ops.findViewById(R.id.tableRowBtnCommands).getVisibility());
		ops.View_Events(null);
		Intent events = started(ops, Act_TAVL_DateTimeSelection.class);
		assertEquals("KHI-101", unitOf(events));
		// The extra tells the window which result screen to open. The Events value leads to
		// Act_TAVL_Events, and the Track value in the last test leads to Act_TAVL_MapTrack.
		assertEquals(ApplicationStatistics.ActivityEventValue, events.getStringExtra(ApplicationStatistics.VaribleDateTimeSelection));
		ops.View_ObjParameter(null);
		started(ops, Act_TAVL_IOElements.class);
		ops.View_MenuReports(null);
		assertEquals("KHI-101", unitOf(started(ops, Act_TAVL_MenuReports.class)));
		Runnable[] maps = { () -> ops.View_CurrentLoc(null), () -> ops.View_FindMyCar(null), () -> ops.View_LiveTrack(null) };
		String[] actions = { "TAVLCurrentLocation", "TAVLFindMyCar", "TAVLLiveTrack" };
		for (int i = 0; i < 3; i++) {
			// Cleared so that the name check below proves that this button set the location, not
			// an earlier turn of the loop.
			ApplicationStatistics._CurrentLocation = null;
			maps[i].run();
			started(ops, Act_TAVL_Map.class);
			assertEquals(actions[i], ApplicationStatistics.MapsScreenAction);
			assertEquals("KHI-101", ApplicationStatistics._CurrentLocation.getObjectName());
		}
	}

	@Test
	public void anObjectWithoutAPositionGetsTheNotAvailableToast() {
		Act_TAVL_ObjectList list = SelectionTest.longHaulList();
		shadowOf(list(list)).performItemClick(0);
		Act_TAVL_MenuObjectOperations ops = next(list);
		// LHR-202's latest fix is 0, 0, so each map button must refuse with the not-available
		// toast instead of opening the map.
		for (Runnable map : new Runnable[] { () -> ops.View_CurrentLoc(null), () -> ops.View_FindMyCar(null), () -> ops.View_LiveTrack(null) }) {
			// Reset on every turn so that toast() reports the toast of this button and not one
			// left from the previous button.
			ShadowToast.reset();
			map.run();
			assertEquals(str(R.string.Status_N_A), toast());
			assertNull(shadowOf(ops).getNextStartedActivity());
		}
	}

	@Test
	public void theOlderMenusPassTheLocationOn() {
		login("driver", "driver123", "acme");
		// The older object menu reads its object from the "CurrentLocation" extra, so the location
		// is passed in under that key.
		CurrentLocation car = new CurrentLocation("1009", "101", "KHI-101", "24.829", "67.128", "24.829, 67.128", "0-Km/h", "07-May-2024 08:20:00 AM");
		Intent with = new Intent().putExtra("CurrentLocation", car);
		Act_TAVL_MenuObject object = Robolectric.buildActivity(Act_TAVL_MenuObject.class, with).setup().get();
		object.View_MenuObjectOperations(null);
		assertEquals("KHI-101", unitOf(started(object, Act_TAVL_MenuObjectOperations.class)));
		object.View_MenuReports(null);
		assertEquals("KHI-101", unitOf(started(object, Act_TAVL_MenuReports.class)));
		object.View_MenuCommands(null);
		// Built from the very intent the object menu started, so the commands menu gets the same
		// location and can pass it on again.
		Act_TAVL_MenuCommands commands = Robolectric.buildActivity(Act_TAVL_MenuCommands.class, started(object, Act_TAVL_MenuCommands.class)).setup().get();
		commands.View_VeiwSendCommands(null);
		assertEquals("KHI-101", unitOf(started(commands, Act_TAVL_CommandsViewSend.class)));
		commands.View_SMSMailBox(null);
		assertEquals("KHI-101", unitOf(started(commands, Act_TAVL_MenuReports.class)));
	}

	@Test
	public void thePickersSetTheWindowInTheServerZone() {
		Act_TAVL_MenuObjectOperations ops = driverOperations();
		ops.View_Events(null);
		Act_TAVL_DateTimeSelection window = next(ops);
		// By default the window covers the whole day, from midnight to one second before the next
		// midnight.
		assertEquals("00:00:00 AM|11:59:59 PM", texts(window, R.id.tvFromTime, R.id.tvToTimetxt));
		pick(window, true, 6, 0, 5);
		pick(window, false, 7, 12, 30);
		// Worked example: hour 0, minute 5 shows as "12:5:00 AM", with the minute left unpadded.
		// The stored value for the server reads "01:05:00 AM", one hour ahead, and 12:30 becomes
		// "01:30:00 PM" in the same way.
		assertEquals("6-5-2024|12:5:00 AM|7-5-2024|12:30:00 PM", texts(window, R.id.tvFromDate, R.id.tvFromTime, R.id.tvToDatetxt, R.id.tvToTimetxt));
		assertEquals("2024-05-06 01:05:00 AM", Act_TAVL_DateTimeSelection.CompFromTime);
		assertEquals("2024-05-07 01:30:00 PM", Act_TAVL_DateTimeSelection.CompToTime);
		window.Search_Click(null);
		assertEquals("KHI-101", unitOf(started(window, Act_TAVL_Events.class)));
		// The window finishes itself once Search has started the result screen.
		assertTrue(window.isFinishing());
	}

	@Test
	public void inTwentyFourHourFormatOnlyTheLabelsChange() {
		login("driver", "driver123", "acme");
		// Index 1 of the format array is the 24-hour format, so only the labels on the window
		// change.
		ServiceStatistics.DateStandardFormat = new DateTimeFormat().GetDateFormatArray()[1];
		Intent track = new Intent().putExtra(ApplicationStatistics.VaribleDateTimeSelection, ApplicationStatistics.ActivityTrackValue);
		Act_TAVL_DateTimeSelection window = Robolectric.buildActivity(Act_TAVL_DateTimeSelection.class, track).setup().get();
		assertEquals("00:00:00|23:59:59", texts(window, R.id.tvFromTime, R.id.tvToTimetxt));
		pick(window, true, 6, 15, 30);
		assertEquals("15:30:00", texts(window, R.id.tvFromTime));
		// Picking 15:30 shows "15:30:00", yet the value for the server is still a 12-hour string,
		// one hour later: 04:30:00 PM.
		assertEquals("2024-05-06 04:30:00 PM", Act_TAVL_DateTimeSelection.CompFromTime);
		window.Search_Click(null);
		started(window, Act_TAVL_MapTrack.class);
	}
}
