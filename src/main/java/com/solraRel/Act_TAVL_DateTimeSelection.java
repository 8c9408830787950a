/*
 * Lets the user pick a from and a to date and time, converts each to the server time zone, and
 * then opens the screen named by the action in the launching intent. onCreate first checks the
 * login state and reads the intent extras. It then shows today from midnight to 11:59:59 PM and
 * computes CompFromTime and CompToTime. Tapping a field opens a managed date or time dialog built
 * in onCreateDialog, and that dialog's listener updates the fields and text views and recomputes
 * the matching converted string. The date and time strings and the converted results are static,
 * so they outlive this instance and any class can read them.
 */
package com.solraRel;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.solraRel.Tavl.Domain.CurrentLocation;
import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
import com.solraRel.Tavl.Utilities.DateTimeFormat;
import com.solraRel.Tavl.WebAPI.ServiceStatistics;
import com.solraRel.Tavl.menu.MenuController;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Act_TAVL_DateTimeSelection extends Activity {


	/**
	 * Called from onCreate right after the layout is set. When this ends the activity through
	 * finish(), onCreate sees isFinishing() and returns before binding any views.
	 */
	private void checklogin() {
		MenuController menuController = new MenuController(
				getApplicationContext());
		menuController.load_menuItems(ActivityName, this);

		// Logs out when loginstatus is anything but 1 or filterAdminUser is null or empty. The menu
		// is loaded first either way.
		if (!(Act_TAVL_Login.loginstatus == 1)
				|| !(Act_TAVL_Login.filterAdminUser != null && !Act_TAVL_Login.filterAdminUser.isEmpty())) {
			new MenuController(getApplicationContext())
					.Menu_Logout(ActivityName);
			finish();
		}

	}

	/** class properties **/

	private String activty_Action = "";
	/**
	 * Holds the selection state that the dialogs and listeners share. The int fields seed each
	 * dialog, the *_Value strings feed the time-zone conversion, and the TextViews show the same
	 * choice to the user.
	 */
	public String tempStdDate = "";
	/**
	 * Passed as the caller name to every MenuController call in this activity.
	 */
	private String ActivityName = "TAVLTripDateTimeSelection";
	/**
	 * Chosen in onCreate from the date format setting and passed to both TimePickerDialogs as
	 * their 24-hour flag.
	 */
	boolean TimePickerDailogue_24 = false;

	/** date variables **/
	public int From_year, From_month, From_day;
	/**
	 * Months are zero-based as Calendar and DatePicker use them. One is added only when the text
	 * is built.
	 */
	public int To_Year, To_Month, To_Day;
	/**
	 * The *_hour_12 fields come from Calendar.HOUR, so they range from 0 to 11. The plain hour
	 * fields hold 0 to 23.
	 */
	public int From_hour, From_minute,From_hour_12;
	public int To_Hour, To_Minute,To_Hour_12;

	/**
	 * These ids go to showDialog and are matched in onCreateDialog, so each of the four values has
	 * to stay distinct.
	 */
	static final int TIME_PICKER_FROM = 2, DATE_PICKER_FROM = 0;
	static final int TIME_PICKER_TO = 3, DATE_PICKER_TO = 1;
	/**
	 * From_Date_Value and To_Date_Value use the unpadded form year-month-day, while the TextViews
	 * show day-month-year.
	 */
	public static String From_Date_Value, To_Date_Value;
	public static String From_Time_Value, To_Time_Value;
	/**
	 * Only CompToTime gets an initial empty string. CompFromTime stays null until
	 * OnFromDateTimeSet succeeds for the first time.
	 */
	public static String CompFromTime, CompToTime = "";

	/** TextViews **/
	private TextView tvFromDate, tvToDate, tvToTime, tvFromTime;

	/**
	 * Scratch value that both OnFromDateTimeSet and OnToDateTimeSet overwrite, so it holds only
	 * the last conversion.
	 */
	public Date tempDate;

	/** seting zoom level **/
	public static float zoomLevel;

	/** Date Time Pickers **/

	public DatePickerDialog.OnDateSetListener from_dateListener, to_dateListener;
	public TimePickerDialog.OnTimeSetListener from_timeListener, to_timeListener;
	/**
	 * Read from the intent extra in GetActivityInputs and passed on to the Events screen and to
	 * Refresh.
	 */
	private CurrentLocation _currentLocation;

	/** logger object **/
	private final Logger LOG = LoggerFactory.getLogger(" DATE_TIME_SELECTION_SCREEN ");

	/** Constructor and initialization **/

	public Act_TAVL_DateTimeSelection() {
		// Both ends start at the current moment of construction. onCreate later replaces only the
		// time part with midnight and 11:59:59 PM, so the dates stay at today until a picker
		// changes them.
		try {
			Calendar c = Calendar.getInstance();
			From_year = c.get(Calendar.YEAR);
			From_month = c.get(Calendar.MONTH);
			From_day = c.get(Calendar.DAY_OF_MONTH);
			From_hour = c.get(Calendar.HOUR_OF_DAY);
			From_hour_12 = c.get(Calendar.HOUR);
			From_minute = c.get(Calendar.MINUTE);

			To_Year = c.get(Calendar.YEAR);
			To_Month = c.get(Calendar.MONTH);
			To_Day = c.get(Calendar.DAY_OF_MONTH);
			To_Hour = c.get(Calendar.HOUR_OF_DAY);
			To_Hour_12 = c.get(Calendar.HOUR);
			To_Minute = c.get(Calendar.MINUTE);

			LOG.info("Contructor Called..");
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			String sStackTrace = sw.toString(); // stack trace as a string
			LOG.error(sStackTrace);
			LOG.info("Variables States :- From_year:" + From_year
					+ ", From_month:" + From_month + ", From_day:" + From_day
					+",From_hour:"+From_hour
					+",From_hour_12:"+From_hour_12+ ", From_minute" + From_minute
					+ "To_year:" + To_Year + ", To_month:" + To_Month
					+ ", To_day:" + To_Day +",To_hour:"+To_Hour
					+",To_hour_12:"+To_Hour_12+ ", To_minute" + To_Minute);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_tavl_date_time_selection);

			
			// Must run after setContentView and before anything else. The isFinishing check that
			// follows stops the setup once a logout has been triggered.
			checklogin();
			if (isFinishing()) return;
			LOG.info("Authorization Verified..");
						
			// Fetch data from the putExtra of previous activity
			GetActivityInputs();
			LOG.info("GetActivityInputs..");

			/** Bind From DateTextView and Set Date **/
			tvFromDate = (TextView) findViewById(R.id.tvFromDate);
			// Example: day 7 with Calendar month 2 shows 7-3-<year> and stores <year>-3-7, with no
			// zero padding.
			tvFromDate.setText(From_day + "-" + (From_month + 1) + "-"
					+ From_year);
			From_Date_Value = From_year + "-" + (From_month + 1) + "-"
					+ From_day;

			/** Bind To  DateTextView and Set Date **/

			tvToDate = (TextView) findViewById(R.id.tvToDatetxt);
			tvToDate.setText(To_Day + "-" + (To_Month + 1) + "-" + To_Year);
			To_Date_Value = To_Year + "-" + (To_Month + 1) + "-" + To_Day;

			/** Bind From Time Text View **/
			tvFromTime = (TextView) findViewById(R.id.tvFromTime);
			// The from time defaults to midnight. OnFromDateTimeSet runs before the format branch
			// below, which is consistent because both branches keep From_Time_Value as "00:00:00
			// AM".
			tvFromTime.setText("00:00:00 AM");
			From_Time_Value = "00:00:00 AM";

			/** call OnFromDateTimeSet to get Format **/
			OnFromDateTimeSet();

			/** Bind ToTimeTextView and Set Time **/
			tvToTime = (TextView) findViewById(R.id.tvToTimetxt);
			
			// Index 0 of GetDateFormatArray selects 12-hour display and index 1 selects 24-hour
			// display. In 24-hour mode only the text changes, and the stored *_Time_Value strings
			// stay in AM/PM form for parsing. If the setting matches neither entry, the To time
			// view gets no text, To_Time_Value keeps whatever the static field already holds, and
			// the dialogs stay in 12-hour mode.
			if(ServiceStatistics.DateStandardFormat.equals(new DateTimeFormat().GetDateFormatArray()[0])){
				
				LOG.info("TavlTripDateTime -> AMPM:"+ServiceStatistics.DateStandardFormat);
				tvFromTime.setText("00:00:00 AM");
				From_Time_Value = "00:00:00 AM";
				tvToTime.setText("11:59:59 PM");
				To_Time_Value = "11:59:59 PM";	
				TimePickerDailogue_24 = false;
				
			}else if(ServiceStatistics.DateStandardFormat.equals(new DateTimeFormat().GetDateFormatArray()[1])){
				
				LOG.info("TavlTripDateTime -> 24hr:"+ServiceStatistics.DateStandardFormat);
				tvFromTime.setText("00:00:00");
				From_Time_Value = "00:00:00 AM";
				tvToTime.setText("23:59:59");
				To_Time_Value = "11:59:59 PM";	
				TimePickerDailogue_24 = true;
			}
			
			LOG.info("TavlTripDateTime -> From_hour > 12:"+From_hour+","+To_Hour);

			/** call OnToDateTimeSet to get Format **/
			OnToDateTimeSet();
			// Runs after the format branch so that the conversion uses the To_Time_Value just set.
			LOG.info("OnToDateTimeSet..");

			/** Call RegisteredDatePicker to set Date **/
			RegisteredDatePicker();
			// Each listener has to exist before its dialog is first shown, because onCreateDialog
			// passes the listener field as it is at that moment.
			LOG.info("RegisteredDatePicker..");

			/** Call RegisteredTimePickers set Time **/
			RegisteredTimePickers();
			LOG.info("RegisteredTimePickers..");

			addListenerOnSpinnerItemSelection();
			LOG.info("addListenerOnSpinnerItemSelection..");

		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			String sStackTrace = sw.toString(); // stack trace as a string
			LOG.error(sStackTrace);
			LOG.info("Variables States :- tvFromDate:" + tvFromDate.getText()
					+ ", From_Date_Value:" + From_Date_Value + ", tvToDate:"
					+ tvToDate.getText() + ", To_Date_Value:" + To_Date_Value
					+ ", tvFromTime:" + tvFromTime.getText()
					+ ", From_Time_Value:" + From_Time_Value + ", tvToTime:"
					+ tvToTime.getText() + ", To_Time_Value:" + To_Time_Value);
		}
	}


	private void addListenerOnSpinnerItemSelection() {
	}

	/**
	 * Each of the four click handlers passes its id to showDialog. Android calls onCreateDialog
	 * for an id only the first time and reuses that dialog afterwards.
	 */
	public void FromDate_Click(View v) {
		showDialog(DATE_PICKER_FROM);
	}

	public void FromTime_Click(View v) {
		showDialog(TIME_PICKER_FROM);
	}

	public void ToDate_Click(View v) {
		showDialog(DATE_PICKER_TO);
	}

	public void ToTime_Click(View v) {
		showDialog(TIME_PICKER_TO);
	}

	/**
	 * Ignores the view and only routes onward. It uses whatever CompFromTime and CompToTime were
	 * last computed.
	 */
	public void Search_Click(View v) {
		callnewclass();
	}

	private void GetActivityInputs() {

		Intent intent = getIntent();

		this._currentLocation = (CurrentLocation) intent.getSerializableExtra("CurrentLocation");

		// The action string decides the target screen in callnewclass and is handed back unchanged
		// by Refresh.
		activty_Action = intent.getStringExtra(ApplicationStatistics.VaribleDateTimeSelection);

	}

	private void OnFromDateTimeSet() {

		try {

			// Joins date and time with a space and parses the result with TripStartStopDateFormat.
			// That pattern must accept the unpadded date followed by the 12-hour AM/PM time, for
			// example "<year>-3-7 3:5:00 PM".
			tempDate = ServiceStatistics.GetConvertedDate(From_Date_Value + " "
					+ From_Time_Value,
					ServiceStatistics.TripStartStopDateFormat);
			LOG.info("FromDateTIME:" + From_Date_Value + " " + From_Time_Value
					+ ", Format" + tempDate);
			// Treats the parsed value as device-local time and shifts it to the zone named by
			// ServerTimeZoneId. The shifted value is then formatted back with the same pattern.
			tempDate = ServiceStatistics.convertTimeZone(tempDate,
					TimeZone.getDefault(),
					TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId));
			CompFromTime = ServiceStatistics.GetDateStandardFormat(tempDate,
					ServiceStatistics.TripStartStopDateFormat);

		} catch (ParseException e) {

			// Only ParseException is caught here. In that case CompFromTime keeps its previous
			// value because the assignment is never reached.
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			String sStackTrace = sw.toString(); // stack trace as a string
			LOG.error(sStackTrace);
			LOG.info("Variables States  :- tempDate:" + tempDate
					+ ", From_Date_Value:" + From_Date_Value
					+ ", From_Time_Value:" + From_Time_Value
					+ ", ServiceStatistics.TripStartStopDateFormat:"
					+ ServiceStatistics.TripStartStopDateFormat
					+ ", TimeZone.getDefault():" + TimeZone.getDefault()
					+ ", TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId): "
					+ TimeZone
							.getTimeZone(ServiceStatistics.ServerTimeZoneId)
					+ ", CompFromTime:" + CompFromTime
					+ ", ServiceStatistics.TripStartStopDateFormat:"
					+ ServiceStatistics.TripStartStopDateFormat);

		}
	}

	private void OnToDateTimeSet() {

		try {

			// Same steps as OnFromDateTimeSet, applied to the To fields, and the result goes to
			// CompToTime.
			tempDate = ServiceStatistics.GetConvertedDate(To_Date_Value + " "
					+ To_Time_Value, ServiceStatistics.TripStartStopDateFormat);
			LOG.info("TODateTIME:" + To_Date_Value + " " + To_Time_Value
					+ ", Format" + tempDate);
			tempDate = ServiceStatistics.convertTimeZone(tempDate,
					TimeZone.getDefault(),
					TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId));
			CompToTime = ServiceStatistics.GetDateStandardFormat(tempDate,
					ServiceStatistics.TripStartStopDateFormat);

		} catch (ParseException e) {

			// On a parse failure CompToTime keeps its previous value.
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			String sStackTrace = sw.toString(); // stack trace as a string
			LOG.error(sStackTrace);

			LOG.info("Variables States  :- tempDate:" + tempDate
					+ ", TO_Date_Value:" + To_Date_Value + ", To_Time_Value:"
					+ To_Time_Value
					+ ", ServiceStatistics.TripStartStopDateFormat:"
					+ ServiceStatistics.TripStartStopDateFormat
					+ ", TimeZone.getDefault():" + TimeZone.getDefault()
					+ ", TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId): "
					+ TimeZone
							.getTimeZone(ServiceStatistics.ServerTimeZoneId)
					+ ", CompFromTime:" + CompFromTime
					+ ", ServiceStatistics.TripStartStopDateFormat:"
					+ ServiceStatistics.TripStartStopDateFormat);

		}

	}

	/**
	 * Builds the two date listeners. Each one rewrites its date fields, text view and
	 * *_Date_Value, then recomputes its converted string.
	 */
	public void RegisteredDatePicker() {

		/** RegisteredDatePicker on Selected From Date  to SET **/
		from_dateListener = new DatePickerDialog.OnDateSetListener(){
			 
			 @Override
			 public void onDateSet(DatePicker picker, int year, int month,int day) {
				 From_year=year;
				 // month stays zero-based so the picker reopens on the same month
				 From_month=month;
				 From_day=day;
				 tvFromDate=(TextView) findViewById(R.id.tvFromDate);
				 tvFromDate.setText(From_day+"-"+(From_month+1)+"-"+From_year);
				 From_Date_Value = From_year+"-"+(From_month+1)+"-"+From_day;
				 
				 /** call OnFromDateTimeSet to get Format **/
				 OnFromDateTimeSet();
				 
			}
		};
		
		/** RegisteredDatePicker on Selected To Date  to SET **/
		to_dateListener = new DatePickerDialog.OnDateSetListener(){

			 @Override
			public void onDateSet(DatePicker picker, int year, int month,int day) {
				To_Year=year;
				// month stays zero-based so the picker reopens on the same month
				To_Month=month;
				To_Day=day;
				tvToDate = (TextView) findViewById(R.id.tvToDatetxt);
				 tvToDate.setText(To_Day+"-"+(To_Month+1)+"-"+To_Year);
				 To_Date_Value = To_Year+"-"+(To_Month+1)+"-"+To_Day;
				 
				 /** call OnToDateTimeSet to get Format **/
				 OnToDateTimeSet();
			}
		};
	}

	/**
	 * Builds the two time listeners. Each one converts the picker's 0–23 hour into the 12-hour
	 * AM/PM string the parser expects.
	 */
	public void RegisteredTimePickers() {

		/** RegisteredTimePicker on Selected From Time  to SET **/
		 
		from_timeListener = new TimePickerDialog.OnTimeSetListener(){
			
			 @Override
			public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
				
				 From_hour=hourOfDay;
				 From_minute=minute;
				 tvFromTime = (TextView) findViewById(R.id.tvFromTime);
				 LOG.info("TavlTripDateTime -> From_hour_12 = :"+From_hour_12);
				 // Hour 12 becomes "12:m:00 PM", and hours above 12 lose 12 and get PM, so 15 with
				 // minute 5 gives "3:5:00 PM". Hour 0 becomes "12:m:00 AM", and hours 1 to 11 stay
				 // as they are with AM. Minutes are not padded.
				 if(From_hour == 12){
					 		LOG.info("TavlTripDateTime -> From_hour == 12:"+From_hour);
					 		tvFromTime.setText(From_hour+":" + From_minute+ ":00 PM");
					 		From_Time_Value = From_hour+":" + From_minute+ ":00 PM";
				 }else{
					 if(From_hour > 12){
						 LOG.info("TavlTripDateTime -> From_hour > 12:"+From_hour);
						 	tvFromTime.setText((From_hour - 12)+":" + From_minute+ ":00 PM");
						 	From_Time_Value = (From_hour - 12)+":" + From_minute+ ":00 PM";
						

						 }else{
						 			if(From_hour == 0){
						 				LOG.info("TavlTripDateTime -> From_hour == 0:"+From_hour);
						 				tvFromTime.setText("12:" +From_minute+ ":00 AM");
						 				From_Time_Value = "12:" +From_minute+ ":00 AM";
						 				
						 			}else{
						 				LOG.info("TavlTripDateTime -> else From_hour :"+From_hour);
						 				tvFromTime.setText(From_hour+":" + From_minute+ ":00 AM");
						 				From_Time_Value = From_hour+":" + From_minute+ ":00 AM";
						 			}
						 }
				 }
						 
				 // In 24-hour mode the text is overwritten with the raw hour, so 15 with minute 5
				 // shows "15:5:00". From_Time_Value still keeps "3:5:00 PM".
				 if(ServiceStatistics.DateStandardFormat.equals(new DateTimeFormat().GetDateFormatArray()[1])){
					 tvFromTime.setText(hourOfDay+":" + From_minute+ ":00");	
				 }
			 
				 /** call OnFromDateTimeSet to get Format **/
				 OnFromDateTimeSet();		 
				 
			 }
		 };
		 
		 
		 /** RegisteredTimePicker on Selected To Time  to SET **/
		 to_timeListener = new TimePickerDialog.OnTimeSetListener(){

			 @Override
			public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
				To_Hour=hourOfDay;
				To_Minute=minute;
				tvToTime = (TextView) findViewById(R.id.tvToTimetxt);
				
				// Same hour mapping as the From listener: 12 gives PM, 13 to 23 subtract 12 and
				// give PM, 0 gives "12:m:00 AM", and 1 to 11 give AM.
				if(To_Hour == 12){
			 		
							LOG.info("TavlTripDateTime -> To_Hour == 12:"+To_Hour);
					 		tvToTime.setText(To_Hour+":" + To_Minute+ ":00 PM");
					 		To_Time_Value = To_Hour+":" + To_Minute+ ":00 PM";
					 
			 	}else{
			 		
			 		if(To_Hour > 12){
						 
						 	tvToTime.setText((To_Hour - 12)+":" + To_Minute+ ":00 PM");
						 	To_Time_Value = (To_Hour - 12)+":" + To_Minute+ ":00 PM";

						 }else{
							 
							 	if(To_Hour == 0){
							 				
							 			LOG.info("TavlTripDateTime -> To_Hour == 0:"+From_hour);
						 				tvToTime.setText("12:" +To_Minute+ ":00 AM");
						 				To_Time_Value = "12:" +To_Minute+ ":00 AM";
							 		
							 	}else{
							 		
							 		tvToTime.setText(To_Hour+":" + To_Minute+ ":00 AM");
							 		To_Time_Value = To_Hour+":" + To_Minute+ ":00 AM";
							 	}
						 				
						 }
			 	 }
				// In 24-hour mode only the displayed text switches to the raw hour. To_Time_Value
				// stays in AM/PM form.
				if(ServiceStatistics.DateStandardFormat.equals(new DateTimeFormat().GetDateFormatArray()[1])){
			 		
					
					 tvToTime.setText(hourOfDay+":" + To_Minute+ ":00");	
					
				 }
				/** call OnToDateTimeSet to get Format **/
				OnToDateTimeSet();	 
			}
		};
	}

	/**
	 * Seeds each dialog from the fields as they are when it is first created. Later showDialog
	 * calls reuse the cached dialog, which keeps the user's last choice. Any other id returns
	 * null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case DATE_PICKER_FROM:
			return new DatePickerDialog(this, from_dateListener, From_year,
					From_month, From_day);

		case DATE_PICKER_TO:
			return new DatePickerDialog(this, to_dateListener, To_Year,
					To_Month, To_Day);

		case TIME_PICKER_FROM:
			return new TimePickerDialog(this, from_timeListener, From_hour,
					From_minute, TimePickerDailogue_24);

		case TIME_PICKER_TO:
			return new TimePickerDialog(this, to_timeListener, To_Hour,
					To_Minute, TimePickerDailogue_24);

		}
		return null;
	}

	/**
	 * Compares the action case-insensitively against the three known values. Only the Events
	 * screen receives CurrentLocation. If nothing matches, no screen is started and this one stays
	 * open.
	 */
	private void callnewclass() {

		LOG.info(" Moving to activty_Action : " + activty_Action);

		if (activty_Action.equalsIgnoreCase(ApplicationStatistics.ActivityEventValue)) {

			Intent intent = new Intent();
			intent.setClass(this, Act_TAVL_Events.class);
			intent.putExtra("CurrentLocation", _currentLocation);
			// finish() right after the start removes this screen from the back stack.
			startActivityForResult(intent, 0);
			finish();

		} else if (activty_Action.equalsIgnoreCase(ApplicationStatistics.ActivityTripValue)) {

			Intent intent = new Intent();
			intent.setClass(this, Act_TAVL_Trip.class);
			startActivityForResult(intent, 0);
			finish();

		} else if (activty_Action.equalsIgnoreCase(ApplicationStatistics.ActivityTrackValue)) {

			Intent intent = new Intent();
			intent.setClass(this, Act_TAVL_MapTrack.class);
			startActivityForResult(intent, 0);
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// The home button and the visit-site item make the same call. Every handled item
			// finishes this activity after delegating to MenuController.
			new MenuController(getApplicationContext()).Menu_Home_Icon(
					ActivityName,
					getResources().getString(R.string.teltonika_website_url));
			finish();
			return true;

		// Respond to the action bar's About button
		case R.id.action_about:

			new MenuController(getApplicationContext())
					.Menu_About(ActivityName);
			finish();
			return true;

		case R.id.action_visit_site:

			new MenuController(getApplicationContext()).Menu_Home_Icon(
					ActivityName,
					getResources().getString(R.string.teltonika_website_url));
			finish();
			return true;

		// Respond to the action bar's Setting button
		case R.id.action_setting:

			new MenuController(getApplicationContext())
					.Menu_Settings(ActivityName);
			finish();
			return true;

		// Respond to the action bar's Search button
		case R.id.action_search:

			new MenuController(getApplicationContext())
					.Menu_Search(ActivityName);
			finish();
			return true;

		// Respond to the action bar's Home button
		case R.id.action_home:

			new MenuController(getApplicationContext()).Menu_Home(
					ActivityName, Act_TAVL_Login.loginstatus,
					Act_TAVL_Login.filterAdminUser);
			finish();
			return true;

		// Respond to the action bar's Logout button
		case R.id.action_logout:

			new MenuController(getApplicationContext())
					.Menu_Logout(ActivityName);
			finish();
			return true;

		// Respond to the action bar's Refresh button
		case R.id.action_refresh:
			// Refresh starts a new copy of this screen, and the finish() that follows closes the
			// current one.
			Refresh();
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);

		}

	}

	/**
	 * Passes the same location and action extras so the new instance routes the same way. Its
	 * constructor and onCreate run again, so the pickers reset to now and to the default times.
	 */
	public void Refresh() {

		Intent intent = new Intent(this, Act_TAVL_DateTimeSelection.class);
		intent.putExtra("CurrentLocation", _currentLocation);
		intent.putExtra(ApplicationStatistics.VaribleDateTimeSelection,
				activty_Action);
		// FLAG_ACTIVITY_NEW_TASK is added to the intent before it is started.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
