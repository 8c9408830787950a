/*
 * Shows a two-tab settings screen for date format, measurement units and map options. It reads the
 * current values from static fields of ServiceStatistics and ApplicationStatistics and writes them
 * back when the user applies changes. onCreate first checks the login state held in Act_TAVL_Login
 * and closes the screen if that check fails, then fills the text fields and wires each spinner to
 * an index field. Spinner listeners only record the chosen position. SetChanges_Click validates
 * the three numeric fields, maps each recorded position back into its source array, updates the
 * static fields, persists them through SessionManager and returns home.
 */
package com.solraRel;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.Toast;

import com.solraRel.Tavl.Domain.UserInfo;
import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
import com.solraRel.Tavl.StaticContent.Values;
import com.solraRel.Tavl.Storage.SessionManager;
import com.solraRel.Tavl.Utilities.DateTimeFormat;
import com.solraRel.Tavl.Utilities.Units;
import com.solraRel.Tavl.WebAPI.ServiceStatistics;
import com.solraRel.Tavl.menu.MenuController;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Act_TAVL_Settings extends Activity {
	/**
	 * Numeric text fields, each of which must parse as an integer of at least 1 before anything is
	 * saved. The refresh interval is shown and entered in seconds, while ApplicationStatistics
	 * keeps it in milliseconds.
	 */
	private EditText editText_Set_Map_Live_Track_History_Clear,
			editText_Set_Map_Padding, editText_Set_Live_Track_Refresh_Interval;
	/**
	 * Spinners whose selections are mirrored into the position fields below. SetChanges_Click
	 * reads those fields, never the spinners themselves.
	 */
	Spinner spinner_date_format, spinner_unit_format, spinner_unit_Speed,
			spinner_unit_Distance, spinner_Map_Type,
			spinner_detail_track_history, spinner_reverse_geoCoding;

	/**
	 * Selected index of each spinner, later used to index the same arrays the choices came from,
	 * so each must stay in step with its array. Each is seeded from the stored setting with
	 * indexOf, then overwritten by its listener.
	 */
	private int position_date = 0, position_unit_format = 0,
			position_unit_distance = 0, position_unit_speed = 0,
			position_Map_type = 0, position_detail_track_history = 0,
			position_reverse_geoCoding = 0;
	/**
	 * Screen name passed to every MenuController call from this class.
	 */
	private String ActivityName = "TavlSettings";
	private final Logger LOG = LoggerFactory.getLogger(" SETTING_SCREEN ");

	/**
	 * Any exception during setup is logged through MenuController with the current user's details
	 * and is not rethrown, so the screen may remain open with only part of its setup done.
	 */
	@Override
	/** Called when The Act_TAVL_Settings is First Created. */
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_tavl_settings);
			checklogin();
			// checklogin calls finish when the login check fails; returning here skips view
			// binding for a screen that is already closing.
			if (isFinishing()) return;
			LOG.info("Authorization Verified..");
			Initialization();
			LOG.info("Initialized..");
			this.addListenerOnSpinnerItemSelection();
		} catch (Exception ex) {
			new MenuController(this.getApplicationContext()).LogExpection(LOG,
					ex,
					"UserName : " + UserInfo.get_name() + ", ClientID : "
							+ UserInfo.get_clientCode() + ", ClientCode : "
							+ UserInfo.get_clientCode() + ", Role : "
							+ UserInfo.getRoleId());
		}
	}

	private void Initialization() {
		// TabHost
		TabHost tabHost = (TabHost) findViewById(R.id.tabHost);
		// setup must run before addTab, because this TabHost is found by id rather than supplied
		// by a TabActivity.
		tabHost.setup();
		// TAB UNITS
		TabHost.TabSpec spec1 = tabHost.newTabSpec(getResources().getString(
				R.string.Tab_Units));
		spec1.setContent(R.id.tab1_Units); // Tab 1 layout
		spec1.setIndicator(" " + getResources().getString(R.string.Tab_Units)
				+ " ");

		// TAB MAP
		TabHost.TabSpec spec2 = tabHost.newTabSpec(getResources().getString(
				R.string.Tab_Maps));
		spec2.setContent(R.id.tab2_Map); // Tab 2 layout
		spec2.setIndicator("  " + getResources().getString(R.string.Tab_Maps)
				+ " ");
		// Add Tab
		tabHost.addTab(spec1);
		tabHost.addTab(spec2);

		editText_Set_Map_Padding = (EditText) findViewById(R.id.editText_Set_Map_Padding);
		editText_Set_Map_Padding.setText(ApplicationStatistics.MapPadding);

		editText_Set_Map_Live_Track_History_Clear = (EditText) findViewById(R.id.editText_Set_Map_Live_Track_History_Clear);
		editText_Set_Map_Live_Track_History_Clear
				.setText(ApplicationStatistics.MapLiveTrackMakerShown);

		editText_Set_Live_Track_Refresh_Interval = (EditText) findViewById(R.id.editText_Set_Live_Track_Refresh_Interval);
		// The stored interval is milliseconds and is shown in seconds: "30000" parses to 30000,
		// divided by 1000 gives 30 and is shown as "30". Integer division drops any remainder, so
		// 1500 shows as 1. Text that is not a whole number makes parseLong throw, which onCreate
		// catches.
		editText_Set_Live_Track_Refresh_Interval
				.setText(""
						+ (Long.parseLong(ApplicationStatistics.MapLiveTrackRefreshInterval) / 1000));
	}

	/**
	 * Loads this screen's menu items, then treats the user as logged out unless Act_TAVL_Login
	 * holds loginstatus 1 and a non-null, non-empty filterAdminUser. In that case it logs out
	 * through MenuController and finishes.
	 */
	private void checklogin() {
		new MenuController(this.getApplicationContext()).load_menuItems(
				ActivityName, this);

		if ((Act_TAVL_Login.loginstatus != 1)
				|| (Act_TAVL_Login.filterAdminUser == null)
				|| (Act_TAVL_Login.filterAdminUser.isEmpty())) {
			new MenuController(this.getApplicationContext())
					.Menu_Logout(ActivityName);
			finish();
		}
	}

	/**
	 * Binds every spinner, seeds its position field from the current setting and installs a
	 * listener that keeps that field current. The distance and speed spinners get no adapter here;
	 * their lists are installed by PopulateSpinner when the unit-format listener runs.
	 */
	private void addListenerOnSpinnerItemSelection() {

		// SELECT DATE FORMAT
		spinner_date_format = (Spinner) findViewById(R.id.spinner_date_format);
		List<String> list = Arrays.asList(new DateTimeFormat()
				.GetDateFormatArray());
		// Looks up the stored format in GetDateFormatArray, the same array SetChanges_Click later
		// indexes with position_date, so the two must keep the same order.
		position_date = list
				.indexOf(ServiceStatistics.DateStandardFormat);
		spinner_date_format.setSelection(position_date);
		spinner_date_format
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						position_date = position;
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		// SELECT UNIT FORMAT
		spinner_unit_format = (Spinner) findViewById(R.id.spinner_Unit_Format);
		List<String> list_unit = Arrays.asList(new Units().GetUnitFormatArray());
		position_unit_format = list_unit
				.indexOf(ServiceStatistics.CurrentUnitFormat);
		spinner_unit_format.setSelection(position_unit_format);
		spinner_unit_format
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						position_unit_format = position;
						// Rebuilds the distance and speed lists for the format just chosen.
						// PopulateSpinner receives the format text and compares it by string.
						PopulateSpinner(new Units()
								.GetUnitFormatArray()[position_unit_format], "");

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		// SELECT UNIT DISTANCE
		spinner_unit_Distance = (Spinner) findViewById(R.id.spinner_Unit_Distance);
		// Only a listener is attached here; the item list for this spinner comes from
		// PopulateSpinner.
		spinner_unit_Distance
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						position_unit_distance = position;
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		// SELECT UNIT SPEED
		spinner_unit_Speed = (Spinner) findViewById(R.id.spinner_Unit_Speed);
		spinner_unit_Speed
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						position_unit_speed = position;
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		// Set Unit Distance
		if (ServiceStatistics.CurrentUnitFormat
				.equalsIgnoreCase(new Units().getMetricUnit())) {
			position_unit_distance = Arrays.asList(new Units()
					.GetMetricDistanceUnitArray())
					.indexOf(ServiceStatistics.CurrentUnitDistance);
			spinner_unit_Distance.setSelection(position_unit_distance);
			// Set unit Speed
			position_unit_speed = Arrays.asList(new Units()
					.GetMetricSpeedUnitArray())
					.indexOf(ServiceStatistics.CurrentUnitSpeed);
			spinner_unit_Speed.setSelection(position_unit_speed);
		} else if (ServiceStatistics.CurrentUnitFormat
				.equalsIgnoreCase(new Units().getImperialUnit())) {
			position_unit_distance = Arrays.asList(new Units()
					.GetImperialDistanceUnitArray())
					.indexOf(ServiceStatistics.CurrentUnitDistance);
			spinner_unit_Distance.setSelection(position_unit_distance);

			position_unit_speed = Arrays.asList(new Units()
					.GetImperialSpeedUnitArray())
					.indexOf(ServiceStatistics.CurrentUnitSpeed);
			spinner_unit_Speed.setSelection(position_unit_speed);
		}

		// SELECT REVERSE GEOCODING
		spinner_reverse_geoCoding = (Spinner) findViewById(R.id.spinner_Reverse_GeoCoding);
		// Reverse-geocoding choices come from DateTimeFormat. SetChanges_Click indexes the same
		// array again with position_reverse_geoCoding.
		ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				new DateTimeFormat().GetReverseGeoCodingArray());
		dataAdapter2
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_reverse_geoCoding.setAdapter(dataAdapter2);

		position_reverse_geoCoding = Arrays.asList(
				new DateTimeFormat().GetReverseGeoCodingArray()).indexOf(
				ApplicationStatistics.MapGeoCoding);
		spinner_reverse_geoCoding.setSelection(position_reverse_geoCoding);
		spinner_reverse_geoCoding
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						position_reverse_geoCoding = position;
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		// Detail Track History spinner_Detail_Track_History
		spinner_detail_track_history = (Spinner) findViewById(R.id.spinner_Detail_Track_History);

		// Enable/disable choices. The chosen string itself, not a boolean, ends up in
		// MapDetailedTrackHistory.
		ArrayAdapter<String> DetailTrackHistory = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				Values.GetEableDisableArray());
		DetailTrackHistory
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_detail_track_history.setAdapter(DetailTrackHistory);

		position_detail_track_history = Arrays.asList(
				Values.GetEableDisableArray()).indexOf(
				ApplicationStatistics.MapDetailedTrackHistory);
		spinner_detail_track_history
				.setSelection(position_detail_track_history);
		spinner_detail_track_history
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						position_detail_track_history = position;
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		// Map Type
		spinner_Map_Type = (Spinner) findViewById(R.id.spinner_Map_Type);

		// Map types come from Values.GetMapTypeArray, which SetChanges_Click indexes again with
		// position_Map_type.
		ArrayAdapter<String> dataAdapterMap_Type = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item,
				Values.GetMapTypeArray());
		dataAdapterMap_Type
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_Map_Type.setAdapter(dataAdapterMap_Type);

		position_Map_type = Arrays.asList(Values.GetMapTypeArray()).indexOf(
				ApplicationStatistics.MapType);
		spinner_Map_Type.setSelection(position_Map_type);
		spinner_Map_Type
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						position_Map_type = position;

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
	}

	/** Called When Set Change Button is Clicked */
	public void SetChanges_Click(View v) {
		try {
			LOG.info("Set Changes Button Clicked");
			// Validation runs in a fixed order: padding, then live-track history, then refresh
			// interval. The first value below 1 shows its message, and nothing is assigned or
			// saved. Empty or non-numeric text makes parseInt throw, and the catch below turns
			// that into a toast and a log entry.
			if (Integer.parseInt(editText_Set_Map_Padding.getText().toString()) < 1) {
				new MenuController(this.getApplicationContext()).Show_Toast_message(
						ActivityName, getResources().getString(
								R.string.TAVL_Settings_Msg_Pmt_Map_Padding));

			} else if (Integer.parseInt(editText_Set_Map_Live_Track_History_Clear
					.getText().toString()) < 1) {
				new MenuController(this.getApplicationContext()).Show_Toast_message(
						ActivityName, getResources().getString(
								R.string.TAVL_Settings_Msg_Pmt_Map_Live_Track_History));

			} else if (Integer.parseInt(editText_Set_Live_Track_Refresh_Interval
					.getText().toString()) < 1) {
				new MenuController(this.getApplicationContext()).Show_Toast_message(
						ActivityName, getResources().getString(
								R.string.TAVL_Settings_Msg_Pmt_Map_Live_Track_Refresh_Interval));

			} else {
				// Assign DateTimeFormat
				ServiceStatistics.DateStandardFormat = new DateTimeFormat()
				.GetDateFormatArray()[position_date];

				// Setting Unit Format,Distance and Speed
				ServiceStatistics.CurrentUnitFormat = new Units()
				.GetUnitFormatArray()[position_unit_format];
				// Distance and speed positions are read against the arrays of the chosen format,
				// which are the lists PopulateSpinner put into those spinners. A format matching
				// neither metric nor imperial leaves the stored distance and speed unchanged.
				if (ServiceStatistics.CurrentUnitFormat
						.equalsIgnoreCase(new Units().getMetricUnit())) {
					ServiceStatistics.CurrentUnitDistance = new Units()
					.GetMetricDistanceUnitArray()[position_unit_distance];
					ServiceStatistics.CurrentUnitSpeed = new Units()
					.GetMetricSpeedUnitArray()[position_unit_speed];

				} else if (ServiceStatistics.CurrentUnitFormat
						.equalsIgnoreCase(new Units().getImperialUnit())) {
					ServiceStatistics.CurrentUnitDistance = new Units()
					.GetImperialDistanceUnitArray()[position_unit_distance];
					ServiceStatistics.CurrentUnitSpeed = new Units()
					.GetImperialSpeedUnitArray()[position_unit_speed];
				}
				ApplicationStatistics.MapGeoCoding = new DateTimeFormat()
				.GetReverseGeoCodingArray()[position_reverse_geoCoding];
				// Setting MAP

				ApplicationStatistics.MapPadding = editText_Set_Map_Padding
						.getText().toString();
				ApplicationStatistics.MapType = Values.GetMapTypeArray()[position_Map_type];
				ApplicationStatistics.MapDetailedTrackHistory = Values
						.GetEableDisableArray()[position_detail_track_history];
				ApplicationStatistics.MapLiveTrackMakerShown = editText_Set_Map_Live_Track_History_Clear
						.getText().toString();
				// Converts the seconds entered back to milliseconds as text: "30" becomes 30 *
				// 1000 = 30000 and is stored as "30000".
				ApplicationStatistics.MapLiveTrackRefreshInterval = Long
						.parseLong(editText_Set_Live_Track_Refresh_Interval
								.getText().toString())
								* 1000 + "";

				// The success toast appears before the local save below runs.
				Toast.makeText(
						this.getApplicationContext(),
						getResources().getString(
								R.string.TAVL_Settings_Msg_Pmt_Map_Changes_Seted_Successfully),
								Toast.LENGTH_SHORT).show();

				// Save Application Statistics Local Storage
				SessionManager sessionManager = new SessionManager(this.getApplicationContext());
				// Persists the settings locally. The refresh interval passed here is the seconds
				// text from the field, not the millisecond value just stored in
				// ApplicationStatistics.
				sessionManager.SaveUnitsInforamtionSession(
						ServiceStatistics.DateStandardFormat,
						ServiceStatistics.CurrentUnitFormat,
						ServiceStatistics.CurrentUnitDistance,
						ServiceStatistics.CurrentUnitSpeed,
						ApplicationStatistics.MapGeoCoding,
						ApplicationStatistics.MapPadding,
						editText_Set_Live_Track_Refresh_Interval.getText()
						.toString(),
						ApplicationStatistics.MapLiveTrackMakerShown,
						ApplicationStatistics.MapType,
						ApplicationStatistics.MapDetailedTrackHistory);
				LOG.info("Setting Going To Save :- {DateStandardFormat:"
						+ ServiceStatistics.DateStandardFormat
						+ ",CurrentUnitFormat:"
						+ ServiceStatistics.CurrentUnitFormat
						+ ",CurrentUnitDistance:"
						+ ServiceStatistics.CurrentUnitDistance
						+ ",CurrentUnitSpeed:"
						+ ServiceStatistics.CurrentUnitSpeed
						+ ",MapGeoCoding:" + ApplicationStatistics.MapGeoCoding
						+ ",MapPadding:" + ApplicationStatistics.MapPadding
						+ ",RefreshInterval:"
						+ editText_Set_Live_Track_Refresh_Interval.getText().toString() 
						+ ",MapLiveTrackMakerShown:" + ApplicationStatistics.MapLiveTrackMakerShown
						+ ",MapType:"	+ ApplicationStatistics.MapType + "}");
				// Hands control to the home screen with the current login state, then closes this
				// screen so it is not left beneath the home screen.
				LOG.info("Moving to Login");
				// Return to Home Screen
				new MenuController(this.getApplicationContext()).Menu_Home(ActivityName,
						Act_TAVL_Login.loginstatus,
						Act_TAVL_Login.filterAdminUser);
				this.finish();
			}
		} catch (Exception ex) {
			// Reached on any failure above, including parse errors. The exception message is
			// appended to the user-facing text. If the failure comes after the assignments have
			// started, some static settings may already hold new values.
			new MenuController(this.getApplicationContext()).Show_Toast_message(ActivityName,
					getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side) + ex.getMessage());
			new MenuController(this.getApplicationContext()).LogExpection(LOG,
					ex, "Set Changes Clicked UserName : " + UserInfo.get_name()
					+ ", ClientID : " + UserInfo.get_clientCode()
					+ ", ClientCode : " + UserInfo.get_clientCode()
					+ ", Role : " + UserInfo.getRoleId());
		}
	}

	/** Called When Spinner Value is Changed */
	private void PopulateSpinner(String Unit_Format, String Unit_Distance) {
		// Replaces the adapters of the distance and speed spinners with the metric or imperial
		// arrays, chosen by a case-insensitive match on Unit_Format, then reapplies the current
		// position fields. If Unit_Format matches neither, both spinners keep their existing
		// lists. A position picked under the previous format is reused as is: switching from
		// metric to imperial selects the same index in the new array.
		try {
			LOG.info("PopulateSpinner Method");
			if (Unit_Format.equalsIgnoreCase(new Units().getMetricUnit())) {
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
						Act_TAVL_Settings.this,
						android.R.layout.simple_spinner_item,
						new Units().GetMetricDistanceUnitArray());
				dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_unit_Distance.setAdapter(dataAdapter);
				spinner_unit_Distance.setSelection(position_unit_distance);

				ArrayAdapter<String> dataAdapter_Speed = new ArrayAdapter<String>(
						Act_TAVL_Settings.this,
						android.R.layout.simple_spinner_item,
						new Units().GetMetricSpeedUnitArray());
				dataAdapter_Speed
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_unit_Speed.setAdapter(dataAdapter_Speed);
				spinner_unit_Speed.setSelection(position_unit_speed);
			}

			else if (Unit_Format.equalsIgnoreCase(new Units()
			.getImperialUnit())) {
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
						Act_TAVL_Settings.this,
						android.R.layout.simple_spinner_item,
						new Units().GetImperialDistanceUnitArray());
				dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_unit_Distance.setAdapter(dataAdapter);
				spinner_unit_Distance.setSelection(position_unit_distance);

				ArrayAdapter<String> dataAdapter_Speed = new ArrayAdapter<String>(
						Act_TAVL_Settings.this,
						android.R.layout.simple_spinner_item,
						new Units().GetImperialSpeedUnitArray());
				dataAdapter_Speed
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_unit_Speed.setAdapter(dataAdapter_Speed);
				spinner_unit_Speed.setSelection(position_unit_speed);
			}
		} catch (Exception ex) {
			// Failures while rebuilding the lists are logged only; the spinners keep whatever
			// adapter they already had.
			new MenuController(this.getApplicationContext()).LogExpection(LOG,
					ex,
					"PopulateSpinner Method UserName : " + UserInfo.get_name()
					+ ", ClientID : " + UserInfo.get_clientCode()
					+ ", ClientCode : " + UserInfo.get_clientCode()
					+ ", Role : " + UserInfo.getRoleId());
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the shared main menu into the action bar.
		getMenuInflater().inflate(com.solraRel.R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Each item hands navigation to MenuController and then finishes this screen. Any spinner or
	 * text changes not yet applied with SetChanges_Click are discarded. Unknown item ids fall
	 * through to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar actions click
		switch (item.getItemId()) {
		// home
		case com.solraRel.R.id.action_home:
			new MenuController(this.getApplicationContext()).Menu_Home(ActivityName,
					Act_TAVL_Login.loginstatus,
					Act_TAVL_Login.filterAdminUser);
			this.finish();
			return true;
			// search
		case com.solraRel.R.id.action_search:
			new MenuController(this.getApplicationContext()).Menu_Search(ActivityName);
			this.finish();
			return true;
			// logout
		case com.solraRel.R.id.action_logout:
			new MenuController(this.getApplicationContext()).Menu_Logout(ActivityName);
			this.finish();
			return true;
			// setting
		case com.solraRel.R.id.action_setting:
			new MenuController(this.getApplicationContext()).Menu_Settings(ActivityName);
			this.finish();
			return true;
			// refresh
		case com.solraRel.R.id.action_refresh:
			new MenuController(this.getApplicationContext()).Menu_Refresh(ActivityName);
			this.finish();
			return true;
			// about
		case com.solraRel.R.id.action_about:
			new MenuController(this.getApplicationContext()).Menu_About(ActivityName);
			this.finish();
			return true;
			// visit site
		case com.solraRel.R.id.action_visit_site:
			// The visit-site item and the action-bar home icon both open the same URL, taken from
			// string resources.
			new MenuController(this.getApplicationContext()).Menu_Home_Icon(ActivityName,
					this.getResources().getString(R.string.teltonika_website_url));
			this.finish();
			return true;
		case android.R.id.home:
			new MenuController(this.getApplicationContext()).Menu_Home_Icon(ActivityName,
					this.getResources().getString(R.string.teltonika_website_url));
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
