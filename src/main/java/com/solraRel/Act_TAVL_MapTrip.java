/*
 * Loads the GPS track of one vehicle trip and draws it on a Google map. onCreate prepares the map,
 * checks the login state and then starts the load: synchronously below API 11
 * (legacyLoadTripTrackData), otherwise through asyncTripTrack. Both paths pass a ServiceResponse
 * to bindingListTripTrack, which reads the "messages" array and calls showMapTrack once per point
 * in order. showMapTrack filters points and adds them to arrayPoints and boundsBuilder, which are
 * shared across the whole load. Once every point is handled, the camera is fitted to those bounds.
 */
package com.solraRel;

import Domains.ServiceResponse;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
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
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Act_TAVL_MapTrip extends FragmentActivity
{
	/**
	 * Map taken from the R.id.map fragment; stays null if the fragment gives no map, and
	 * showMapTrack fetches it again for labelled points.
	 */
	private GoogleMap gm;
	/**
	 * Play services availability code stored during map setup; showMapTrack checks availability
	 * again into its own local of the same name.
	 */
	int status;
	/**
	 * Position of the point showMapTrack handled most recently, kept in a static field so it is
	 * shared across instances.
	 */
	public static LatLng MapLoc;
	/**
	 * Replaced with a new object for each accepted point, so it only ever holds the polyline drawn
	 * last.
	 */
	PolylineOptions polylineOptions;
	public String noDataFilter = "";
	
	 // IDs from Json
	static final String KEY_Parent_tag = "Users";
	static final String KEY_vectorspeed = "vectorspeed";
	static final String KEY_GpsTime = "GpsTime";
	static final String KEY_laty = "y";
	static final String KEY_latx = "x";
	
	 // IDs from multi select Json message structure
	static final String k_Parent_tag = "messages";
	static final String k_vectorspeed = "Speed";
	static final String k_GpsTime = "GpsTime";
	/**
	 * X is longitude and Y is latitude: showMapTrack builds LatLng(y, x) from them.
	 */
	static final String k_laty = "Y";
	static final String k_latx = "X";
	
	// array of points
	private ArrayList<LatLng> arrayPoints=null;

	/**
	 * Scratch date reused by each time conversion below; it is overwritten per trip bound and per
	 * track point.
	 */
	public Date tempDate;
	public String tempStartdDate;
	public String tempStdDate;
	public String tempStopdDate="";
	/**
	 * Screen name passed to every MenuController call so that class knows which screen made the
	 * request.
	 */
	private String ActivityName = "TAVLMainActivityTripTrackSelection";

	/**
	 * Collects every accepted track point across the whole load; bindingListTripTrack builds
	 * camera bounds from it once all points are handled.
	 */
	LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();	//=====Initialise LatLing Bound
	private final Logger LOG = LoggerFactory.getLogger(" TRIP_MAP_SCREEN "); 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_tavl_map);

			// The map must exist before the load starts, because showMapTrack draws on gm.
			initilizeMap();
			
			checklogin();
			// checklogin calls finish() when the login check fails; returning here keeps the trip
			// request from starting on a closing screen.
			if (isFinishing()) return;
			LOG.info("Authorization Verified..");
			
			Initialization();
			LOG.info("Initialized..");
		} 
		catch (Exception e) 
        {
           // Any setup exception is logged with the user details, and the screen stays open
           // without a track.
           new MenuController(getApplicationContext()).LogExpection(LOG, e, 
           									"UserName : " + UserInfo.get_name() 
        		   							+", ClientID : "+  UserInfo.get_clientCode() 
        		   							+ ", ClientCode : " +  UserInfo.get_clientCode()
        		   							+", Role : " + UserInfo.getRoleId());
        }
	}

	
	
	private void initilizeMap()
	{
		// Guard so a second call keeps the existing map instead of fetching it again.
		if (gm == null)   // check map status already created or not
		{   
			
           gm = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
           if (gm == null)  // check map is created successfully or not
           {
        	   //show error message 
        	  Toast.makeText(getApplicationContext(), getResources().getString(R.string.Sorry_Unable_Create_Map),
					        	Toast.LENGTH_SHORT).show();
        	  // Without a map the rest of the setup (info window adapter and map type) is skipped.
        	  return;
           }
           status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
           
           // Marker info windows use this adapter, which shows the multi-line snippet built in
           // showMapTrack.
           gm.setInfoWindowAdapter(new MapInfoWindowAdapter(getApplicationContext()));
     					
		   // Map type is picked by matching ApplicationStatistics.MapType against entries 0 to 4
		   // of Values.GetMapTypeArray() (normal, hybrid, satellite, terrain, none); with no
		   // match, the map keeps its default type.
		   if(ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[0])){
		   gm.setMapType(GoogleMap.MAP_TYPE_NORMAL);}
		   else if(ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[1])){
          gm.setMapType(GoogleMap.MAP_TYPE_HYBRID);}
		   else if(ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[2])){
			          gm.setMapType(GoogleMap.MAP_TYPE_SATELLITE);}
		   else if(ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[3])){
			          gm.setMapType(GoogleMap.MAP_TYPE_TERRAIN);}
		   else if(ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[4])){
			          gm.setMapType(GoogleMap.MAP_TYPE_NONE);}
			
		}
	
	}

	private void checklogin() 
	{
	
		// Menu items are loaded before the login check, so they exist even on the failing path.
		new MenuController(getApplicationContext()).load_menuItems(ActivityName, Act_TAVL_MapTrip.this);
		// Logs out when the login status is not 1 or the admin filter is null or empty, and
		// finishes this screen before Initialization.
		if (Act_TAVL_Login.loginstatus != 1 || Act_TAVL_Login.filterAdminUser==null || "".equals(Act_TAVL_Login.filterAdminUser)) {
			new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
			finish();
		}
	
	}

	
	private void Initialization()
	{
		// A fresh list for each load; showMapTrack appends to it, and each polyline is drawn
		// through all of it.
		arrayPoints = new ArrayList<LatLng>();
		// Stores the localised "Speed" label in the shared ApplicationStatistics field for use
		// outside this screen.
		ApplicationStatistics.MapSpeedGetFromResources = getResources().getString(R.string.Speed);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) 
		{
			// Below API 11 the network call and drawing both run on the calling (UI) thread.
			legacyLoadTripTrackData();

		} 
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			
			new asyncTripTrack().execute();

		}
	}

	/**
	 * Runs the track request off the UI thread and binds the result on the UI thread in
	 * onPostExecute.
	 */
	public class asyncTripTrack extends AsyncTask<Void, Void, ServiceResponse> 
	{
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(Act_TAVL_MapTrip.this);
			progressDialog.setTitle(getResources().getString(R.string.app_name));
			progressDialog.setMessage(getResources().getString(R.string.Trip_Loading));
			// Back cannot close the dialog; the Cancel button below only dismisses it, and the
			// request still completes and draws.
			progressDialog.setCancelable(false);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,getResources().getString(R.string.Cancel), 
					new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
				}
			});
			progressDialog.show();
		}
		
		@Override
		protected ServiceResponse doInBackground(Void... args) 
		{
			ServiceResponse response;
			try
			{
				LOG.info("Trip Start Time : " + Act_TAVL_Trip.starttimeArray[Act_TAVL_Trip.positionTime]);
				LOG.info("Trip Stop Time : " + Act_TAVL_Trip.endtimeArray[Act_TAVL_Trip.positionTime]);
				LOG.info("Time Zone : " + TimeZone.getDefault().getID() + "," +  TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId).getID());

				// The chosen trip's start time is parsed with DateStandardFormat, then moved from
				// the device time zone to the server time zone and formatted with
				// TripStartStopDateFormat; the stop time gets the same steps below.
				tempDate = ServiceStatistics.GetConvertedDate(Act_TAVL_Trip.starttimeArray[Act_TAVL_Trip.positionTime],ServiceStatistics.DateStandardFormat);
				LOG.info("Trip Start Time before : " + tempDate);
				
				tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getDefault(),TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId));
				tempStartdDate = ServiceStatistics.GetDateStandardFormat(tempDate,ServiceStatistics.TripStartStopDateFormat);
				
				LOG.info("Start Date " +  tempDate);
	
				tempDate = ServiceStatistics.GetConvertedDate(Act_TAVL_Trip.endtimeArray[Act_TAVL_Trip.positionTime],ServiceStatistics.DateStandardFormat);				
				tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getDefault(),TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId));
				tempStopdDate = ServiceStatistics.GetDateStandardFormat(tempDate,ServiceStatistics.TripStartStopDateFormat);
				
				LOG.info("Stop Date " +  tempDate);	
	

				ServiceCaller svc = new ServiceCaller();

				// The request sends the trip's server-side start and end strings at the same
				// positionTime index; an ObjectId that is not an integer throws here and is caught
				// below.
				response =	svc.GetTrackDateSelection(Integer.parseInt(Act_TAVL_ObjectList.ObjectId), 
													Act_TAVL_Trip.ServerStarttimeArray[Act_TAVL_Trip.positionTime], 
													Act_TAVL_Trip.ServerendtimeArray[Act_TAVL_Trip.positionTime], LOG); 
		        
			} catch (Exception e) 
	        {
				// Any exception becomes response code -4, carrying the message as content, so
				// bindingListTripTrack treats it like any non-200 reply and shows the server-side
				// problem toast with that message.
				response = new ServiceResponse(-4, e.getMessage(), new ServiceCaller().getExceptionStackTrackString(e));
				LOG.error("Service Call Response (Activity Side) : " + " ResponseCode : " + response.getResponseCode() + ", \n ResponseContent : "+ response.getContent() + ", \n ResponseExpection : " + response.getException());
	        }
			return response;
		}//doInBackground
		
		@Override
		public void onPostExecute(ServiceResponse response) 
		{
			// Binding runs before the dialog closes, so the dialog stays up while markers and
			// geocoded addresses are added.
			bindingListTripTrack(response);
			progressDialog.dismiss();

		}

	}
	
	/**
	 * Draws one track point. When showLabel is true, the point is kept if speed < 255 and neither
	 * coordinate string is "0", and a marker is added only when num != 0 (red at speed 0, green
	 * above 0). When showLabel is false, the point also needs speed > 3. Each kept point is
	 * appended to arrayPoints and boundsBuilder, and a new blue polyline of width 5 is drawn
	 * through every point kept so far.
	 */
	private void showMapTrack(
    		// x
    		String x,
    		// y
    		String y, 
    		// speed
    		String speed,
    		//GpsTime
    		String time,
    		//show label for start or not
    		Boolean showLabel,
    		int num )
	{
		// Double.valueOf throws on a non-numeric coordinate; the exception reaches the catch in
		// bindingListTripTrack and stops the remaining points.
		MapLoc = new LatLng(Double.valueOf(y), Double.valueOf(x));//Loc
		
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
		
		String speedValue;
		if (speed.contains(",")) 
		{
			// The speed text is cut at the first '-' and a decimal comma becomes a point:
			// "12,5-Km/h" gives "12,5-Km/h" then "12.5"; "40-Km/h" gives "40".
			speedValue = speed.replace(",", ".").replaceAll("-.+", "");
		}
		else
		{
			speedValue = speed.replaceAll("-.+", "");
		}
		Double speedNumber =0.0;
		try 
        {
          // The trimmed text is passed through Tools.arabicToDecimal and then parsed; if either
          // step throws, speedNumber stays 0.0, so the point still passes the < 255 check but
          // fails the > 3 check for unlabelled points.
          speedNumber = Double.parseDouble(Tools.arabicToDecimal(speedValue));
        } catch (Exception e) {
          // unparsable speed is treated as 0
        }
		
		
		if (status == ConnectionResult.SUCCESS) 
		{
			if(showLabel){
				// Example: an end point at speed 2 is kept here, while the same speed on an
				// intermediate point is dropped by the > 3 check.
				if (speedNumber < 255 && !"0".equals(x) && !"0".equals(y)) 
				{
					gm = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
					
					// The address is looked up for each labelled point, including the first, even
					// though the first point gets no marker.
					String Address = new GeoCoding().getAddressFromLatLong(Double.parseDouble(y), Double.parseDouble(x),Act_TAVL_MapTrip.this);
					// The label shows the converted speed text and adds back "-Km/h" only when the
					// original speed text carried that suffix.
					speed = Tools.arabicToDecimal(speed) + (speed.contains("-Km/h") ? "-Km/h" : "");
					String OverLayData = getResources().getString(R.string.Speed)+" : "+ speed   //Speed
							+", \r\n "
							+getResources().getString(R.string.LandMarks)+" : "+ Address    //Landmarks
							+", \r\n "
							+getResources().getString(R.string.Time)+" : "+ time;   //Time
					 
					// bindingListTripTrack passes the array index as num, so the first point
					// (index 0) is drawn into the line without a marker; in a 5-point trip only
					// index 4 gets a marker.
					if (num!=0)
					{
						if(speedNumber==0.0) 
						{
							gm.addMarker(new MarkerOptions().position(MapLoc)
									.title(getResources().getString(R.string.Vehicle) + ": " + Act_TAVL_ObjectList.ObjectName).snippet(OverLayData)
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.red)));
						 
						} else if (speedNumber > 0.0)
						{
							gm.addMarker(new MarkerOptions().position(MapLoc)
									.title(getResources().getString(R.string.Vehicle) + ": " + Act_TAVL_ObjectList.ObjectName).snippet(OverLayData)
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.green)));
						}
					}
					polylineOptions = new PolylineOptions();
					polylineOptions.color(Color.BLUE);
					polylineOptions.width(5);
					arrayPoints.add(MapLoc);
					
					boundsBuilder.include(MapLoc);//=====LatLing Bound 1
					
					polylineOptions.addAll(arrayPoints);
						
					gm.addPolyline(polylineOptions);
						
				}
			} else {
				if (speedNumber < 255 && speedNumber >3 && !"0".equals(x) && !"0".equals(y)) 
				{

					polylineOptions = new PolylineOptions();
					polylineOptions.color(Color.BLUE);
					polylineOptions.width(5);
					arrayPoints.add(MapLoc);
					
					boundsBuilder.include(MapLoc);//=====LatLing Bound 2
					
					polylineOptions.addAll(arrayPoints);
						
					gm.addPolyline(polylineOptions);
						
				}
			}
			// Below API 11 the camera jumps to each drawn point at zoom 15; bindingListTripTrack
			// still fits the bounds afterwards on every API level.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				//=====Move camera when build version is lower than 11 
				gm.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15));
			}
		} else 
		{
			// Without Play services, each point shows the Play services error dialog with request
			// code 10 and nothing is drawn.
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, Act_TAVL_MapTrip.this, 10);
			dialog.show();
		}
	}

	

	
	/**
	 * Uses its own local builder, not the field boundsBuilder, so it frames only the two given points
	 * with 200 px padding.
	 */
	protected void zoomMapInitial(LatLng lng1,LatLng lng2)
	{
		try{
			LatLngBounds.Builder bc = new LatLngBounds.Builder();
					bc.include(lng1);
				    bc.include(lng2);
				// Exceptions here (for example, gm being null) are only logged.
				gm.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(), 200));
		}catch(Exception e){
			new MenuController(getApplicationContext()).LogExpection(LOG, e, " method zoomMapInitial().");
		}
	}
	

	/**
	 * Turns a track response into map content. A 200 reply is wrapped under a parent tag, parsed,
	 * and its "messages" points are drawn in array order. An empty array shows "no trip" and a
	 * non-200 reply shows the server-side message with the content. Any exception, including
	 * parse, coordinate or bounds errors, shows the client-side message and is logged.
	 */
	private void bindingListTripTrack(ServiceResponse trackRes)
	{
		try
		{
			
			if (trackRes.getResponseCode() == 200) 
			{
				

				//  ===== Add Parent Tag to JSON Object
				trackRes.setContent(new ServiceCaller().AddParentTagToJson(trackRes.getContent(), "GetTrackDateSelection"));
				
				// The next call throws when "messages" is missing, and that goes to the catch
				// below.
				JSONObject jObj = new JSONObject(trackRes.getContent());
				JSONArray jArray = jObj.getJSONArray(k_Parent_tag);
				
				
				// Generate a no Data message if response is blank i.e no landmarks to show
				if(jArray.length()>0)
				{
    		    		
    		    		// Get all Y (lat) and X(lon) values
    		    		for (int i = 0; i < jArray.length(); i++) 
    		    		{	
    		    			// The first and last points take the labelled path; a one-point array
    		    			// takes it once, with index 0, so no marker is added.
    		    			if (i==0 || i==jArray.length()-1)
    		    			{
    		    				//=====GpsTime for marker (Start - End)
    		    				tempDate = ServiceStatistics.GetConvertedDate(jArray.getJSONObject(i).getString(k_GpsTime),ServiceStatistics.LandMarkServiceDateFormat);
    		    				// Point times move from the server time zone to the device time
    		    				// zone, the opposite of the request times, and are formatted with
    		    				// the default standard format for the marker label.
    		    				tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId),TimeZone.getDefault());
    		    				tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);
    							
    		    					// Speed is converted from the server speed unit to the user's
    		    					// unit with the current decimal places before showMapTrack
    		    					// parses it.
    		    					showMapTrack(
    							    		jArray.getJSONObject(i).getString(k_latx),// x
    							    		jArray.getJSONObject(i).getString(k_laty),// y
    							    	
    							    		new Units().ConvertTo(jArray.getJSONObject(i).getString(k_vectorspeed),
    							    				ServiceStatistics.ServerUnitSpeed,
    							    				ServiceStatistics.CurrentUnitSpeed,
    							    				ServiceStatistics.CurrentDecimalPlaces,
    							    				"Speed"),
    							    				
    							    		//GpsTime
        						    		tempStdDate,
    							    		true, // show the marker label
    							    		i );
    		    		    } 
    		    			else 
    		    			{
        		    			
    		    				//=====GpsTime for intermediate points, no label
    		    				tempDate = ServiceStatistics.GetConvertedDate(jArray.getJSONObject(i).getString(k_GpsTime),ServiceStatistics.LandMarkServiceDateFormat);
    		    				// Intermediate points get the same time conversion, though their
    		    				// time is only shown when a point carries a label.
    		    				tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId),TimeZone.getDefault());
    		    				tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);
    		    				
    		    				showMapTrack(
    		    					    		jArray.getJSONObject(i).getString(k_latx),// x
    		    					    		jArray.getJSONObject(i).getString(k_laty),// y
    		    					    		
    		    					    		//speed
    		    					    		new Units().ConvertTo(jArray.getJSONObject(i).getString(k_vectorspeed),
    		    					    				ServiceStatistics.ServerUnitSpeed,
    		    					    				ServiceStatistics.CurrentUnitSpeed,
    		    					    				ServiceStatistics.CurrentDecimalPlaces,
    		    					    				"Speed"),
    		    					    		//Time
    				    		    		tempStdDate,
    		    					    		false, // not show the marker label
    		    					    		i
    		    					    		);
    		    		    		}
    		    		}

    		    		// boundsBuilder.build() needs at least one included point. If every point was
    		    		// filtered out this throws, and the catch below reports it. MapPadding
    		    		// must parse as an int.
    		    		gm.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), Integer.parseInt(ApplicationStatistics.MapPadding)));
    		    		
				} else 
				{
					// An empty "messages" array leaves the map as set up, with no track and no
					// camera move.
					new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.No_Trip_Found));
				}
			
		} else
		{
			// The response content is added to the toast, so a -4 response from a failed request
			// shows that exception message.
			new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, 
					getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side) 
					+ trackRes.getContent(), LOG);
		}
		} 
	catch (Exception e)
		{
			// Client-side errors also reach the user as a toast with the exception message,
			// followed by a log entry with the user details.
			new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side)+e.getMessage());
			new MenuController(getApplicationContext()).LogExpection(LOG, e, 
        			   "Error during Prasing Information " 
       			   +"UserName : " + UserInfo.get_name() 
       			   +", ClientID : "+  UserInfo.get_clientCode() 
       			   + ", ClientCode : " +  UserInfo.get_clientCode()
       			   +", Role : " + UserInfo.getRoleId());
		}
	}
	
	/*Loads the trip track synchronously on API levels below 11*/
	private void legacyLoadTripTrackData()
	{
		// Same request steps as asyncTripTrack.doInBackground, but run on the calling thread and
		// with no progress dialog.
		ServiceResponse trackRes=null;
		
		try 
	          {
		
			tempDate = ServiceStatistics.GetConvertedDate(Act_TAVL_Trip.starttimeArray[Act_TAVL_Trip.positionTime],ServiceStatistics.DateStandardFormat);
			tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getDefault(),TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId));
			tempStartdDate = ServiceStatistics.GetDateStandardFormat(tempDate,ServiceStatistics.TripStartStopDateFormat);
			
			
			tempDate = ServiceStatistics.GetConvertedDate(Act_TAVL_Trip.endtimeArray[Act_TAVL_Trip.positionTime],ServiceStatistics.DateStandardFormat);				
			tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getDefault(),TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId));
			tempStopdDate = ServiceStatistics.GetDateStandardFormat(tempDate,ServiceStatistics.TripStartStopDateFormat);
			 
			ServiceCaller svc = new ServiceCaller();

			trackRes =	svc.GetTrackDateSelection(Integer.parseInt(Act_TAVL_ObjectList.ObjectId), 
												  Act_TAVL_Trip.ServerStarttimeArray[Act_TAVL_Trip.positionTime], 
												  Act_TAVL_Trip.ServerendtimeArray[Act_TAVL_Trip.positionTime], LOG); 
			
		} catch (Exception e)
		{
			// A failure becomes a -4 response, so bindingListTripTrack below always gets a
			// non-null response.
			trackRes = new ServiceResponse(-4, e.getMessage(), new ServiceCaller().getExceptionStackTrackString(e));
			LOG.error("Service Call Response (Activity Side) : " + " ResponseCode : " + trackRes.getResponseCode() + ", \n ResponseContent : "+ trackRes.getContent() + ", \n ResponseExpection : " + trackRes.getException());
		}

		bindingListTripTrack(trackRes);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Every screen of this kind inflates the same R.menu.main.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	
	/**
	 * Each handled item runs one MenuController action, then finishes this screen and returns
	 * true; Refresh likewise leaves it to MenuController to reopen a screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle item selection
		switch (item.getItemId()) 
		{
		case R.id.action_refresh:
			new MenuController(getApplicationContext()).Menu_Refresh(ActivityName);
			finish();
			return true;
		case R.id.action_setting:
			new MenuController(getApplicationContext()).Menu_Settings(ActivityName);
			finish();
			return true;
		case R.id.action_about:
			new MenuController(getApplicationContext()).Menu_About(ActivityName);
			finish();
			return true;
		case R.id.action_home:
			new MenuController(getApplicationContext()).Menu_Home(ActivityName, Act_TAVL_Login.loginstatus,Act_TAVL_Login.filterAdminUser);
			finish();
			return true;
		case R.id.action_logout:
			new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
			finish();
			return true;
		case R.id.action_search:
			new MenuController(getApplicationContext()).Menu_Search(ActivityName);
			finish();
			return true;
		case R.id.action_visit_site:
			// The website item and the action-bar home icon (below) both open the same URL string
			// resource.
			new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName, getResources().getString(R.string.teltonika_website_url));
			finish();
			return true;
		//Handle when home icon on action bar is clicked
		case android.R.id.home:
			new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName, getResources().getString(R.string.teltonika_website_url));
			finish();
			return true;
		default:
			// Items not listed above go to the framework's default handling.
			return super.onOptionsItemSelected(item);
		}

	}

}
