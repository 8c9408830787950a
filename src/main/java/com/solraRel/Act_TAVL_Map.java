/*
 * Builds the map screen in onCreate: the login check may finish the activity, and otherwise
 * Initialization sets the map type and draws markers for the action chosen by the previous screen.
 * Every mode uses positionOf to reject unusable coordinates and addObjectMarker to draw a vehicle,
 * then frames the result with fitCamera or a fixed zoom of 15. Live track keeps state across the
 * lifecycle: Initialization seeds the marker and point lists and sets the interval, onResume
 * starts a Handler loop that runs asyncLiveTrack once per interval, onPause stops it, and each
 * reply reaches bindingLiveTrack on the main thread.
 */
package com.solraRel;

import Domains.ServiceResponse;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.solraRel.Tavl.Activities.ActivitiesName;
import com.solraRel.Tavl.Designs.MapInfoWindowAdapter;
import com.solraRel.Tavl.Domain.CurrentLocation;
import com.solraRel.Tavl.Domain.UserInfo;
import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
import com.solraRel.Tavl.StaticContent.Keys;
import com.solraRel.Tavl.StaticContent.Values;
import com.solraRel.Tavl.Utilities.Units;
import com.solraRel.Tavl.WebAPI.ServiceCaller;
import com.solraRel.Tavl.WebAPI.ServiceStatistics;
import com.solraRel.Tavl.menu.MenuController;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main map screen. What it draws is chosen by ApplicationStatistics.MapsScreenAction, set by the
 * screen that starts it: every located row of _ObjectListMap (TAVLAllObjectOnMap), the object in
 * _CurrentLocation (TAVLCurrentLocation, TAVLEventOccurrLocation), that object and this phone
 * (TAVLFindMyCar), or that object followed live (TAVLLiveTrack). Any other action draws nothing.
 */
public class Act_TAVL_Map extends FragmentActivity {

	/**
	 * Fetched once by initilizeMap; every drawing method expects it to be set already, so
	 * Initialization calls initilizeMap before any marker is added.
	 */
	private GoogleMap googleMap;
	/**
	 * Identifies this screen to MenuController for menu loading, logout, toasts and navigation.
	 */
	private String ActivityName = "TAVLMainActivity";
	private final Logger LOG = LoggerFactory.getLogger(" MAIN_MAP_SCREEN ");

	/** Position of the _CurrentLocation object, once its marker is drawn. */
	private LatLng carLoc;

	// Live track (interval 0 when off): the markers still shown (oldest first) and every position so far.
	private long liveTrackInterval;
	/**
	 * bindingLiveTrack trims from index 0 and removes each trimmed marker from the map as well as
	 * from this list.
	 */
	private final ArrayList<Marker> liveTrackMarkers = new ArrayList<Marker>();
	/**
	 * Never trimmed, so the polyline drawn on each reply covers the whole track since the screen
	 * opened; each reply adds a new polyline over the earlier ones.
	 */
	private final ArrayList<LatLng> liveTrackPoints = new ArrayList<LatLng>();
	/**
	 * Created while the activity is constructed on the main thread, so liveTrackRefresh runs there
	 * and asyncLiveTrack is started from there.
	 */
	private final Handler liveTrackHandler = new Handler();
	/**
	 * Starts one fetch and then reposts itself, so fetches repeat every liveTrackInterval
	 * milliseconds until onPause removes it; a new fetch starts even if the previous one has not
	 * returned.
	 */
	private final Runnable liveTrackRefresh = new Runnable() {
		@Override
		public void run() {
			new asyncLiveTrack().execute();
			liveTrackHandler.postDelayed(this, liveTrackInterval);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception from the layout, the login check or initialization is logged with the
		// user's details instead of crashing the screen.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_tavl_map);
			// checklogin may call finish(); returning here keeps Initialization from drawing on a
			// closing screen.
			checklogin();
			if (isFinishing()) return;
			LOG.info("Authorization Verified..");
			Initialization();
			LOG.info("Initialized..");
		} catch (Exception e) {
			new MenuController(getApplicationContext()).LogExpection(LOG, e,
					"UserName : " + UserInfo.get_name() + ", ClientID : "
							+ UserInfo.get_clientCode() + ", ClientCode : "
							+ UserInfo.get_clientCode() + ", Role : "
							+ UserInfo.getRoleId());
		}
	}

	/**
	 * Loads the menu items, then logs out and closes the screen unless the login status is 1 and
	 * filterAdminUser is non-empty.
	 */
	private void checklogin() {
		new MenuController(getApplicationContext()).load_menuItems(
				ActivityName, Act_TAVL_Map.this);
		// The branch for a valid login is empty: that case simply falls through.
		if (Act_TAVL_Login.loginstatus == 1
				&& Act_TAVL_Login.filterAdminUser != null
				&& !Act_TAVL_Login.filterAdminUser.isEmpty()) {
		} else {
			new MenuController(getApplicationContext())
					.Menu_Logout(ActivityName);
			finish();
		}
	}

	private void Initialization() {
		ApplicationStatistics.MapSpeedGetFromResources = getResources()
				.getString(R.string.Speed);
		initilizeMap();

		String action = ApplicationStatistics.MapsScreenAction;
		if (ActivitiesName.TAVLAllObjectOnMap.equals(action)) {
			showAllObjects();
		} else if (ActivitiesName.TAVLCurrentLocation.equals(action)
				|| ActivitiesName.TAVLEventOccurrLocation.equals(action)) {
			// The camera moves only when the marker was drawn; otherwise addCarMarker has already
			// shown its toast.
			if (addCarMarker() != null)
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(carLoc, 15));
		} else if (ActivitiesName.TAVLFindMyCar.equals(action)) {
			showFindMyCar();
		} else if (ActivitiesName.TAVLLiveTrack.equals(action)) {
			// The first live-track point is the object's last known position; later points come
			// from asyncLiveTrack.
			Marker car = addCarMarker();
			// Live tracking is armed only when the object has a position; without one,
			// liveTrackInterval stays 0 and onResume never starts the loop.
			if (car != null) {
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(carLoc, 15));
				liveTrackMarkers.add(car);
				// If MapLiveTrackRefreshInterval is not a number, the parse below throws into
				// onCreate's catch and the interval stays 0, so only the first marker is shown.
				liveTrackPoints.add(carLoc);
				// The refresh loop itself is started in onResume and stopped in onPause.
				liveTrackInterval = Long.parseLong(ApplicationStatistics.MapLiveTrackRefreshInterval);
			}
		}
	}

	private void initilizeMap() {
		// The null check lets repeated calls reuse the same map and keep its adapter and type.
		if (googleMap == null) {
			googleMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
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
				// Fifth entry; a MapType that matches none of the five leaves the map at its
				// default type.
				googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
			}
		}
	}

	/**
	 * A marker for every row of _ObjectListMap with a position, and the camera fitted to them.
	 */
	private void showAllObjects() {
		// Only located rows are included, so the bounds never contain the zero or unparsable
		// coordinates that positionOf rejects.
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		boolean located = false;
		// A null list is treated like an empty one: nothing is drawn and the no-position toast
		// appears.
		if (ApplicationStatistics._ObjectListMap != null) {
			for (HashMap<String, String> row : ApplicationStatistics._ObjectListMap) {
				LatLng position = positionOf(row.get(Keys.ObjectList_Latitude),
						row.get(Keys.ObjectList_Longitude));
				// Rows without a usable position are skipped silently; the toast below appears
				// only when no row has one.
				if (position == null)
					continue;
				addObjectMarker(position, row.get(Keys.ObjectList_FullName),
						row.get(Keys.ObjectList_Speed), row.get(Keys.ObjectList_LanMarks),
						row.get(Keys.ObjectList_TimeStamp));
				boundsBuilder.include(position);
				located = true;
			}
		}
		// LatLngBounds.Builder.build throws when no point was included, so fitCamera is reached
		// only after at least one include.
		if (located) {
			fitCamera(boundsBuilder);
		} else {
			new MenuController(getApplicationContext()).Show_Toast_message(
					ActivityName,
					getResources().getString(
							R.string.TAVL_Object_List_Msg_Pmt_No_Proper_Lat_long),
					LOG);
		}
	}

	/**
	 * The car and this phone's last known location, with the camera fitted to both; the car alone
	 * when the phone has no location.
	 */
	private void showFindMyCar() {
		// With no car position there is nothing to frame, so the phone's location is not looked
		// up; addCarMarker has already shown the toast.
		if (addCarMarker() == null)
			return;

		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location phone = null;
		// Keeps the newest fix across all providers, compared by fix time; a provider this app has
		// no permission for throws SecurityException and is skipped.
		for (String provider : locationManager.getAllProviders()) {
			try {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null && (phone == null || location.getTime() > phone.getTime()))
					phone = location;
			} catch (SecurityException e) {
				LOG.info("No permission for location provider " + provider);
			}
		}
		// Without a fresh fix, the location fetched on an earlier visit is used.
		if (phone != null)
			ApplicationStatistics.GPSLastFatchLocation = phone;
		phone = ApplicationStatistics.GPSLastFatchLocation;

		// With neither a fresh nor a stored location, only the car is shown, at zoom 15.
		if (phone == null) {
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(carLoc, 15));
		} else {
			LatLng phoneLoc = new LatLng(phone.getLatitude(), phone.getLongitude());
			googleMap.addMarker(new MarkerOptions().position(phoneLoc)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.purpledot)));
			// Two-point bounds padded by MapPadding in fitCamera, so both the car and the purple
			// phone dot are in view.
			fitCamera(new LatLngBounds.Builder().include(carLoc).include(phoneLoc));
		}
	}

	/**
	 * Draws the _CurrentLocation object and keeps its position in carLoc. Returns null, after the
	 * Status_N_A toast, when it has no position.
	 */
	private Marker addCarMarker() {
		CurrentLocation car = ApplicationStatistics._CurrentLocation;
		// carLoc is overwritten on every call, including with null, so after a failed call it no
		// longer holds an earlier position.
		carLoc = car == null ? null : positionOf(car.getLatitude(), car.getLongitude());
		if (carLoc == null) {
			Toast.makeText(this, getResources().getString(R.string.Status_N_A),
					Toast.LENGTH_SHORT).show();
			return null;
		}
		// car cannot be null here, because a null car leaves carLoc null and returns above.
		return addObjectMarker(carLoc, car.getObjectName(), car.getSpeed(),
				car.getLandMark(), car.getTimeStamp());
	}

	/**
	 * A vehicle marker with the snippet the other map screens write, which MapInfoWindowAdapter
	 * reads the speed back from. Green above 3, red otherwise, as the object list rows.
	 */
	private Marker addObjectMarker(LatLng position, String name, String speed,
			String landMark, String time) {
		// Fields are joined with a comma, CRLF and a space, giving three lines for speed,
		// landmarks and time; a null value appears as the text null.
		String msg = getResources().getString(R.string.Speed) + " : " + speed
				+ ", \r\n " + getResources().getString(R.string.LandMarks)
				+ " : " + landMark + ", \r\n "
				+ getResources().getString(R.string.Time) + " : " + time;
		// speedOf("12,5-Km/h") is 12.5, which is above 3, so the icon is green; an unreadable or
		// null speed reads 0 and gives red.
		return googleMap.addMarker(new MarkerOptions().position(position)
				.title(getResources().getString(R.string.Vehicle) + ": " + name)
				.snippet(msg)
				.icon(BitmapDescriptorFactory.fromResource(
						speedOf(speed) > 3 ? R.drawable.green : R.drawable.red)));
	}

	/** The speed number, e.g. 12.5 from "12,5-Km/h"; 0 when it cannot be read. */
	private double speedOf(String speed) {
		try {
			// Commas become dots, the text passes through Tools.arabicToDecimal, then everything
			// from the first dash on is cut: "12,5-Km/h" becomes "12.5-Km/h" and then "12.5"; a
			// leading minus, as in "-5", is cut along with the rest.
			return Double.parseDouble(Tools.arabicToDecimal(speed.replace(",", "."))
					.replaceAll("-.+", ""));
		} catch (Exception e) {
			// A null speed throws NullPointerException on replace and also ends here.
			return 0;
		}
	}

	/** Null when either coordinate is missing, not a number or 0 (no position). */
	private LatLng positionOf(String lat, String lng) {
		try {
			double latitude = Double.parseDouble(lat);
			double longitude = Double.parseDouble(lng);
			// A coordinate of exactly 0 on either axis counts as missing, e.g. latitude "0" with
			// longitude "31.2" gives null.
			return (latitude == 0 || longitude == 0) ? null : new LatLng(latitude, longitude);
		} catch (Exception e) {
			// Null or non-numeric text makes parseDouble throw and ends here.
			return null;
		}
	}

	private void fitCamera(LatLngBounds.Builder boundsBuilder) {
		try {
			// MapPadding is the pixel margin around the bounds; a non-numeric setting or any other
			// failure is only logged, and the camera stays where it was.
			googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(),
					Integer.parseInt(ApplicationStatistics.MapPadding)));
		} catch (Exception e) {
			LOG.error("Unable to fit the camera : " + e.getMessage());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Nonzero only for a live-track screen whose object had a position; the first fetch comes
		// one interval after resuming, not at once.
		if (liveTrackInterval > 0)
			liveTrackHandler.postDelayed(liveTrackRefresh, liveTrackInterval);
	}

	@Override
	protected void onPause() {
		// Removing the pending runnable stops further fetches while the screen is hidden; a fetch
		// already running still completes, and its result is drawn unless the screen is finishing.
		liveTrackHandler.removeCallbacks(liveTrackRefresh);
		super.onPause();
	}

	/**
	 * Fetches the object's current information off the main thread and passes the reply to
	 * bindingLiveTrack on it.
	 */
	public class asyncLiveTrack extends AsyncTask<Void, Void, ServiceResponse> {

		@Override
		protected ServiceResponse doInBackground(Void... unused) {
			ServiceResponse msg = null;
			try {
				// The object id is parsed from the text held in _CurrentLocation; a non-numeric id
				// throws and becomes a -4 reply.
				msg = new ServiceCaller().GetUnitCurrentInforamtion(
						Integer.parseInt(ApplicationStatistics._CurrentLocation.getObjectId()),
						ApplicationStatistics.MapGeoCoding, LOG);
			} catch (Exception e) {
				// Exceptions become a reply with code -4, so they reach bindingLiveTrack as a
				// non-200 reply and show the server-side toast with the exception message.
				msg = new ServiceResponse(-4, e.getMessage(),
						new ServiceCaller().getExceptionStackTrackString(e));
				LOG.error("Service Call Response (Activity Side) :  ResponseCode : "
						+ msg.getResponseCode() + ", \n ResponseContent : "
						+ msg.getContent() + ", \n ResponseExpection : "
						+ msg.getException());
			}
			return msg;
		}

		@Override
		public void onPostExecute(ServiceResponse msg) {
			// A reply that arrives after finish() is dropped instead of being drawn on a closing
			// screen.
			if (!isFinishing())
				bindingLiveTrack(msg);
		}
	}

	/**
	 * Adds the latest position as a new marker, keeping only the last MapLiveTrackMakerShown
	 * markers, and draws the path so far.
	 */
	private void bindingLiveTrack(ServiceResponse msg) {
		try {
			// Any code other than 200 shows the reply content after the server-side message.
			if (msg.getResponseCode() == 200) {
				// The content goes through AddParentTagToJson before parsing, and only the first
				// landMarks entry is read; a missing key or an empty array throws into the
				// client-side handler below.
				msg.setContent(new ServiceCaller().AddParentTagToJson(
						msg.getContent(), "GetUnitCurrentInforamtion"));
				JSONObject landMark = new JSONObject(msg.getContent())
						.getJSONArray("landMarks").getJSONObject(0);

				LatLng position = positionOf(landMark.getString(Keys.k_Latitude),
						landMark.getString(Keys.k_Longitude));
				// A reply without a usable position draws nothing and leaves the markers and the
				// path as they were.
				if (position == null) {
					LOG.info("Live track : no position in the reply");
					return;
				}
				// The speed is converted from the server unit to the user's unit, with the
				// configured number of decimals, before it becomes marker text.
				String speed = new Units().ConvertTo(landMark.getString(Keys.k_Speed),
						ServiceStatistics.ServerUnitSpeed,
						ServiceStatistics.CurrentUnitSpeed,
						ServiceStatistics.CurrentDecimalPlaces, "Speed");
				// Parsed with the landmark service format, then shifted from the server's zone to
				// the device zone, so the marker shows local time.
				Date time = ServiceStatistics.GetConvertedDate(
						landMark.getString(Keys.k_TimeStamp),
						ServiceStatistics.LandMarkServiceDateFormat);
				time = ServiceStatistics.convertTimeZone(time,
						TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId),
						TimeZone.getDefault());

				liveTrackMarkers.add(addObjectMarker(position,
						ApplicationStatistics._CurrentLocation.getObjectName(), speed,
						landMark.getString(Keys.k_LanMarks),
						ServiceStatistics.GetDateStandardFormat(time)));
				// Example: with MapLiveTrackMakerShown set to 5, the sixth reply leaves six
				// markers and the loop removes the first from the map and the list, leaving five;
				// a limit of 0 removes even the newest.
				int shown = Integer.parseInt(ApplicationStatistics.MapLiveTrackMakerShown);
				while (liveTrackMarkers.size() > shown)
					liveTrackMarkers.remove(0).remove();

				liveTrackPoints.add(position);
				googleMap.addPolyline(new PolylineOptions().addAll(liveTrackPoints)
						.color(Color.BLUE).width(5));
				// The camera follows each new position at zoom 15.
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
			} else {
				new MenuController(getApplicationContext()).Show_Toast_message(
						ActivityName,
						getResources().getString(
								R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side)
								+ msg.getContent(), LOG);
			}
		} catch (Exception ex) {
			// Failures in parsing or drawing show the client-side message and are logged with the
			// user's details.
			new MenuController(getApplicationContext()).Show_Toast_message(
					ActivityName,
					getResources().getString(
							R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side)
							+ ex.getMessage());
			new MenuController(getApplicationContext()).LogExpection(LOG, ex,
					"Error during Prasing Information UserName : "
							+ UserInfo.get_name() + ", ClientID : "
							+ UserInfo.get_clientCode() + ", ClientCode : "
							+ UserInfo.get_clientCode() + ", Role : "
							+ UserInfo.getRoleId());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	// MenuOptions
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled item hands navigation to MenuController and then closes this screen; any
		// other item goes to the superclass.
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

		// The home icon and the visit-site item do the same thing: both open the website URL
		// string from resources.
		case android.R.id.home:
			new MenuController(getApplicationContext())
					.Menu_Home_Icon(
							ActivityName,
							getResources().getString(
									R.string.teltonika_website_url));
			finish();
			return true;

		case R.id.action_home:
			// Home is the only item that passes the login status and filterAdminUser on to
			// MenuController.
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
}
