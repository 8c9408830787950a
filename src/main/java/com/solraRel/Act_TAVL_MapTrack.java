/*
 * Shows the recorded route of one tracked object over a chosen time span on a Google map. onCreate
 * checks the static login state, sets up the map and then fetches points from the track service,
 * either in an AsyncTask or, below Honeycomb, directly on the UI thread. bindingListAsyncTrackData
 * turns the JSON messages array into maps of local time, X, Y and converted speed. TripsPoliOther
 * then draws them as one blue polyline with a marker on the last point and fits the camera to
 * them. The object id and time range are read from static fields of other activities, so those
 * must be set before this screen opens.
 */
package com.solraRel;

import Domains.ServiceResponse;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.solraRel.Tavl.Designs.MapInfoWindowAdapter;
import com.solraRel.Tavl.Domain.UserInfo;
import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
import com.solraRel.Tavl.StaticContent.Values;
import com.solraRel.Tavl.Utilities.GeoCoding;
import com.solraRel.Tavl.Utilities.Units;
import com.solraRel.Tavl.WebAPI.ServiceCaller;
import com.solraRel.Tavl.WebAPI.ServiceStatistics;
import com.solraRel.Tavl.menu.MenuController;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Act_TAVL_MapTrack extends FragmentActivity {

	public String noDataFilter = "";

	/**
	 * Null until initilizeMap gets it from the map fragment; TripsPoliOther fetches it again
	 * before adding its marker.
	 */
	private GoogleMap googleMap;
	/**
	 * Points collected across showMapTrack calls; it is created in Initialization, before any
	 * drawing can append to it.
	 */
	private ArrayList<LatLng> arrayPoints = null;
	PolylineOptions polylineOptions;
	/**
	 * Play Services availability code, compared with ConnectionResult.SUCCESS before drawing.
	 */
	int status;
	/**
	 * Scratch values reused for each message's time conversion in bindingListAsyncTrackData.
	 */
	private String tempStdDate = "";
	private Date tempDate;
	/**
	 * Parsed track points, one map per service message keyed by the k_ constants, in the order the
	 * service returned them.
	 */
	public ArrayList<HashMap<String, String>> trackDrawingList = new ArrayList<HashMap<String, String>>();
	/**
	 * Passed to every MenuController call to identify this screen.
	 */
	private String ActivityName = "TAVLMainActivityTrackSelection";

	static final String KEY_Parent_tag = "Users";
	static final String KEY_latx = "x";
	static final String KEY_laty = "y";
	static final String KEY_GpsTime = "GpsTime";
	static final String KEY_vectorspeed = "vectorspeed";

	static final String k_Parent_tag = "messages";
	/**
	 * Keys of each point map; X, Y, GpsTime and Speed are also the JSON field names read from each
	 * message.
	 */
	static final String k_latx = "X";
	static final String k_laty = "Y";
	static final String k_GpsTime = "GpsTime";
	static final String k_vectorspeed = "Speed";

	/**
	 * Position of the most recently processed point; being static, it outlives this activity
	 * instance.
	 */
	public static LatLng MapLoc;

	// Bounds Builder for GoogleMap Camera
	LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

	/**
	 * Passed to the service calls and to exception logging so their entries share one logger.
	 */
	private final Logger LOG = LoggerFactory.getLogger(" TRACK_MAP_SCREEN ");

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_tavl_map);
			// checklogin calls finish() when no valid session exists; the isFinishing test stops
			// setup of a screen that is already closing.
			checklogin();
			if (isFinishing()) return;
			LOG.info("Authorization Verified..");
			Initialization();
			LOG.info("Initialized..");
		} catch (Exception e) {
			// Any failure during setup is logged together with the current user's name, client
			// code and role.
			new MenuController(getApplicationContext()).LogExpection(LOG, e,
					"UserName : " + UserInfo.get_name() + ", ClientID : "
							+ UserInfo.get_clientCode() + ", ClientCode : "
							+ UserInfo.get_clientCode() + ", Role : "
							+ UserInfo.getRoleId());
		}
	}

	private void checklogin() {
		// Menu entries for this screen are loaded before the session test.
		new MenuController(getApplicationContext()).load_menuItems(
				ActivityName, Act_TAVL_MapTrack.this);
		// A session is valid only when loginstatus is 1 and filterAdminUser is non-null and
		// non-empty; with a valid session the empty branch simply lets setup continue.
		if (Act_TAVL_Login.loginstatus == 1
				&& Act_TAVL_Login.filterAdminUser != null
				&& !Act_TAVL_Login.filterAdminUser.isEmpty()) {
		} else {
			// Otherwise the user is logged out through MenuController and this screen closes.
			new MenuController(getApplicationContext())
					.Menu_Logout(ActivityName);
			finish();
		}
	}

	private void Initialization() {

		arrayPoints = new ArrayList<LatLng>();
		// The localized speed label is put into shared static state before any drawing starts.
		ApplicationStatistics.MapSpeedGetFromResources = getResources()
				.getString(R.string.Speed);

		// The map must be obtained before loading, because the drawing methods use googleMap and
		// status.
		initilizeMap();

		// Below Honeycomb the service is called synchronously on the UI thread; otherwise it runs
		// in asyncTrackData behind a progress dialog.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			legacyLoadTrackData();
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new asyncTrackData().execute();
		}

	}

	private void initilizeMap() {
		if (googleMap == null) {
			// getMap can return null when the map is not available, which is handled just below.
			googleMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();

			// Check if we were successful in obtaining the map.
			if (googleMap == null) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.Sorry_Unable_Create_Map),Toast.LENGTH_SHORT).show();
				// Returning here leaves status, the info window adapter and the map type unset.
				return;
			}

			status = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(getBaseContext());
			// Marker info windows are rendered by MapInfoWindowAdapter. The map type below is
			// chosen by matching MapType against the five names from Values.GetMapTypeArray():
			// index 0 normal, 1 hybrid, 2 satellite, 3 terrain, 4 none; any other value keeps the
			// map's default type.
			googleMap.setInfoWindowAdapter(new MapInfoWindowAdapter(
					getApplicationContext()));

			// Check for Map Type And Setting the Screen

			if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[0])) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			} else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[1])) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			} else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[2])) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			} else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[3])) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
			} else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[4])) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
			}
		}
	}

	/**
	 * Draws one point from its string fields. Ignition supplies the value used for filtering and
	 * marker colour, mapStartEnd selects the marker branch, and Position 0 suppresses the marker.
	 * Each accepted point is appended to arrayPoints and a new polyline through all points so far
	 * is added, so n accepted points leave n overlapping polylines.
	 */
	private void showMapTrack(String Lng, String lat, String speed,
			String Ignition, String date, Boolean mapStartEnd, int Position) {

		// Lat is passed first here, although the parameter list has Lng first.
		MapLoc = new LatLng(Double.valueOf(lat), Double.valueOf(Lng));
		status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());

		// Everything from the first hyphen that has at least one character after it is dropped
		// before parsing, e.g. "12-5" gives 12.0; anything still not numeric throws
		// NumberFormatException to the caller.
		Double a = Double.valueOf(Ignition.replaceAll("-.+", ""));

		// Without Play Services nothing is drawn and the Play Services error dialog is shown with
		// request code 10.
		if (status == ConnectionResult.SUCCESS) {
			if (mapStartEnd) {
				// Points with a value of 255 or more, or a coordinate string exactly "0", are
				// skipped; "0.0" still passes because this is a string match.
				if(a < 255 && !"0".equals(Lng) && !"0".equals(lat)){
					// out put is String not Double type
					String address = new GeoCoding().getAddressFromLatLong(Double.parseDouble(lat),Double.parseDouble(Lng),this);
					
					// Info window snippet: speed, the address from GeoCoding and the time,
					// separated by CRLF.
					String msg = getResources().getString(R.string.Speed)
									+ " : " + speed.toString() + ", \r\n "
									+ getResources().getString(R.string.LandMarks)
									+ " : " + address
									+ ", \r\n "
									+ getResources().getString(R.string.Time)
									+ " : " + date;

					// Position 0 gets no marker; otherwise a value of 0 gets the red icon and a
					// value above 0 the green one.
					if (Position != 0) {
						if (a == 0) {
							googleMap.addMarker(new MarkerOptions().position(MapLoc)
									.title(getResources().getString(R.string.Vehicle)
											+ ": "+ Act_TAVL_ObjectList.ObjectName)
									.snippet(msg)
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.red)));
						}

						else if (a > 0) {
							 googleMap.addMarker(new MarkerOptions().position(MapLoc)
									.title(getResources().getString(R.string.Vehicle)
												+ ": " + Act_TAVL_ObjectList.ObjectName)
									.snippet(msg)
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.green)));

						}
					}

					// polyline
					polylineOptions = new PolylineOptions();
					polylineOptions.color(Color.BLUE);
					polylineOptions.width(5);
					// to join each points
					arrayPoints.add(MapLoc);
					boundsBuilder.include(MapLoc);
					polylineOptions.addAll(arrayPoints);
					googleMap.addPolyline(polylineOptions);
				
				}
			}
			else {
				// With detailed history set to ENABLE every point below 255 joins the line;
				// otherwise only values above 3 and below 255 do, e.g. 3 is dropped and 3.5 kept.
				if (ApplicationStatistics.MapDetailedTrackHistory.equals("ENABLE")) {
					if(a < 255 && !"0".equals(Lng) && !"0".equals(lat)){
						polylineOptions = new PolylineOptions();
						polylineOptions.color(Color.BLUE);
						polylineOptions.width(5);
						arrayPoints.add(MapLoc);
						boundsBuilder.include(MapLoc);
						polylineOptions.addAll(arrayPoints);
						googleMap.addPolyline(polylineOptions);
					}

				} else {
					if(a < 255 && a > 3 && !"0".equals(Lng) && !"0".equals(lat)){
						polylineOptions = new PolylineOptions();
						polylineOptions.color(Color.BLUE);
						polylineOptions.width(5);
	
						arrayPoints.add(MapLoc);
						boundsBuilder.include(MapLoc);
						polylineOptions.addAll(arrayPoints);
						googleMap.addPolyline(polylineOptions);
					}
				}
			}			

			// Below Honeycomb the camera follows each drawn point at zoom 15; newer versions leave
			// the camera unchanged here.
			if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15));
			
		} else {
			(GooglePlayServicesUtil.getErrorDialog( status, this, 10)).show();

		}
	}

	/**
	 * Runs the track service call off the UI thread and hands the response to
	 * bindingListAsyncTrackData on the UI thread.
	 */
	public class asyncTrackData extends AsyncTask<Void, Void, ServiceResponse> {

		private ProgressDialog pProgressDialog;

		@Override
		protected void onPreExecute() {
			pProgressDialog = new ProgressDialog(Act_TAVL_MapTrack.this);
			pProgressDialog
					.setTitle(getResources().getString(R.string.app_name));
			pProgressDialog.setMessage(getResources().getString(
					R.string.Track_Loading));

			// Back cannot cancel the dialog; the Cancel button only dismisses it, while the
			// request keeps running and its result is still bound.
			pProgressDialog.setCancelable(false);
			pProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					getResources().getString(R.string.Cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			pProgressDialog.show();
		}

		// Asyncronus API Call Background Thread
		@Override
		protected ServiceResponse doInBackground(Void... unused) {
			ServiceResponse msg = null;
			// /Code to Call Service of Web API
			try {
				// The object id is parsed from the static ObjectId string, so a non-numeric id
				// ends in the catch below.
				msg = new ServiceCaller().GetTrackDateSelection(Integer.parseInt(Act_TAVL_ObjectList.ObjectId),Act_TAVL_DateTimeSelection.CompFromTime, Act_TAVL_DateTimeSelection.CompToTime,LOG);
			} catch (Exception e) {
				// Failures become a response with code -4, the message and the stack trace text;
				// bindingListAsyncTrackData reports that as a server-side problem because the code
				// is not 200.
				msg = new ServiceResponse(-4, e.getMessage(),new ServiceCaller().getExceptionStackTrackString(e));
				LOG.error("Service Call Response (Activity Side) :  ResponseCode : "
								+ msg.getResponseCode()
								+ ", \n ResponseContent : "
								+ msg.getContent()
								+ ", \n ResponseExpection : "
								+ msg.getException());
			}
			return msg;
		}

		// Once the Background process completes
		@Override
		public void onPostExecute(ServiceResponse msg) {
			// Binding runs before the dialog is dismissed, so the dialog stays up while points are
			// converted, geocoded and drawn.
			bindingListAsyncTrackData(msg);
			// Cancel the Progress Dialog Here
			pProgressDialog.dismiss();
		}

	}

	/**
	 * Only response code 200 is parsed; other codes, including -4 from a failed call, show the
	 * server-side toast with the response content appended. Parsing or drawing exceptions show the
	 * client-side toast and are logged with the user's details.
	 */
	private void bindingListAsyncTrackData(ServiceResponse msg) {

		try {
			if (msg.getResponseCode() == 200) {
				// WebServiceName
				msg.setContent(new ServiceCaller().AddParentTagToJson(
						msg.getContent(), "GetTrackDateSelection"));
				// The content is first wrapped by AddParentTagToJson under the service name; a
				// missing messages array or field throws JSONException into the catch.
				JSONObject jsonResponse = new JSONObject(msg.getContent());
				JSONArray array = jsonResponse.getJSONArray("messages");
				// A new list per response, so points from an earlier load are not kept.
				trackDrawingList = new ArrayList<HashMap<String, String>>();
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						HashMap<String, String> trackPoint = new HashMap<String, String>();	
						// Both branches apply the same conversion, so each message yields exactly
						// one point, in order.
						if (i != 0 && i != array.length() - 1) {
							// GpsTime is parsed with the service date format, shifted from the
							// server time zone to the device's default zone and reformatted for
							// display.
							tempDate = ServiceStatistics.GetConvertedDate(array.getJSONObject(i).getString("GpsTime"), ServiceStatistics.LandMarkServiceDateFormat);
							tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId),TimeZone.getDefault());
							tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);
							trackPoint.put(k_GpsTime,  tempStdDate );
							trackPoint.put(k_latx, array.getJSONObject(i).getString("X"));
							trackPoint.put(k_laty, array.getJSONObject(i).getString("Y"));
							// Speed is converted from the server unit to the user's unit with the
							// chosen decimal places and is stored as a string.
							trackPoint.put(k_vectorspeed, new Units().ConvertTo(array.getJSONObject(i).getString("Speed"),
									ServiceStatistics.ServerUnitSpeed,
									ServiceStatistics.CurrentUnitSpeed,
									ServiceStatistics.CurrentDecimalPlaces,
									"Speed"));
							trackDrawingList.add(trackPoint);
						} else {
							tempDate = ServiceStatistics.GetConvertedDate(array.getJSONObject(i).getString("GpsTime"), ServiceStatistics.LandMarkServiceDateFormat);
							tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId),TimeZone.getDefault());
							tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);
							trackPoint.put(k_GpsTime,  tempStdDate );
							trackPoint.put(k_latx, array.getJSONObject(i).getString("X"));
							trackPoint.put(k_laty, array.getJSONObject(i).getString("Y"));
							trackPoint.put(k_vectorspeed, new Units().ConvertTo(array.getJSONObject(i).getString("Speed"),
									ServiceStatistics.ServerUnitSpeed,
									ServiceStatistics.CurrentUnitSpeed,
									ServiceStatistics.CurrentDecimalPlaces,
									"Speed"));
							trackDrawingList.add(trackPoint);
						}
					}	
					// The whole list is drawn once, after every message has been converted.
					TripsPoliOther(trackDrawingList,0);
				} else {
					// An empty messages array draws nothing and only shows the no-track toast.
					new MenuController(getApplicationContext())
							.Show_Toast_message(
									ActivityName,
									getResources().getString(
											R.string.No_Track_Found));
				}

			} else {
				// Show Toast if Something Happen In between Thread
				new MenuController(getApplicationContext()).Show_Toast_message(
						ActivityName,
						getResources().getString(
								R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side)
								+ msg.getContent(), LOG);
			}

		} catch (Exception ex) {
			// Show Toast if Something Happen in between Thread
			new MenuController(getApplicationContext())
					.Show_Toast_message(
							ActivityName,
							getResources()
									.getString(
											R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side)
									+ ex.getMessage());
			// Write the Logger over here
			new MenuController(getApplicationContext()).LogExpection(LOG, ex,
					"Error during Prasing Information UserName : "
							+ UserInfo.get_name() + ", ClientID : "
							+ UserInfo.get_clientCode() + ", ClientCode : "
							+ UserInfo.get_clientCode() + ", Role : "
							+ UserInfo.getRoleId());
		}
	}
	/**
	 * Same service call and error handling as asyncTrackData, but run directly on the UI thread
	 * without a progress dialog.
	 */
	private void legacyLoadTrackData() {

		ServiceResponse msg = null;
		try {
            msg = new ServiceCaller().GetTrackDateSelection(Integer.parseInt(Act_TAVL_ObjectList.ObjectId),Act_TAVL_DateTimeSelection.CompFromTime, Act_TAVL_DateTimeSelection.CompToTime,LOG);
		} catch (Exception e) {
			msg = new ServiceResponse(-4, e.getMessage(),
                    new ServiceCaller().getExceptionStackTrackString(e));
			LOG.error("Service Call Response (Activity Side) :  ResponseCode : "
                    + msg.getResponseCode()
                    + ", \n ResponseContent : "
                    + msg.getContent()
                    + ", \n ResponseExpection : "
                    + msg.getException());
		}

		bindingListAsyncTrackData(msg);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	// MenuOptions
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every handled item delegates to MenuController and then closes this screen; other items
		// go to the default handling.
		switch (item.getItemId()) {

		case R.id.action_refresh:

			new MenuController(getApplicationContext())
					.Menu_Refresh(ActivityName);
			finish();
			return true;

		case R.id.action_search:

			new MenuController(getApplicationContext())
					.Menu_Search(ActivityName);
			finish();
			return true;

		case R.id.action_setting:

			new MenuController(getApplicationContext())
					.Menu_Settings(ActivityName);
			finish();
			return true;

		// The home icon and the visit-site item both pass the same website URL string to
		// Menu_Home_Icon.
		case android.R.id.home:

			new MenuController(getApplicationContext())
					.Menu_Home_Icon(
							ActivityName,
							getResources().getString(
									R.string.teltonika_website_url));
			finish();
			return true;

		case R.id.action_home:

			new MenuController(getApplicationContext()).Menu_Home(
					ActivityName, Act_TAVL_Login.loginstatus,
					Act_TAVL_Login.filterAdminUser);
			finish();
			return true;

		case R.id.action_logout:
			new MenuController(getApplicationContext())
					.Menu_Logout(ActivityName);
			finish();
			return true;

		case R.id.action_about:

			new MenuController(getApplicationContext())
					.Menu_About(ActivityName);
			finish();
			return true;

		case R.id.action_visit_site:
			new MenuController(getApplicationContext())
					.Menu_Home_Icon(
							ActivityName,
							getResources().getString(
									R.string.teltonika_website_url));
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Draws a whole track in one pass: every point in Traks goes into one blue clickable polyline,
	 * a marker is placed on the last point if its speed and coordinates pass the checks, and the
	 * camera is fitted to all points.
	 */
	public void TripsPoliOther(ArrayList<HashMap<String, String>> Traks,int TrakNo) {
		
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		
		// Bounds Builder for Polyline
		boundsBuilder = new LatLngBounds.Builder();
		
		String lat = null;
		String date = null;
		String address;
		String Lng = null;
		
		Double speedValue = null;
		
		Location  location = new Location("");
		Location  current = new Location("");

		String speed="";
		int i;
		
		for (i = 0; i < Traks.size(); i++) {			
			// Y holds the latitude and X the longitude.
			lat = Traks.get(i).get(k_laty);
			Lng = Traks.get(i).get(k_latx);
			if (i == 0) {
				date = Traks.get(i).get(k_GpsTime);
				location.setLatitude(Double.valueOf(lat));
				location.setLongitude(Double.valueOf(Lng));
			}

			// Overwritten on every pass, so after the loop date, lat, Lng, speed and speedValue all
			// hold the values of the last point.
			date = Traks.get(i).get(k_GpsTime);
			points.add(new LatLng(Double.parseDouble(lat), Double.parseDouble(Lng)));
			// MapLoc ends as the last point, which is where the marker goes.
			MapLoc = points.get(i);
			boundsBuilder.include(MapLoc);
			
			current.setLatitude(Double.valueOf(lat));
			current.setLongitude(Double.valueOf(Lng));
			
			// Decimal commas become points and everything from a hyphen on is dropped, e.g.
			// "12,5-km" becomes "12.5"; if the result cannot be parsed, speedValue becomes 0.
			if(Traks.get(i).get(k_vectorspeed).contains(",")){
				speed = Traks.get(i).get(k_vectorspeed).replace(",",".").replaceAll("-.+", "");
			}else{
				speed = Traks.get(i).get(k_vectorspeed).replaceAll("-.+", "");
			}
			try{
				speed=Tools.arabicToDecimal(speed);
				speedValue = Double.parseDouble(speed);
			}catch(Exception e)
			{
				speedValue=0D;
			}

		}

		// Creating Breadcrumb TrackView if Map is ON
		if(status == ConnectionResult.SUCCESS){
			// speedValue is only non-null after at least one pass of the loop. The only caller passes
			// a non-empty list.
			if(speedValue < 255 && !"0".equals(lat) && !"0".equals(Lng))
			{				
				// The map is fetched again from the fragment before the marker is added.
				googleMap = ((SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.map)).getMap();
				address = new GeoCoding().getAddressFromLatLong(Double.parseDouble(lat),Double.parseDouble(Lng),this);
					
					// The snippet shows the last point's speed string as stored, not the parsed
					// number.
					String msg = getResources().getString(R.string.Speed)
									+ " : "
									+ Traks.get(Traks.size() - 1).get(k_vectorspeed)
									+ ", \r\n "
									+ getResources().getString(R.string.LandMarks)
									+ " : " + address
									+ ", \r\n "
									+ getResources().getString(R.string.Time)
									+ " : " + date;

					// After the loop i equals Traks.size(), so this holds for any non-empty list;
					// a speed of 0 gets the red icon and a speed above 0 the green one.
					if (i != 0) {
						if (speedValue == 0) {
							googleMap.addMarker(new MarkerOptions().position(MapLoc)
									.title(getResources().getString(R.string.Vehicle)
											+ ": "+ Act_TAVL_ObjectList.ObjectName)
									.snippet(msg)
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.red)));
						}
						else if (speedValue > 0) {
								 googleMap.addMarker(new MarkerOptions().position(MapLoc)
										.title(getResources().getString(R.string.Vehicle)
													+ ": " +Act_TAVL_ObjectList.ObjectName)
										.snippet(msg)
										.icon(BitmapDescriptorFactory.fromResource(R.drawable.green)));
	
							}
					}
			}
		}
			//  Creating Breadcrumb Track view here
			polylineOptions = new PolylineOptions();
			// All points from the loop go into one set of options.
			polylineOptions.addAll(points);
			polylineOptions.color(Color.BLUE);
			
			polylineOptions.width(5);
			polylineOptions.clickable(true);
			// to join each points
			points.add(MapLoc);
			boundsBuilder.include(MapLoc);
		try {
			if (googleMap != null) {
					googleMap.addPolyline(polylineOptions);
					// Padding comes from the MapPadding setting; a non-numeric setting, an empty
					// builder or a map not yet laid out throws, and the catch then skips the
					// camera move while any polyline already added stays.
					googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), Integer.parseInt(ApplicationStatistics.MapPadding)));
			}
		} catch (Exception e) {
			// failures while drawing or moving the camera are ignored
		}
	
	}
}
