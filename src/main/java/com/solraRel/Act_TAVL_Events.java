/*
 * Shows the alert events recorded for the object chosen on the object list, and opens the map at
 * the spot where a tapped event happened. onCreate first runs checklogin, stops if that finished
 * the activity, and then runs Initialization. Initialization fetches the alerts either
 * synchronously (before Honeycomb) or through asyncGetEventAlerts; both paths end in
 * bindingListAsyncGetEventAlerts. That method fills the list rows and a set of static parallel
 * arrays indexed like the rows. The click listener reads those arrays by position, fills the
 * CurrentLocation from the intent, and passes it to the map screen through ApplicationStatistics.
 */
package com.solraRel;

import Domains.ServiceResponse;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solraRel.Tavl.Domain.CurrentLocation;
import com.solraRel.Tavl.Domain.UserInfo;
import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
import com.solraRel.Tavl.Utilities.GeoCoding;
import com.solraRel.Tavl.Utilities.Units;
import com.solraRel.Tavl.WebAPI.ServiceCaller;
import com.solraRel.Tavl.WebAPI.ServiceStatistics;
import com.solraRel.Tavl.menu.MenuController;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Act_TAVL_Events extends Activity {

	public static String parameter = "";
	public static String status = "";
	public static String latitude = "";
	public static String longitude = "";
	public static String timestamp = "";
	public static String tempStdDate = "";
	public static String PassMessageId = "";
	public static String returnData = "";
	public Date tempDate;

	/**
	 * Parallel arrays with one slot per alert, in response order, so index i matches list row i
	 * and the click listener can read them by position. They are static and are replaced only when
	 * a non-empty response is bound, so an empty or failed response leaves the previous contents
	 * in place.
	 */
	public static String[] ParamaterArrayAlerts;

	public static String[] LatitudeArrayAlerts;
	public static String[] LongitudeArrayAlerts;

	public static String[] StatusArrayAlerts;
	public static String[] TimeArrayAlerts;
	public static String[] SpeedArrayAlerts;
	public TextView tvObjectName;

	public ListView list;
	public LazyAdapterEvents adapter;
	public ArrayList<HashMap<String, String>> eventRows = new ArrayList<HashMap<String, String>>();
	public ArrayList<HashMap<String, String>> songsList1 = new ArrayList<HashMap<String, String>>();
	public String noDataFilter = "";

	/**
	 * KEY_ values are the keys of each row map handed to LazyAdapterEvents; the k_ values below
	 * are the field names read from each alert object in the JSON response.
	 */
	public static final String KEY_Parent_tag = "Table1";
	public static final String KEY_Parameter = "Parameter";
	public static final String KEY_Status = "Status";
	public static final String KEY_Time = "TimeStamp";
	public static final String KEY_X = "X";
	public static final String KEY_Y = "Y";

	public static final String k_Parameter = "alertName";
	public static final String k_Status = "status";
	public static final String k_Time = "gpsTime";
	public static final String k_X = "latitude";
	public static final String k_Y = "longitude";
	public static final String k_Speed = "speed";

	private String ActivityName = "TAVLCustomizedListViewAlerts";
	private final Logger LOG = LoggerFactory.getLogger(" EVENt_ALERTS_SCREEN ");
	/**
	 * Comes from the intent extra "CurrentLocation"; it is overwritten on each click and then
	 * passed to the map screen.
	 */
	private CurrentLocation _currentLocation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_tavl_events);
			checklogin();
			// checklogin may already have called finish(); returning here keeps a logged-out
			// session from starting the alert request.
			if (isFinishing()) return;
			LOG.info("Authorization Verified..");
			Initialization();
			LOG.info("Initialized..");
		} catch (Exception ex) {
			// Any exception during setup is only logged with the current user details, and the
			// activity stays open.
			new MenuController(getApplicationContext()).LogExpection(LOG, ex, "UserName : "
					+ UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode() + ", ClientCode : "
					+ UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());
		}
	}

	/**
	 * Loads the menu items first, then requires loginstatus 1 and a non-empty filterAdminUser;
	 * otherwise it logs out through MenuController and finishes.
	 */
	private void checklogin() {
		new MenuController(getApplicationContext()).load_menuItems(ActivityName, Act_TAVL_Events.this);
		if ((Act_TAVL_Login.loginstatus != 1) || (Act_TAVL_Login.filterAdminUser == null)
				|| (Act_TAVL_Login.filterAdminUser.isEmpty())) {
			new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
			finish();
		}

	}

	private void Initialization() {
		tvObjectName = (TextView) findViewById(R.id.tvUnitName);
		tvObjectName
				.setText(getResources().getString(R.string.Object_Number) + " " + Act_TAVL_ObjectList.ObjectName);
		PassMessageId = Act_TAVL_ObjectList.MessageId;
		list = (ListView) findViewById(R.id.list);
		String appVersion = Build.VERSION.RELEASE;
		_currentLocation = (CurrentLocation) getIntent().getSerializableExtra("CurrentLocation");
		char[] AppVersionarr = null;
		Double version = 0.0;
		AppVersionarr = appVersion.toCharArray();
		version = Double.valueOf(AppVersionarr[0]);
		// Pre-Honeycomb devices fetch on the calling thread with no date range; newer devices use
		// the AsyncTask, which also sends the from/to times chosen on the date selection screen.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			legacyGetEventAlerts();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// need to call async method
			new asyncGetEventAlerts().execute();
		}

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> items, View view, int position, long long1) {
				// position indexes the static arrays filled during binding, so row 2 reads
				// LatitudeArrayAlerts[2], TimeArrayAlerts[2] and so on.
				_currentLocation.setLatitude(LatitudeArrayAlerts[position]);
				_currentLocation.setLongitude(LongitudeArrayAlerts[position]);
				_currentLocation.setTimeStamp(TimeArrayAlerts[position]);
				_currentLocation.setSpeed(SpeedArrayAlerts[position]);
				// Reverse-geocodes the event coordinates into a landmark text on the main thread
				// before moving to the map.
				_currentLocation.setLandMark(new GeoCoding().getAddressFromLatLong(Double.parseDouble(LatitudeArrayAlerts[position]), Double.parseDouble(LongitudeArrayAlerts[position]), Act_TAVL_Events.this));
				
				callMapclass(_currentLocation);
			}
		});

	}

	private void callMapclass(CurrentLocation _currentLocation) {
		// A latitude that parses to 0.0, such as "0" or "0.000", counts as no position: only a
		// toast is shown and this screen stays open.
		if(Double.parseDouble( _currentLocation.getLatitude() )  == 0.0  ){
			Toast.makeText(this, getResources().getString(R.string.Status_N_A), Toast.LENGTH_SHORT).show();
		}else{
		LOG.info("Moving to Maps_View_SCREEN");
		Intent vIntent = new Intent();
		// The location and the map action name are handed over through static fields in
		// ApplicationStatistics, not through intent extras.
		ApplicationStatistics._CurrentLocation = _currentLocation;
		ApplicationStatistics.MapsScreenAction = "TAVLEventOccurrLocation";
		vIntent.setClass(Act_TAVL_Events.this, Act_TAVL_Map.class);
		startActivityForResult(vIntent, 0);
		Act_TAVL_Events.this.finish();}
	}

	/**
	 * Parses a service response into list rows and the static arrays. A 200 response with an empty
	 * array shows a no-events message; any other code shows the server-side error message followed
	 * by the response content.
	 */
	private void bindingListAsyncGetEventAlerts(ServiceResponse sResponse) {
		try {
			// The catch blocks in the fetch methods build responses with code -4, so fetch
			// failures land in the server-side error branch, with the exception message as
			// content.
			if (sResponse.getResponseCode() == 200) {
				// The content is passed through AddParentTagToJson with the name "GetAlerts" and
				// then read as an object whose alert array sits under
				// ServiceStatistics.JsonPreantTag.
				sResponse.setContent(new ServiceCaller().AddParentTagToJson(sResponse.getContent(),
						"GetAlerts"));
				JSONObject json = new JSONObject(sResponse.getContent());
				JSONArray alerts = json.getJSONArray(ServiceStatistics.JsonPreantTag);
				if (alerts.length() > 0) {
					// All six arrays are sized to the alert count before the loop, so each index
					// from 0 to length-1 gets a value.
					ParamaterArrayAlerts = new String[alerts.length()];
					LatitudeArrayAlerts = new String[alerts.length()];
					LongitudeArrayAlerts = new String[alerts.length()];
					StatusArrayAlerts = new String[alerts.length()];
					TimeArrayAlerts = new String[alerts.length()];
					SpeedArrayAlerts = new String[alerts.length()];
					for (int i = 0; i < alerts.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(KEY_Parameter, alerts.getJSONObject(i).getString(k_Parameter));
						map.put(KEY_Status, alerts.getJSONObject(i).getString(k_Status));
						// The gpsTime text is parsed with the service date format, shifted from
						// the server time zone to the device default zone, then formatted in the
						// standard format. The same string goes into both the row map and
						// TimeArrayAlerts.
						tempDate = ServiceStatistics
								.GetConvertedDate(alerts.getJSONObject(i).getString(k_Time),
										ServiceStatistics.LandMarkServiceDateFormat);
						tempDate = ServiceStatistics.convertTimeZone(tempDate,
								TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault());
						tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);
						map.put(KEY_Time, tempStdDate);
						ParamaterArrayAlerts[i] = alerts.getJSONObject(i).getString(k_Parameter);
						StatusArrayAlerts[i] = alerts.getJSONObject(i).getString(k_Status);
						TimeArrayAlerts[i] = tempStdDate;
						LatitudeArrayAlerts[i] = alerts.getJSONObject(i).getString(k_X);
						LongitudeArrayAlerts[i] = alerts.getJSONObject(i).getString(k_Y);
						// Speed is converted from the server speed unit to the current display
						// unit, rounded to the current number of decimal places.
						SpeedArrayAlerts[i] = new Units().ConvertTo(alerts.getJSONObject(i).getString(k_Speed),
								ServiceStatistics.ServerUnitSpeed, ServiceStatistics.CurrentUnitSpeed,
								ServiceStatistics.CurrentDecimalPlaces, "Speed");
						// Set to "YES" as soon as at least one alert row is built.
						noDataFilter = "YES";
						eventRows.add(map);
					}

					// The adapter is created once, after every row has been added to eventRows.
					adapter = new LazyAdapterEvents(this, eventRows);
					list.setAdapter(adapter);

				} else {
					new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,
							getResources().getString(R.string.No_Event_found));
					// The title view is reused to show the no-events text in place of the object
					// number.
					tvObjectName.setText(getResources().getString(R.string.No_Event_found));
				}
			} else {
				new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,
						getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side)
								+ sResponse.getContent(), LOG);
			}
		} catch (Exception ex) {
			new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,
					getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side)
							+ ex.getMessage());
			new MenuController(getApplicationContext()).LogExpection(LOG, ex,
					"Error during Prasing Information UserName : " + UserInfo.get_name() + ", ClientID : "
							+ UserInfo.get_clientCode() + ", ClientCode : " + UserInfo.get_clientCode()
							+ ", Role : " + UserInfo.getRoleId());
		}
	}

	/**
	 * Runs the request on the calling thread with only the object id. On failure it builds a -4
	 * response, so binding still runs and reports the error.
	 */
	private void legacyGetEventAlerts() {
		ServiceResponse sResponse = null;
		try {
			ServiceCaller serviceCaller = new ServiceCaller();
			// ObjectId is parsed here, so a non-numeric id ends in the catch below instead of
			// throwing out of this method.
			sResponse = serviceCaller.GetAlerts(Integer.parseInt(Act_TAVL_ObjectList.ObjectId), LOG);
		} catch (Exception e) {
			sResponse = new ServiceResponse(-4, e.getMessage(),
					new ServiceCaller().getExceptionStackTrackString(e));
			LOG.error("Service Call Response (Activity Side) :  ResponseCode : "
					+ sResponse.getResponseCode() + ", \n ResponseContent : " + sResponse.getContent()
					+ ", \n ResponseExpection : " + sResponse.getException());
		}
		bindingListAsyncGetEventAlerts(sResponse);
	}

	/**
	 * Shows a non-cancelable progress dialog while the alert request runs off the main thread,
	 * then binds the result back on the main thread.
	 */
	public class asyncGetEventAlerts extends AsyncTask<Void, Void, ServiceResponse> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Act_TAVL_Events.this);
			progressDialog.setTitle(getResources().getString(R.string.app_name));
			progressDialog.setMessage(getResources().getString(R.string.Event_List_Loading));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected ServiceResponse doInBackground(Void... params) {
			ServiceResponse response = null;
			try {
				ServiceCaller serviceCaller = new ServiceCaller();
				response = serviceCaller.GetAlerts(Integer.parseInt(Act_TAVL_ObjectList.ObjectId),
						Act_TAVL_DateTimeSelection.CompFromTime, Act_TAVL_DateTimeSelection.CompToTime, LOG);
			} catch (Exception e) {
				response = new ServiceResponse(-4, e.getMessage(),
						new ServiceCaller().getExceptionStackTrackString(e));
				LOG.error("Service Call Response (Activity Side) :  ResponseCode : "
						+ response.getResponseCode() + ", \n ResponseContent : " + response.getContent()
						+ ", \n ResponseExpection : " + response.getException());
			}
			return response;
		}

		@Override
		public void onPostExecute(ServiceResponse sResponse) {
			// Binding runs before the dialog is dismissed, so the dialog stays up until the rows
			// are in place.
			bindingListAsyncGetEventAlerts(sResponse);
			progressDialog.dismiss();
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
		// Each handled item hands navigation to MenuController and then finishes this screen. Ids
		// not listed go to the superclass.
		int id = item.getItemId();
		switch (id) {
		case R.id.action_refresh:
			new MenuController(getApplicationContext()).Menu_Refresh(ActivityName);
			Act_TAVL_Events.this.finish();
			return true;
		case R.id.action_home:
			new MenuController(getApplicationContext()).Menu_Home(ActivityName, Act_TAVL_Login.loginstatus,
					Act_TAVL_Login.filterAdminUser);
			Act_TAVL_Events.this.finish();
			return true;
		case R.id.action_setting:
			new MenuController(getApplicationContext()).Menu_Settings(ActivityName);
			Act_TAVL_Events.this.finish();
			return true;
		case R.id.action_visit_site:
			new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName,
					getResources().getString(R.string.teltonika_website_url));
			Act_TAVL_Events.this.finish();
			return true;
		case R.id.action_logout:
			new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
			Act_TAVL_Events.this.finish();
			return true;
		case R.id.action_search:
			new MenuController(getApplicationContext()).Menu_Search(ActivityName);
			Act_TAVL_Events.this.finish();
			return true;
		case R.id.action_about:
			new MenuController(getApplicationContext()).Menu_About(ActivityName);
			Act_TAVL_Events.this.finish();
			return true;
		case android.R.id.home:
			new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName,
					getResources().getString(R.string.teltonika_website_url));
			Act_TAVL_Events.this.finish();
			return true;

		}
		return super.onOptionsItemSelected(item);

	}

}
