/*
 * Shows the trips of one tracked object as a list and opens a map screen for the tapped trip.
 * onCreate checks the login state held in Act_TAVL_Login's statics. Initialization then fetches
 * trip data for the object and time range chosen on earlier screens, either on the UI thread or
 * through the asyncLoadTripData task. Both paths end in bindingListAsyncLoadTripData, which turns
 * each JSON trip into a display map for LazyAdapterTrip and fills static arrays of start and end
 * times. A row tap stores its index in static positionTime before switching screens.
 */
package com.solraRel;

import Domains.ServiceResponse;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

import com.solraRel.Tavl.Domain.UserInfo;
import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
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

public class Act_TAVL_Trip extends Activity {
	
	
	public ListView list;
	public static String  PassMessageId="";
	public TextView tvObjectName;
	public static final String KEY_Parent_tag	= "Table1";
	
	public static final String KEY_TripNumber		= "";
	/**
	 * Keys of each trip row map; LazyAdapterTrip reads the same constants, so a renamed key must
	 * change on both sides.
	 */
	public static final String KEY_TripStartTime	= "Start Time";
	public static final String KEY_TripStartLocation= "Start Location";
	public static final String KEY_TripStopTime		= "End Time";
	public static final String KEY_TripStopLocation	= "End Location";
	public static final String KEY_TripTotalDistance= "Distance";
	public static final String KEY_TripDuration		= "Total Time";
	
	public static final String k_TripNumber			= "";
	/**
	 * Field names read from each element of the trip JSON array; a missing field makes getString
	 * throw, and the whole binding falls into the client-side error toast.
	 */
	public static final String k_TripStartTime		= "start_Time";
	public static final String k_TripStartLocation	= "start_Location";
	public static final String k_TripStopTime		= "end_Time";
	public static final String k_TripStopLocation	= "end_Location";
	public static final String k_TripTotalDistance	= "distanceValue";
	public static final String k_TripDuration		= "total_Time";
 
	/**
	 * Index of the tapped row, static so it outlives this activity, which finishes when the map
	 * screen starts.
	 */
	public static int positionTime = 0;
	/**
	 * Display maps in server order, so row i of the list matches element i of the static time
	 * arrays.
	 */
	public ArrayList<HashMap<String, String>> tripRows =new  ArrayList<HashMap<String, String>>();
	public ArrayList<HashMap<String, String>> songsList1 =new  ArrayList<HashMap<String, String>>();
	public LazyAdapterTrip adapter;
 
	public static String returnData="";
	public String noDataFilter="";
	
	public Date tempDate;
	public String tempStdDateStart;
	public String tempStdDateStop="";
	
	// Trip Start time  Array  
	public static String[] starttimeArray;
	/**
	 * Start and end times formatted in the device time zone, one per trip, indexed like the list
	 * rows; whenever a non-empty result is bound, new arrays replace them.
	 */
	public static String[] endtimeArray;
	
	
	/**
	 * Raw server-format time strings for the same trips, kept as they came from the JSON, without
	 * time-zone conversion.
	 */
	public static String[] ServerendtimeArray;
	public static String[] ServerStarttimeArray;
	
	/**
	 * Screen name passed to every MenuController call.
	 */
	private String ActivityName = "TAVLCustomizedListViewTrip";
	
	private final Logger LOG =org.slf4j.LoggerFactory.getLogger(" TRIP_LIST_SCREEN ");
	
 
	@Override    
	public void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_tavl_trip);
			checklogin();
			// checklogin may call finish(); isFinishing() then stops setup, so no data is fetched
			// for a logged-out user.
			if (isFinishing()) return;
			LOG.info("Authorization Verified..");
			Initialization();
			LOG.info("Initialized..");
		}catch(Exception ex){
			// Any failure during setup is only logged with the current user details; the screen
			// stays open.
			new MenuController(getApplicationContext()).LogExpection(LOG, ex, "UserName : "+UserInfo.get_name()+", ClientID : "+UserInfo.get_clientCode()+", ClientCode : "+UserInfo.get_clientCode()+", Role : "+UserInfo.getRoleId());
		}
		
	}
	
	/**
	 * Loads the menu for this screen, then keeps it open only when loginstatus is 1 and
	 * filterAdminUser is non-null and non-empty; every other case logs out and finishes. For
	 * example, loginstatus 1 with filterAdminUser null still leads to logout.
	 */
	private void checklogin() {
		new MenuController(getApplicationContext()).load_menuItems(ActivityName,this);
		if(Act_TAVL_Login.loginstatus == 1 ){
			if(Act_TAVL_Login.filterAdminUser != null && !"".equals(Act_TAVL_Login.filterAdminUser) )
			{
				return;
			}
			else{
				new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
				finish();
			}
		}
		else{
			new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
			finish();
		}
	}


	private void Initialization() {
		tvObjectName=(TextView)this.findViewById(R.id.tvUnitName);
		// The header shows the object-number label followed by the object name picked on the
		// object list screen.
		tvObjectName.setText(getResources().getString(R.string.Object_Number)+" "+Act_TAVL_ObjectList.ObjectName);
		
		PassMessageId=Act_TAVL_ObjectList.MessageId;
		list=(ListView)findViewById(R.id.list);
		
		
		Double.valueOf(Build.VERSION.RELEASE.toCharArray()[0]);
		
		// Below API 11 the data is loaded synchronously on the UI thread; from API 11 on, the
		// AsyncTask fetches it and binds it in onPostExecute. Both paths hand a ServiceResponse to
		// the same binding method.
		if (Build.VERSION.SDK_INT <  Build.VERSION_CODES.HONEYCOMB) {
			// if under 3.0 API level
			legaccyLoadTripData();
		}
		else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {	
			// Compitable with 3.0 only
			new asyncLoadTripData().execute();
		}			
		
		// Binding Click event to list view
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		      @Override
		      public void onItemClick(AdapterView<?> parent, final View view,
		          int position, long id) {
		    	  // The row index is stored before leaving, because the intent built in
		    	  // callTripTrack carries no extras.
		    	  positionTime = position;
		    	  callTripTrack();
		      }
		    });
		
	}
	
	//  Populates the list view with the returned trip data
	private void bindingListAsyncLoadTripData(ServiceResponse serviceResponse){
			// Only code 200 is parsed. The content is first wrapped under the parent tag
			// "GetTripData1" by ServiceCaller and then read back as the array named by
			// ServiceStatistics.JsonPreantTag. An empty array shows the no-trips toast and
			// replaces the header text, leaving the list without an adapter. A non-200 code shows
			// the server-side message with the response content, and any parsing or conversion
			// exception shows the client-side message.
			try{
				 
				// Trip numbers shown to the user start at 1 and rise by one per row, so the first
				// row reads as trip # 1 while i is 0.
				int index=1;
				 
				if(serviceResponse.getResponseCode() == 200 ){
					
					serviceResponse.setContent(new ServiceCaller().AddParentTagToJson(serviceResponse.getContent(),"GetTripData1"));
					JSONArray jsonArray =new JSONObject(serviceResponse.getContent()).getJSONArray(ServiceStatistics.JsonPreantTag);
					 
										 
					if(jsonArray.length() > 0 ){
						// All four arrays are sized to the trip count so that element i lines up
						// with row i.
						starttimeArray=new String[jsonArray.length()];
						endtimeArray=new String[jsonArray.length()];
						
						ServerendtimeArray = new String[jsonArray.length()] ;
						ServerStarttimeArray = new String[jsonArray.length()] ;
						
						
					for (int i = 0; i < jsonArray.length(); i++) {
						
						 HashMap<String, String> map = new HashMap<String, String>();
						 
						// // coverting date from Server format to Date 
						 tempDate=ServiceStatistics.GetConvertedDate(jsonArray.getJSONObject(i).getString(k_TripStartTime), ServiceStatistics.LandMarkServiceDateFormat);
						 // Each time string is parsed with the server's date pattern, shifted from
						 // the server time zone to the device default zone, then formatted in the
						 // app's standard form.
						 tempDate=ServiceStatistics.convertTimeZone(tempDate,TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId),  TimeZone.getDefault()); 
						 tempStdDateStart=ServiceStatistics.GetDateStandardFormat(tempDate);
						 map.put(KEY_TripStartTime, tempStdDateStart);	
						 ////////////////////////////
						
						 map.put(KEY_TripStartLocation, jsonArray.getJSONObject(i).getString(k_TripStartLocation));
						 
						 // coverting date from Server format to Date 
						 tempDate=ServiceStatistics.GetConvertedDate(jsonArray.getJSONObject(i).getString(k_TripStopTime), ServiceStatistics.LandMarkServiceDateFormat);
						 tempDate=ServiceStatistics.convertTimeZone(tempDate,TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId),  TimeZone.getDefault());
						 tempStdDateStop=ServiceStatistics.GetDateStandardFormat(tempDate);
						 map.put(KEY_TripStopTime, tempStdDateStop);
						 ///////////////////////////
						 map.put(KEY_TripStopLocation, jsonArray.getJSONObject(i).getString(k_TripStopLocation));
						 map.put(KEY_TripDuration, jsonArray.getJSONObject(i).getString(k_TripDuration));
						 
						 // Converting to selected or current unit *************************************** 
						// *****Manage Distance Here
						 String distance = jsonArray.getJSONObject(i).getString(k_TripTotalDistance);
						 // A decimal comma is turned into a point before unit conversion, e.g.
						 // "12,5" becomes "12.5".
						 if(distance.contains(",")){
							 distance = distance.replace(",", ".");
						 }
						 
						 // The distance is converted from the server's unit to the user's current
						 // unit, rounded to the current number of decimal places.
						 map.put(KEY_TripTotalDistance, new Units().ConvertTo(distance, 
								 ServiceStatistics.ServerUnitDistacne,
								 ServiceStatistics.CurrentUnitDistance, 
								 ServiceStatistics.CurrentDecimalPlaces,"Distance"));
						 
						 // Trip Number
						 map.put(KEY_TripNumber, getResources().getString(R.string.Trip) +" # "+index++);
						 ///////////////////////////
						 noDataFilter=map.put(KEY_TripStopLocation, jsonArray.getJSONObject(i).getString(k_TripStopLocation));
					 
						// adding  each child node to HashMap key => value
						 tripRows.add(map);
						 
						 // Storing Start & End Time in separate Array to Manpulate on Click Event
						 starttimeArray[i] = tempStdDateStart;
						 // tempStdDateStart and tempStdDateStop still hold the values computed for
						 // this trip, so the arrays match the strings shown in the row.
						 endtimeArray[i]= tempStdDateStop;
						 
						 // Keep Maintaining Server Start Stop Time 
						 ServerStarttimeArray[i]=jsonArray.getJSONObject(i).getString(k_TripStartTime);
						 ServerendtimeArray[i]=jsonArray.getJSONObject(i).getString(k_TripStopTime); 
						} // End of Loop
					
					//  Bind to View
					adapter=new LazyAdapterTrip(this, tripRows);
					// The adapter is created only after every row has been built.
					list.setAdapter(adapter);
					
				}else{
					new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.No_Trip_Start_Stop_Information));
					tvObjectName.setText("There is no Information for this Object");
				}
			  }else {
				  new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side)+serviceResponse.getContent(),LOG);
			  }
			  
			}catch(final Exception ex){
				new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side)+ex.getMessage());
				new MenuController(getApplicationContext()).LogExpection(LOG, ex, "Error during Prasing Information UserName : "+UserInfo.get_name()+", ClientID : "+UserInfo.get_clientCode()+", ClientCode : "+UserInfo.get_clientCode()+", Role : "+UserInfo.getRoleId());
			}
		
	}
	
	/**
	 * Runs the same request as asyncLoadTripData.doInBackground, but on the calling thread. The
	 * object id is parsed from a string, so a non-numeric id throws and is caught here. Any
	 * failure becomes a response with code -4, which the binding treats as a non-200 result.
	 */
	private void legaccyLoadTripData(){
		ServiceResponse serviceResponse;
		try{
			
			serviceResponse =new ServiceCaller().GetTripData(
					Integer.parseInt(Act_TAVL_ObjectList.ObjectId), 
					Act_TAVL_DateTimeSelection.CompFromTime, 
					Act_TAVL_DateTimeSelection.CompToTime,
					ApplicationStatistics.MapGeoCoding,
					LOG); 
		}catch(Exception ex){
			serviceResponse=new ServiceResponse(-4, ex.getMessage(), new ServiceCaller().getExceptionStackTrackString(ex));
			LOG.error("Service Call Response (Activity Side) :  ResponseCode : "+ serviceResponse.getResponseCode()+", \n ResponseContent : " + serviceResponse.getContent()+", \n ResponseExpection : " + serviceResponse.getException());
		}
		bindingListAsyncLoadTripData(serviceResponse);
	}
	
	
	/**
	 * Fetches trip data off the UI thread while a progress dialog covers the screen, then binds
	 * the result on the UI thread.
	 */
	public class asyncLoadTripData extends AsyncTask<Void, Void, ServiceResponse> {
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Act_TAVL_Trip.this);
			progressDialog.setTitle(getResources().getString(R.string.app_name));
			progressDialog.setMessage(getResources().getString(R.string.Trip_Start_Stop_Loading));
			// Back cannot cancel the dialog. The Cancel button only dismisses the dialog and
			// leaves the request running, so the list is still bound when the request finishes.
			progressDialog.setCancelable(false);
				progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getResources().getString(R.string.Cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
				}
				});
				progressDialog.show();
			}
		@Override
		protected ServiceResponse doInBackground(Void... arg0) {
			// Get Trip Data
			ServiceResponse serviceResponse;
			try{
				 
				serviceResponse =new ServiceCaller().GetTripData(
						Integer.parseInt(Act_TAVL_ObjectList.ObjectId), 
						Act_TAVL_DateTimeSelection.CompFromTime, 
						Act_TAVL_DateTimeSelection.CompToTime,
						ApplicationStatistics.MapGeoCoding,
						LOG); 
			}catch(Exception ex){
				// Errors are turned into a response with code -4 rather than thrown, so
				// onPostExecute always receives a ServiceResponse.
				serviceResponse=new ServiceResponse(-4, ex.getMessage(), new ServiceCaller().getExceptionStackTrackString(ex));
				LOG.error("Service Call Response (Activity Side) :  ResponseCode : "+ serviceResponse.getResponseCode()+", \n ResponseContent : " + serviceResponse.getContent()+", \n ResponseExpection : " + serviceResponse.getException());
			}
			return serviceResponse;
		}
		/**
		 * Runs on the UI thread, so the list and toasts can be touched; the dialog is closed only
		 * after binding completes.
		 */
		@Override
		public void onPostExecute(ServiceResponse Result){	
			// Binding with List View
			bindingListAsyncLoadTripData(Result);
			// Dismiss Progress Dialog
			progressDialog.dismiss();
		}
	}
	
 
	/**
	 * Opens the trip map screen and finishes this one, so no result comes back to this instance
	 * despite the request code.
	 */
	private void callTripTrack(){
		LOG.info("Moving to Trip Map View Screen");
		Intent i = new Intent();
		i.setClass(Act_TAVL_Trip.this, Act_TAVL_MapTrip.class);
		startActivityForResult(i, 0);
		this.finish();
	}
	 

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
  
	@SuppressWarnings("static-access")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every handled item delegates to MenuController and then finishes this screen. The home
		// icon and the visit-site item make the same call with the website URL resource, and
		// unhandled items go to the superclass.
		switch(item.getItemId()) {
		case android.R.id.home:
			new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName, getResources().getString(R.string.teltonika_website_url));
			this.finish();
	        return true;
		case R.id.action_home:
			new MenuController(getApplicationContext()).Menu_Home(ActivityName, Act_TAVL_Login.loginstatus, Act_TAVL_Login.filterAdminUser);
			this.finish();
			return true;
		case R.id.action_search:
			new MenuController(getApplicationContext()).Menu_Search(ActivityName);
			this.finish();
			return true;
		case R.id.action_logout:
			new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
			this.finish();
			return true;
		case R.id.action_refresh:
			new MenuController(getApplicationContext()).Menu_Refresh(ActivityName);
			this.finish();
			return true;
		case R.id.action_setting:
			new MenuController(getApplicationContext()).Menu_Settings(ActivityName);
			this.finish();
			return true;
		case R.id.action_about:
			new MenuController(getApplicationContext()).Menu_About(ActivityName);
			this.finish();
			return true;
		case R.id.action_visit_site:
			new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName, getResources().getString(R.string.teltonika_website_url));
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
