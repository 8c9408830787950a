/*
 * Checks the settings screen: what it shows, what it saves, and how the login screen reads the
 * saved values back into the ServiceStatistics and ApplicationStatistics statics. The screen shows
 * and edits in-memory statics, while the saved copy outlives a reset of them. restoreDefaults
 * therefore resets memory only, and the tests call it first as well as after. SPINNERS and FIELDS
 * fix one order, used by shown, by the picks in the save test, and by the toasts in the validation
 * test.
 */
package com.solraRel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
import com.solraRel.Tavl.Utilities.DateTimeFormat;
import com.solraRel.Tavl.Utilities.Units;
import com.solraRel.Tavl.WebAPI.ServiceStatistics;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends AppTestSupport {

	/** Puts back the defaults the settings screen changes, for the tests that follow. */
	@After
	public void restoreDefaults() {
		// Memory only. Settings saved by a test stay saved, which is why the validation test must
		// also check that nothing was written.
		ServiceStatistics.DateStandardFormat = "dd-MMM-yyyy hh:mm:ss a";
		ServiceStatistics.CurrentUnitFormat = "Metric";
		ServiceStatistics.CurrentUnitDistance = Units.Kilo_Meter;
		ServiceStatistics.CurrentUnitSpeed = Units.Kilo_Meter_Per_Hour;
		ApplicationStatistics.MapGeoCoding = ApplicationStatistics.MapDetailedTrackHistory = "DISABLE";
		ApplicationStatistics.MapType = "MAP_TYPE_NORMAL";
		ApplicationStatistics.MapPadding = "200";
		ApplicationStatistics.MapLiveTrackRefreshInterval = "60000";
		ApplicationStatistics.MapLiveTrackMakerShown = "6";
	}

	private static Act_TAVL_Settings openSettings() {
		Activity list = login("driver", "driver123", "acme");
		shadowOf(list).clickMenuItem(R.id.action_setting);
		return next(list);
	}

	private static Spinner spinner(Activity a, int id) {
		return a.findViewById(id);
	}

	private static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	private static String field(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	private static void pick(Activity a, int id, int position) {
		spinner(a, id).setSelection(position);
		await(() -> true);
	}

	/**
	 * This order also matches the order of the values in current().
	 */
	private static final int[] SPINNERS = { R.id.spinner_date_format, R.id.spinner_Unit_Format, R.id.spinner_Unit_Distance, R.id.spinner_Unit_Speed,
			R.id.spinner_Reverse_GeoCoding, R.id.spinner_Detail_Track_History, R.id.spinner_Map_Type };
	private static final int[] FIELDS = { R.id.editText_Set_Map_Padding, R.id.editText_Set_Map_Live_Track_History_Clear,
			R.id.editText_Set_Live_Track_Refresh_Interval };

	/** The spinners' positions and the fields' texts, as the screen shows them. */
	private static String shown(Activity a) {
		StringBuilder out = new StringBuilder();
		for (int id : SPINNERS)
			out.append(spinner(a, id).getSelectedItemPosition()).append('|');
		for (int id : FIELDS)
			out.append(field(a, id)).append('|');
		return out.toString();
	}

	@Test
	public void savedSettingsApplyAndSurviveANewLogin() {
		restoreDefaults();
		Act_TAVL_Settings settings = openSettings();
		// Geocoding and detailed history sit at position 1 (DISABLE). The refresh field shows 60
		// while the static holds 60000, so the field is in seconds.
		assertEquals("0|0|0|0|1|1|0|200|6|60|", shown(settings));
		int[] picks = { 1, 1, 1, 2, 0, 0, 2 };
		for (int i = 0; i < picks.length; i++)
			pick(settings, SPINNERS[i], picks[i]);
		String[] values = { "150", "4", "30" };
		for (int i = 0; i < values.length; i++)
			type(settings, FIELDS[i], values[i]);
		settings.SetChanges_Click(null);
		assertEquals(str(R.string.TAVL_Settings_Msg_Pmt_Map_Changes_Seted_Successfully), toast());
		assertEquals(Act_TAVL_ObjectList.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// The picks map to a 24-hour date format, Imperial, FOOT and fpm units, ENABLE twice and
		// the satellite map type. A refresh of 30 is stored as 30000.
		String saved = "dd-MMM-yyyy HH:mm:ss|Imperial|FOOT|fpm|ENABLE|ENABLE|MAP_TYPE_SATELLITE|150|4|30000";
		assertEquals(saved, current());
		// A new run: defaults in memory, then the login screen reads the saved settings back.
		restoreDefaults();
		Robolectric.setupActivity(Act_TAVL_Login.class);
		assertEquals(saved, current());
		assertEquals("1|1|1|2|0|0|2|150|4|30|", shown(openSettings()));
	}

	private static String current() {
		return ServiceStatistics.DateStandardFormat + "|" + ServiceStatistics.CurrentUnitFormat + "|" + ServiceStatistics.CurrentUnitDistance
				+ "|" + ServiceStatistics.CurrentUnitSpeed + "|" + ApplicationStatistics.MapGeoCoding + "|" + ApplicationStatistics.MapDetailedTrackHistory
				+ "|" + ApplicationStatistics.MapType + "|" + ApplicationStatistics.MapPadding + "|" + ApplicationStatistics.MapLiveTrackMakerShown
				+ "|" + ApplicationStatistics.MapLiveTrackRefreshInterval;
	}

	@Test
	public void valuesUnderOneGiveTheirToastAndSaveNothing() {
		restoreDefaults();
		Act_TAVL_Settings settings = openSettings();
		int[] toasts = { R.string.TAVL_Settings_Msg_Pmt_Map_Padding, R.string.TAVL_Settings_Msg_Pmt_Map_Live_Track_History,
				R.string.TAVL_Settings_Msg_Pmt_Map_Live_Track_Refresh_Interval };
		pick(settings, R.id.spinner_Map_Type, 1);
		// Each field is set to 0 in turn, then set back to 5. The next save therefore fails only
		// on the following field, and each field's own toast appears in order.
		for (int i = 0; i < FIELDS.length; i++) {
			type(settings, FIELDS[i], "0");
			settings.SetChanges_Click(null);
			assertEquals(str(toasts[i]), toast());
			type(settings, FIELDS[i], "5");
		}
		String defaults = "dd-MMM-yyyy hh:mm:ss a|Metric|Kilometer|Km/h|DISABLE|DISABLE|MAP_TYPE_NORMAL|200|6|60000";
		// Nothing was applied even though the map type changed, no screen was started, and a login
		// reads back the defaults.
		assertEquals(defaults, current());
		assertNull(shadowOf(settings).getNextStartedActivity());
		Robolectric.setupActivity(Act_TAVL_Login.class);
		assertEquals(defaults, current());
	}

	@Test
	public void formatSpinnersListTheValuesTheCodeIndexes() {
		Act_TAVL_Settings settings = openSettings();
		// The spinners list exactly the arrays that the code indexes, so a position means the same
		// value in both.
		assertArrayEquals(new DateTimeFormat().GetDateFormatArray(), items(spinner(settings, R.id.spinner_date_format).getAdapter()));
		assertArrayEquals(new Units().GetUnitFormatArray(), items(spinner(settings, R.id.spinner_Unit_Format).getAdapter()));
	}

	private static String[] items(SpinnerAdapter adapter) {
		String[] out = new String[adapter.getCount()];
		for (int i = 0; i < out.length; i++)
			out[i] = adapter.getItem(i).toString();
		return out;
	}
}
