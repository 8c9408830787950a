package com.solraRel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solraRel.Tavl.Domain.CurrentLocation;
import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
import com.solraRel.Tavl.StaticContent.Values;
import com.solraRel.Tavl.Utilities.DateTimeFormat;
import com.solraRel.Tavl.Utilities.Units;
import com.solraRel.Tavl.WebAPI.ServiceStatistics;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/**
 * The object screens' tests: the device is in Asia/Dubai (UTC+4), one hour behind the server's Asia/Karachi;
 * the settings (which a login keeps from the statics) are the defaults: 12-hour times, km, km/h, no geocoding.
 */
abstract class ObjectTestSupport extends AppTestSupport {

	private TimeZone deviceZone;

	@Before
	public void dubaiAndDefaultSettings() {
		deviceZone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dubai"));
		defaultSettings();
	}

	@After
	public void restoreZoneAndSettings() {
		TimeZone.setDefault(deviceZone);
		defaultSettings();
	}

	private static void defaultSettings() {
		ServiceStatistics.DateStandardFormat = new DateTimeFormat().GetDateFormatArray()[0];
		ServiceStatistics.CurrentUnitDistance = Units.Kilo_Meter;
		ServiceStatistics.CurrentUnitSpeed = Units.Kilo_Meter_Per_Hour;
		ApplicationStatistics.MapGeoCoding = ApplicationStatistics.MapDetailedTrackHistory = Values.Disable;
	}

	static ListView list(Activity screen) {
		ListView rows = screen.findViewById(R.id.list);
		await(() -> rows.getAdapter() != null);
		return rows;
	}

	/** The driver taps KHI-101 (row 0) on the object list and lands on its operations. */
	static Act_TAVL_MenuObjectOperations driverOperations() {
		Act_TAVL_ObjectList list = login("driver", "driver123", "acme");
		shadowOf(list(list)).performItemClick(0);
		return next(list);
	}

	/** The driver's reports menu, opened from KHI-101's operations. */
	static Act_TAVL_MenuReports driverReports() {
		Act_TAVL_MenuObjectOperations ops = driverOperations();
		ops.View_MenuReports(null);
		return next(ops);
	}

	/** The views' texts, joined by '|'. */
	static String texts(View root, int... ids) {
		StringBuilder out = new StringBuilder();
		for (int id : ids)
			out.append(out.length() == 0 ? "" : "|").append(((TextView) root.findViewById(id)).getText());
		return out.toString();
	}

	static String texts(Activity screen, int... ids) {
		return texts(screen.getWindow().getDecorView(), ids);
	}

	/** The screen the activity started last, checked to be of that type. */
	static Intent started(Activity from, Class<?> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static String unitOf(Intent intent) {
		return ((CurrentLocation) intent.getSerializableExtra("CurrentLocation")).getObjectName();
	}

	private static void ok(AlertDialog picker) {
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a day of May 2024 and a time in the From (or To) pickers. */
	static void pick(Act_TAVL_DateTimeSelection screen, boolean from, int day, int hour, int minute) {
		if (from) screen.FromDate_Click(null); else screen.ToDate_Click(null);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2024, 4, day);
		ok(date);
		if (from) screen.FromTime_Click(null); else screen.ToTime_Click(null);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		ok(time);
	}

	/** Opens the date-time screen the button starts, picks the window (device time) and searches. */
	static <T extends Activity> T search(Activity from, int fromDay, int fromHour, int toDay, int toHour) {
		Act_TAVL_DateTimeSelection window = next(from);
		pick(window, true, fromDay, fromHour, 0);
		pick(window, false, toDay, toHour, 0);
		window.Search_Click(null);
		return next(window);
	}
}
