/*
 * Shows a list of tracked units fetched from a web service, and lets the user open one unit or
 * draw them all on a map. onCreate checks the login state. Initialization then picks one of three
 * loads: search, plain user, or admin/power user. Below Honeycomb the load runs on the calling
 * thread; otherwise it runs as an AsyncTask. Every load yields a ServiceResponse that a binding
 * method parses into eight parallel static String arrays indexed by list position, plus one row
 * map per unit for LazyAdapterObjectList. The row click handler reads those arrays at the tapped
 * position, and for plain users a group spinner reloads one group through asyncObjectList.
 */
package com.solraRel;

import Domains.ServiceResponse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solraRel.Tavl.Domain.CurrentLocation;
import com.solraRel.Tavl.Domain.UserInfo;
import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
import com.solraRel.Tavl.Utilities.Units;
import com.solraRel.Tavl.WebAPI.ServiceCaller;
import com.solraRel.Tavl.WebAPI.ServiceStatistics;
import com.solraRel.Tavl.menu.MenuController;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lint's HandlerLeak warning is suppressed for the whole activity; the public static fields below
 * hold the last bound list and the last selected unit, so they outlive a single instance of this
 * screen.
 */
@SuppressLint("HandlerLeak")
public class objectlist_user extends Activity {
	 /**
	  * Scratch value reused by every binding loop; each row overwrites it while its timestamp is
	  * parsed and shifted to the device time zone.
	  */
	 public  Date tempDate;
	 /**
	  * Formatted form of tempDate for the current row; it is copied into TimeStamp and into the
	  * row map before the next row overwrites it.
	  */
	 public String tempStdDate= "";

	ProgressDialog pro_dialog;
	Handler pro_handler;
	Button progress_button;
	// All static variables
	
	public static final String KEY_Full_Name = "Number";
	/**
	 * Keys of the row maps handed to LazyAdapterObjectList; callActivityDrawAllObjectsOnMap reads
	 * rows by the literal strings "Latitude" and "Longitude", so those two values must stay as
	 * they are.
	 */
	public static final String KEY_LanMarks = "LandMarks";
	public static final String KEY_Latitude = "Latitude";
	public static final String KEY_Longitude = "Longitude";
	public static final String KEY_Speed = "VectorSpeed";
	public static final String KEY_TimeStamp = "TimeStamp";
	public static final String KEY_MessageId = "MessageId";
	public static final String KEY_ObjectId = "ObjectId";
	
	/**
	 * Key name kept next to the row-map keys; no method here reads it.
	 */
	public static final String KEY_Parent_tag = "Table1";

	
	/**
	 * Timestamp of the unit the user last tapped, copied from TimeStamp at the tapped position.
	 */
	public static String timeStamp="";
	
	/**
	 * Parallel arrays with one slot per row of the last bound list; each bind sizes all eight to
	 * the same JSON array length, and onItemClick reads them at the list position, so index i in
	 * every array describes row i.
	 */
	public static String[] messageIdArray;
	public static String[] ObjectNameArray;
	public static String[] ObjectIdArray;
	public static String[] LatitudeArray;
	public static String[] LongitudeArray;
	public static String[] LandMarkArray;
	public static String[] SpeedArray;
	public static String[] TimeStamp;
	
	
	/**
	 * Fields of the unit last tapped in the list, filled by onItemClick before it builds the
	 * CurrentLocation model.
	 */
	public static String MessageId="";
	public static String ObjectId="";
	public static String ObjectName="";
	public static String Latitude="";
	public static String Longitude="";
	public static String LandMark="";
	public static String Speed="";
	public static String clientName="";
	public static String groupName="";
	
	
	public static  String returnData = "";
	/**
	 * The admin/power and search binds append each row's landmark text here, one string after
	 * another.
	 */
	public static  String returnDataisdata = "";
	/**
	 * Client and group ids that asyncObjectList passes to GetLandMarks; the spinner listener sets
	 * both just before it starts the task.
	 */
	public static  int ClientId = 0;
	public static  int GroupId = 0;
	/**
	 * Spinner labels for plain users, in the same order as the group list, with "All" at index 0
	 * whenever groups are parsed.
	 */
	public static String[] GroupName;
	TextView tvclient;
	TextView tvgroup;
	/**
	 * "YES" after a bind that produced at least one row, "NO" after an empty bind and at the start
	 * of Initialization.
	 */
	public static String ObjectListisLoaded = "";
	Spinner spinnerGroup;

	// ListItems data
	public static final String k_Full_Name = "numberStr";
	/**
	 * Field names read from each element of the service's landMarks array (k_Full_Name above
	 * included); k_ObjectId doubles as a row-map key, so rows carry the unit id under "unitId".
	 */
	public static final String k_LanMarks = "landMarksValue";
	public static final String k_Latitude = "latitude";
	public static final String k_Longitude = "longitude";
	public static final String k_Speed = "speed";
	public static final String k_TimeStamp = "gpsTime";
	public static final String k_MessageId = "messageId";
	public static final String k_ObjectId = "unitId";
	public static final String k_ClientId = "clientId";
	public static final String k_GroupId = "groupId";
	/**
	 * Read per row only to build the client and group summary shown in the header.
	 */
	public static final String k_GroupName = "groupName";
	public static final String k_ClientName = "clientName";
	
	/**
	 * Rows behind the adapter for role-based loads and the source for drawing all units on the
	 * map; bindingListUser replaces it with a new list, while the other role binds append to it.
	 */
	public ArrayList<HashMap<String, String>> objectRows = new ArrayList<HashMap<String, String>>();
	/**
	 * Rows of the search load, kept apart from objectRows and published as _ObjectListMapSearch.
	 */
	public ArrayList<HashMap<String, String>> objectSearchList = new ArrayList<HashMap<String, String>>();
	public ListView list;
	/**
	 * Each successful bind creates a new adapter over the current row list and sets it on the
	 * ListView.
	 */
	public LazyAdapterObjectList adapter;
	/** The group load the spinner started last; onDestroy stops it. */
	private asyncObjectList groupLoad;
	/**
	 * Row count as text, derived from the JSON array length and shown in tvcount.
	 */
	public String ObjectCounts ="";
	TextView tvcount;

     /**
      * Screen name passed to every MenuController call so it can tell which screen is asking.
      */
     private String ActivityName = "TAVLCustomizedListView";
	private final Logger LOG = LoggerFactory.getLogger(" OBJECT_LIST_SCREEN ");
	/**
	 * Sets the layout, verifies the login, and starts the load; any exception from these steps is
	 * logged through MenuController with the user's details rather than ending the activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_objectlist_user);
		
		// The spinner is looked up here and again in Initialization and in the binding methods;
		// each lookup returns the same view of this layout.
		spinnerGroup = (Spinner) findViewById(R.id.GroupSpinner);
       
		checklogin();  
		// checklogin calls finish() when the check fails, but finish() does not stop onCreate, so
		// this return keeps Initialization from starting a network load for a screen that is
		// closing.
		if (isFinishing()) return;
		LOG.info("Authorization Verified.."); 
		Initialization();
		LOG.info("Initialized.."); 
		}
		catch(Exception e)
		{
			new MenuController(getApplicationContext()).
			LogExpection(LOG, e,"UserName : "+ UserInfo.get_name() +", ClientID : "+ UserInfo.get_clientCode()+", ClientCode : "+ UserInfo.get_clientCode()+", Role : "+ UserInfo.getRoleId());
		} 
	}
	/**
	 * Loads the menu items, then lets the screen continue only when loginstatus is 1 and
	 * filterAdminUser is non-null and non-empty; in every other case it logs out through
	 * MenuController and finishes this activity.
	 */
	private void checklogin()
	{
		 new MenuController(getApplicationContext()).load_menuItems(ActivityName,this);
		if (Act_TAVL_Login.loginstatus == 1 && 
			Act_TAVL_Login.filterAdminUser != null && !Act_TAVL_Login.filterAdminUser.isEmpty())
		{
			// Do Nothing
		}
		else
		{
			///Logout
			new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
			finish();
		}		
	}
	/**
	 * Binds the views, runs exactly one of the three loads (or shows a no-connection toast),
	 * checks for a newer app version, and attaches the row click handler; the handler is attached
	 * even when no load ran.
	 */
	private void Initialization()
	{
		// Reset before loading; only a bind that yields rows sets it back to "YES".
		ObjectListisLoaded = "NO";
		list = (ListView) findViewById(R.id.list);
		tvclient=(TextView) findViewById(R.id.tvClientShow);
		tvgroup=(TextView) findViewById(R.id.tvGroupShow);
		tvcount = (TextView) findViewById(R.id.tvCountShow);
		spinnerGroup = (Spinner) findViewById(R.id.GroupSpinner);
		  
	    // Below Honeycomb the legacy methods call the service and bind on the UI thread; from
	    // Honeycomb on, Android rejects network calls on the main thread, so the same work runs
	    // through AsyncTask subclasses whose onPostExecute binds on the UI thread.
	    if( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB )
	    {
	    	if(isNetworkAvailable() == true)
			{
	    		// The search flag wins over the role, and it is reset to "NO" first so that the
	    		// next time this screen is created it runs the role load instead of repeating the
	    		// search.
	    		if(Act_TAVL_Search.TavlSerachEnable== "YES"){
	    			Act_TAVL_Search.TavlSerachEnable= "NO";
	    			legacyLoadObjectListWhenSearch();
	    		}
	    		else
	    		{
	    			//Check For Role - USER ?
	    			if("user".equals(Act_TAVL_Login.roleId))
	    			{
	    				legacyLoadObjectListWhenUser();
	    			}
	    			else
	    			{
	    				legacyLoadObjectListWhenAdminOrPowerUser();
	    			}
	    		}
			}
		else
			{
				// Without a connection no load starts and the list stays empty; a toast explains
				// why.
				Toast.makeText(this,
						getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail),
						Toast.LENGTH_SHORT).show();
			 }	    	
			}else  if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
			{
				if(isNetworkAvailable() == true)
				{
					if(Act_TAVL_Search.TavlSerachEnable== "YES"){
		    			Act_TAVL_Search.TavlSerachEnable= "NO";
		    			new asyncObjectListWhenSearch().execute();
		    		}
		    		else
		    		{
		    			//Check For Role - USER ?
		    			if("user".equals(Act_TAVL_Login.roleId))
		    			{
		    				new asyncObjectListWhenUser().execute();
		    			}
		    			else
		    			{
		    							//For Only Admin Or Power User 
		    				new asyncObjectListWhenAdminOrPowerUser().execute();
		    			}
		    		}
				}
			else
				{
					Toast.makeText(this,
							getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail),
							Toast.LENGTH_SHORT).show();
				 }
		    }
		//Check For New Version on Server 
		CheckForNewVersions();
       
		
		// Click event for single list row
						list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
							// Copies the tapped row's values from the parallel arrays into the
							// static selection fields and into a CurrentLocation model. The
							// position indexes the arrays directly, so they must come from the
							// same bind as the adapter's rows; for example, tapping the third row
							// reads index 2 of all eight arrays.
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id)
							{								
								MessageId = messageIdArray[position].toString();
								ObjectId = ObjectIdArray[position].toString();
								ObjectName=ObjectNameArray[position].toString();
								Latitude=LatitudeArray[position].toString();
								Longitude=LongitudeArray[position].toString();
								LandMark=LandMarkArray[position].toString();
								Speed=SpeedArray[position].toString();
								timeStamp = TimeStamp[position].toString();
								
								//Setting Data to Model 
								 CurrentLocation _CurrentLocation = new CurrentLocation(
										 messageIdArray[position].toString(),
										 ObjectIdArray[position].toString(),
										 ObjectNameArray[position].toString(),
										 LatitudeArray[position].toString(),
										 LongitudeArray[position].toString(),
										 LandMarkArray[position].toString(),
										 SpeedArray[position].toString(),
										 TimeStamp[position].toString());
								 
								 // MenuController receives the model and this screen's name and
								 // handles moving to the single-unit screen.
								 new MenuController(getApplicationContext()).MoveToMenuObjectOperation(ActivityName,_CurrentLocation,LOG);
							
							}
						});
	}
	
	 /**
	  * True only when there is an active network that reports itself connected; with no active
	  * network, such as in airplane mode, getActiveNetworkInfo returns null and the result is
	  * false.
	  */
	 private boolean isNetworkAvailable() {
	      ConnectivityManager connectivityManager 
	            = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	      return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	  }
	    
	
	/**
	 * UI-thread version of the admin/power load, used below Honeycomb. The client and group ids
	 * come from the static selections of the Power or Admin screen. When filterAdminUser is
	 * neither value, no call is made and null reaches the binding, whose catch block shows the
	 * client-side error toast.
	 */
	private void legacyLoadObjectListWhenAdminOrPowerUser()	{
		ServiceResponse _Response = null;
		int _CId = 0;int _GId=0;
		try {
	    			 //For Only Admin Or Power User
	    			 if("power".equals(Act_TAVL_Login.filterAdminUser))
	    			{
	    				 // A power user has one client, so only the group is chosen, by
	    				 // positionGroup, from that screen's parallel name and id arrays.
	    				 clientName =Act_TAVL_Power.clientName;
	    				 groupName =Act_TAVL_Power.GroupName[Act_TAVL_Power.positionGroup];
	    				// parseInt throws NumberFormatException for a non-numeric id; the catch
	    				// below turns that into a -4 response, so the binding shows the
	    				// server-side toast with the exception message.
	    				_CId = Integer.parseInt(Act_TAVL_Power.clientId);
	    				_GId = Integer.parseInt(Act_TAVL_Power.GroupId[Act_TAVL_Power.positionGroup]);
	    				 _Response = new ServiceCaller().
	    						 GetLandMarks(_CId, _GId, 1, ApplicationStatistics.MapGeoCoding,LOG);
	    			}
	    			else if ("admin".equals(Act_TAVL_Login.filterAdminUser))
	    			{
	    				// An admin picks both client and group, each by its own position index
	    				// into the Admin screen's arrays.
	    				clientName =Act_TAVL_Admin.clientName[Act_TAVL_Admin.positionClient];
	    				groupName =Act_TAVL_Admin.GroupName[Act_TAVL_Admin.positionGroup];
	    				_CId = Integer.parseInt(Act_TAVL_Admin.clientId[Act_TAVL_Admin.positionClient]);
	    				_GId = Integer.parseInt(Act_TAVL_Admin.GroupId[Act_TAVL_Admin.positionGroup]);
	    				 _Response = new ServiceCaller().
	    						 GetLandMarks(_CId, _GId, 1, ApplicationStatistics.MapGeoCoding,LOG);
	    			}
	    			
			} catch (Exception e) {
				// Code -4 marks a failure on the device side; the binding treats any code other
				// than 200 as a server problem and shows the content, which here is the exception
				// message.
				_Response = new ServiceResponse(-4, e.getMessage(), new ServiceCaller().getExceptionStackTrackString(e));
				LOG.error("Service Call Response (Activity Side) :  ResponseCode : "+_Response.getResponseCode()
						+", \n ResponseContent : "+_Response.getContent()
						+", \n ResponseExpection : "+ _Response.getException());
			}
    	// Binding always runs, with a response built from the service reply or from the caught
    	// exception.
    	bindingListAsyncObjectListWhenAdminOrPowerUser(_Response);	
	}
	
	 /**
	  * Parses an admin/power response. On code 200 it sets the count and the header from the
	  * clientName and groupName chosen by the loader, sizes the eight arrays, and fills one array
	  * slot and one row map per unit. An empty result shows a not-found toast, a non-200 code
	  * shows the server content, and any parsing exception shows a client-side toast and is
	  * logged.
	  */
	 private void bindingListAsyncObjectListWhenAdminOrPowerUser(ServiceResponse _Response){
		 //Binding List
			try {
							if(_Response.getResponseCode() ==200)
								{
									// The content is wrapped by AddParentTagToJson before parsing
									// as a JSONObject, and the units are then read from its
									// landMarks key.
									_Response.setContent(new ServiceCaller().AddParentTagToJson(_Response.getContent(), "GetLandMarks1"));
									JSONObject jsonResponse = new JSONObject(_Response.getContent());
									JSONArray _array =jsonResponse.getJSONArray("landMarks"); 
							
									//Counts
									ObjectCounts = String.valueOf(_array.length());
							    	tvcount.setText(ObjectCounts);
									
									tvclient.setText(clientName);
									tvgroup.setText(groupName);
									
									// The arrays are sized before the empty check, so a
									// zero-length result leaves eight empty arrays behind.
									messageIdArray   = new String[_array.length()];
									ObjectNameArray   = new String[_array.length()];
									ObjectIdArray   = new String[_array.length()];
									LatitudeArray  = new String[_array.length()];
									LongitudeArray = new String[_array.length()];
									SpeedArray     = new String[_array.length()];
									LandMarkArray = new String[_array.length()];
									TimeStamp = new String[_array.length()];
																			
														
								if(_array.length()>0)
								   {
									
									ObjectListisLoaded = "YES";
									
									// getString throws JSONException when a row lacks any expected
									// field; that aborts the whole loop into the catch, leaving
									// the arrays partly filled and the previous adapter in place.
									for(int i=0; i< _array.length(); i++){
										HashMap<String, String> map = new HashMap<String, String>();
											
										ObjectNameArray[i] = _array.getJSONObject(i).getString(k_Full_Name);
										messageIdArray[i] = _array.getJSONObject(i).getString(k_MessageId);
										ObjectIdArray[i] = _array.getJSONObject(i).getString(k_ObjectId);
									    LatitudeArray[i] = _array.getJSONObject(i).getString(k_Latitude);
									    LongitudeArray[i] = _array.getJSONObject(i).getString(k_Longitude);
									    
									    //Converting Speed 
										// The converted value goes into both SpeedArray and the
										// row map, so the list row and the object detail show the
										// same unit and rounding.
										String _ConveredSpeed = new Units().ConvertTo(_array.getJSONObject(i).getString(k_Speed), 
												ServiceStatistics.ServerUnitSpeed, 
												ServiceStatistics.CurrentUnitSpeed, 
												ServiceStatistics.CurrentDecimalPlaces, 
												"Speed");
										
									    SpeedArray[i] = _ConveredSpeed;
									    //converting date
									     tempDate = ServiceStatistics.GetConvertedDate(_array.getJSONObject(i).getString(k_TimeStamp), ServiceStatistics.LandMarkServiceDateFormat);											    
											    // Setting Time Zone To Selected
											 tempDate =ServiceStatistics.convertTimeZone(tempDate,
															   TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId),
															   TimeZone.getDefault());
											 tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);
											 
											 TimeStamp[i] = tempStdDate;
										LandMarkArray[i] = _array.getJSONObject(i).getString(k_LanMarks);
										
										// Row maps use the display keys, not the JSON names; the
										// message id is kept only in messageIdArray, not in the
										// map.
										map.put(KEY_Full_Name, _array.getJSONObject(i).getString(k_Full_Name));
										map.put(KEY_LanMarks, _array.getJSONObject(i).getString(k_LanMarks));
									    map.put(KEY_TimeStamp, tempStdDate);
									    map.put(KEY_Speed, _ConveredSpeed);
										map.put(KEY_Latitude, _array.getJSONObject(i).getString(k_Latitude));
										map.put(KEY_Longitude, _array.getJSONObject(i).getString(k_Longitude));
										map.put(k_ObjectId,_array.getJSONObject(i).getString(k_ObjectId));
										returnDataisdata = returnDataisdata+LandMarkArray[i].toString();
										objectRows.add(map);
									}
									
									//"list" is name of xml component
									ApplicationStatistics._ObjectListMap = objectRows;
									 adapter=new LazyAdapterObjectList(this, objectRows);
									list.setAdapter(adapter);
								}
								else 
									{
										// With no units the previous adapter is left in place; the
										// user sees a not-found toast.
										ObjectListisLoaded = "NO";	
										new MenuController(getApplicationContext()).
										Show_Toast_message(
												ActivityName,
												getResources().
												getString(R.string.TAVL_Object_List_Msg_Pmt_Object_Not_Found));	
									}
								}
								else
									{									
										//Include Server Response
										new MenuController(getApplicationContext()).
										Show_Toast_message(
												ActivityName,
												getResources().
												getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side)+_Response.getContent(),LOG);	
									}
							} catch (Exception e) {
								// Any exception during parsing lands here: the user sees the
								// client-side message with the exception text, and the full
								// exception is logged with the user's details.
								new MenuController(getApplicationContext()).
								Show_Toast_message(
										ActivityName,
										getResources().
										getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side)+e.getMessage());		
								new MenuController(getApplicationContext()).
								LogExpection(LOG, e,
										"Error during Prasing Information"+" UserName : "+ UserInfo.get_name() +", ClientID : "+ UserInfo.get_clientCode()+", ClientCode : "+ UserInfo.get_clientCode()+", Role : "+ UserInfo.getRoleId());
								
								
							}       	
				}
	
	 /**
	  * UI-thread version of the plain-user load used below Honeycomb; GetLandMarks is called
	  * without ids, with only the geocoding setting, and the result goes to the same binding as
	  * asyncObjectListWhenUser.
	  */
	 private void legacyLoadObjectListWhenUser(){
		 ServiceResponse _Response = null;
			try {
	    			_Response = new ServiceCaller().GetLandMarks(ApplicationStatistics.MapGeoCoding, LOG);
			} catch (Exception e) {
				_Response = new ServiceResponse(-4, e.getMessage(),new ServiceCaller().getExceptionStackTrackString(e));
					 
				LOG.error("Service Call Response (Activity Side) :  ResponseCode : "+_Response.getResponseCode()
						+", \n ResponseContent : "+_Response.getContent()
						+", \n ResponseExpection : "+ _Response.getException());
			}
    	bindingListAsyncWhenUser(_Response);
	}

	/**
	 * Runs the search load on the calling thread; used only below Honeycomb. Binds through
	 * bindingListAsyncSearch like asyncObjectListWhenSearch.
	 */
	private void legacyLoadObjectListWhenSearch() {
		ServiceResponse cloudCallObject = null;
		try {
			// The stored search term list from the search screen is passed along with an empty
			// second argument and the geocoding setting.
			cloudCallObject = new ServiceCaller().GetSearchUnits(
					Act_TAVL_Search.TavlSerachObjectList, "",
					ApplicationStatistics.MapGeoCoding, LOG);

		} catch (Exception exp) {
			// As in the other loaders, an exception becomes a -4 response so the binding reports
			// it through its non-200 branch.
			cloudCallObject = new ServiceResponse(-4, exp.getMessage(),
					new ServiceCaller()
							.getExceptionStackTrackString(exp));

			LOG.error("Service Call Response (Activity Side)" + " : "
					+ " ResponseCode : " + cloudCallObject.getResponseCode()
					+ ", \n ResponseContent : "
					+ cloudCallObject.getContent()
					+ ", \n ResponseExpection : "
					+ cloudCallObject.getException());

		}
		bindingListAsyncSearch(cloudCallObject);
	}

 /**
  * Parses a plain-user response. When the response holds a groups array, this method only fills
  * the spinner, and the list itself is loaded by asyncObjectList when a group is selected. When
  * groups cannot be read, the catch block binds the landMarks array directly under a single "All"
  * entry.
  */
 private void bindingListAsyncWhenUser(ServiceResponse _Response){
	 //Binding List
		try {
			 // The view lookup is repeated here because the legacy path can reach this method
			 // without going through Initialization's earlier lookup being used.
			 spinnerGroup = (Spinner) findViewById(R.id.GroupSpinner);
	    			if(_Response.getResponseCode() ==200)
						{
							 // The "GetLandMarks" tag is used for the plain-user and group
							 // responses, while the admin path uses its own tag.
							 _Response.setContent(new ServiceCaller().AddParentTagToJson(_Response.getContent(), "GetLandMarks"));
							 JSONObject jsonResponse = new JSONObject(_Response.getContent());
							 
								// "-" means no row has been seen yet; the loop replaces it with
								// the first row's value.
								String ClientName = "-";
								String _GroupName = "-";
				    
								try {
									// A response without a groups key throws JSONException here,
									// which sends control to the fallback catch block rather than
									// the outer error handler.
									JSONArray _Groups = jsonResponse.getJSONArray("groups");
									 // "All" with id 0 goes first, then the server's groups, so
									 // spinner position i maps to UserGroups index i; for example,
									 // groups A (id 7) and B (id 9) give labels All, A, B, and
									 // picking B sets GroupId to 9.
									 List<userGroupInfo> UserGroups = new ArrayList<userGroupInfo>();
											
									 
									    Gson gson = new Gson();
									    List<userGroupInfo> Groups = new ArrayList<userGroupInfo>();
									    // Gson maps each group object onto userGroupInfo by its
									    // field names; the generic TypeToken gives the list's
									    // element type, which Gson needs to build
									    // List<userGroupInfo>.
									    Groups = gson.fromJson(_Groups.toString(), new TypeToken<List<userGroupInfo>>(){}.getType());
									    userGroupInfo _userGroupInfo = new userGroupInfo();
									    _userGroupInfo.setId(0);
									    _userGroupInfo.setName("All");
									    UserGroups.add(_userGroupInfo);
									    UserGroups.addAll(Groups);
									    
									     // Labels are copied into a plain array in the same order,
									     // because ArrayAdapter is built from it here.
									     GroupName = new String[UserGroups.size()];
										 for (int i = 0; i < UserGroups.size(); i++) {
											 GroupName[i] = UserGroups.get(i).getName();
										 }
										 ArrayAdapter<String> ObjectGroupAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, GroupName);
										 ObjectGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
										 spinnerGroup.setAdapter(ObjectGroupAdapter);
										  
										 // Final copy so the anonymous listener can capture the
										 // list and map a position back to a group id.
										 final List<userGroupInfo> userGroupInfos = UserGroups;
									
										 // Android's Spinner reports its initial selection after
										 // an adapter is set, so this listener also runs for
										 // position 0 ("All") and loads the full list without any
										 // user action.
										 spinnerGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

												@Override
												public void onItemSelected(
														AdapterView<?> parent, View view, int position, long id) {
									    			// Setting Selecte GroupName in Global Variable
									    				GroupId = userGroupInfos.get(position).getId();
									    				// The client comes from the login, while the group
									    				// comes from the selected entry; both are set before
									    				// the task reads them in the background.
									    				ClientId = Act_TAVL_Login.clientId;
									    				 
														// Every selection starts a new task; groupLoad keeps
														// only the newest so onDestroy can cancel it.
														groupLoad = new asyncObjectList();
														groupLoad.execute();
												}
												// Left empty: when nothing is selected, the last
												// loaded list stays on screen.
												@Override
												public void onNothingSelected(AdapterView<?> parent) {
												}
											});
									   
								}catch(Exception ex){
									// No usable groups in the response: show the landmarks directly
									 GroupName = new String[] {"All"};
									 // Fallback spinner with one "All" entry and no selection
									 // listener, so picking it starts no reload.
									 ArrayAdapter<String> ObjectGroupAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, GroupName);
									 ObjectGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									 spinnerGroup.setAdapter(ObjectGroupAdapter);
									 
									// A missing landMarks key throws here and is handled by the
									// outer catch, which shows the client-side toast.
									JSONArray _array =jsonResponse.getJSONArray("landMarks"); 
					    
									// Statics are set to the login name and "All" for this path,
									// while the header text starts as "-" until the loop has
									// worked out the summary.
									clientName = Act_TAVL_Login.myUserName;
									groupName = "All";
									ObjectCounts = String.valueOf(_array.length());
							    	tvcount.setText(ObjectCounts);
									tvclient.setText("-");
									tvgroup.setText("-");
									
									
									messageIdArray   = new String[_array.length()];
									ObjectNameArray   = new String[_array.length()];
									ObjectIdArray   = new String[_array.length()];
									LatitudeArray  = new String[_array.length()];
									LongitudeArray = new String[_array.length()];
									SpeedArray     = new String[_array.length()];
									LandMarkArray = new String[_array.length()];
									TimeStamp = new String[_array.length()];
								
								// An empty array keeps the previous adapter and shows a not-found
								// toast; the arrays are already emptied at this point.
								if(_array.length()>0)
								   {
									
									ObjectListisLoaded = "YES";
									
									for(int i=0; i< _array.length(); i++){
										HashMap<String, String> map = new HashMap<String, String>();
										
										ObjectNameArray[i] = _array.getJSONObject(i).getString(k_Full_Name);
										messageIdArray[i] = _array.getJSONObject(i).getString(k_MessageId);
										ObjectIdArray[i] = _array.getJSONObject(i).getString(k_ObjectId);
									    LatitudeArray[i] = _array.getJSONObject(i).getString(k_Latitude);
									    LongitudeArray[i] = _array.getJSONObject(i).getString(k_Longitude);
									    
									    //// Client Name and Group Name 
									    if(ClientName.equals("-")){
									    	// The first row's client replaces "-"; a later row
									    	// with a different client switches the value to
									    	// "Multiple Clients", and it stays that way because no
									    	// real name equals it. For example, clients X, X, Y
									    	// give X, X, then "Multiple Clients".
									    	ClientName = _array.getJSONObject(i).getString(k_ClientName);
									    }
									    else if(!ClientName.equals(_array.getJSONObject(i).getString(k_ClientName)))
									    {// Multiple Client Exist
									    	ClientName ="Multiple Clients";
									    }
									    // The group summary follows the same rule as the client
									    // summary; for example, G1, G2, G1 give G1, "Multiple
									    // Groups", "Multiple Groups".
									    if(_GroupName.equals("-")){
									    	_GroupName = _array.getJSONObject(i).getString(k_GroupName);
									    }
									    else{
									    String _TempGroup = _array.getJSONObject(i).getString(k_GroupName);
									    if(!_GroupName.equals(_TempGroup))
									    {// Multiple Groups Exist
									    	_GroupName ="Multiple Groups";
									    }
									    else
									    	_GroupName = _TempGroup;
									    }
									    
									    //Converting Speed 
										String _ConveredSpeed = new Units().ConvertTo(_array.getJSONObject(i).getString(k_Speed), 
												ServiceStatistics.ServerUnitSpeed, 
												ServiceStatistics.CurrentUnitSpeed, 
												ServiceStatistics.CurrentDecimalPlaces, 
												"Speed");
										
										
									    // The converted speed fills both the array and the row
									    // map, so the list and the detail screen show the same
									    // unit and rounding.
									    SpeedArray[i] = _ConveredSpeed;
									    
									    
										LandMarkArray[i] = _array.getJSONObject(i).getString(k_LanMarks);
										
								    // The same timestamp conversion as the other binds: parse with
								    // the service format, shift from the server zone to the device
								    // zone, then format.
								    tempDate = ServiceStatistics.GetConvertedDate(_array.getJSONObject(i).getString(k_TimeStamp), ServiceStatistics.LandMarkServiceDateFormat);											    
								    // Setting Time Zone To Selected
									 tempDate =ServiceStatistics.convertTimeZone(tempDate,
													   TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId),
													   TimeZone.getDefault());
									 tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);
									 
									 TimeStamp[i] = tempStdDate;
										
										
										// The row map carries display-key fields plus the unit id
										// under k_ObjectId.
										map.put(KEY_Full_Name, _array.getJSONObject(i).getString(k_Full_Name));
										map.put(KEY_LanMarks, _array.getJSONObject(i).getString(k_LanMarks));
									    map.put(KEY_Speed, _ConveredSpeed);
									    map.put(KEY_TimeStamp, tempStdDate);
										map.put(KEY_Latitude, _array.getJSONObject(i).getString(k_Latitude));
										map.put(KEY_Longitude, _array.getJSONObject(i).getString(k_Longitude));
										map.put(k_ObjectId,_array.getJSONObject(i).getString(k_ObjectId));
										objectRows.add(map);
									}
									//Binding Results on Cliet Name and Group Name
									tvclient.setText(ClientName);
									// The summary is shown only after all rows are read, because
									// any later row can turn it into "Multiple …".
									tvgroup.setText(_GroupName);
									// The summarised client name is stored as the selected client
									// data; the first argument is null here.
									ApplicationStatistics.setSelectedClientData(null,ClientName);
									// Cleared once a plain-user list has been bound.
									Act_TAVL_Login.userLoginId = "";
									
									//"list" is name of xml component
									ApplicationStatistics._ObjectListMap = objectRows;
									// The adapter is built over the same objectRows just published
									// to ApplicationStatistics.
									adapter=new LazyAdapterObjectList(this, objectRows);
									list.setAdapter(adapter);
								}
								else 
									{
										// No units: the flag goes back to "NO" and a not-found
										// toast is shown, with the old adapter left as it was.
										ObjectListisLoaded = "NO";	
										new MenuController(getApplicationContext()).
										Show_Toast_message(
												ActivityName,
												getResources().
												getString(R.string.TAVL_Object_List_Msg_Pmt_Object_Not_Found));	
									}									
									
								}
						}
						else
							{									
								//Include Server Response
								new MenuController(getApplicationContext()).
								Show_Toast_message(
										ActivityName,
										getResources().
										getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side)+_Response.getContent(),LOG);	
							}
					} catch (Exception e) {
						// Errors outside the group fallback, such as a parsing failure on the
						// top-level JSON, end here with a client-side toast and a log entry.
						new MenuController(getApplicationContext()).
						Show_Toast_message(
								ActivityName,
								getResources().
								getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side)+e.getMessage());		
						new MenuController(getApplicationContext()).
						LogExpection(LOG, e,
								"Error during Prasing Information"+" UserName : "+ UserInfo.get_name() +", ClientID : "+ UserInfo.get_clientCode()+", ClientCode : "+ UserInfo.get_clientCode()+", Role : "+ UserInfo.getRoleId());
						
					}       	
		}
 /**
  * Reloads the list for the spinner's selected group. onPreExecute shows a progress dialog on the
  * UI thread, and doInBackground calls GetLandMarks with the static ClientId and GroupId.
  * onPostExecute binds the result through bindingListUser and then closes the dialog.
  */
 public class asyncObjectList extends  AsyncTask<Void, Void, ServiceResponse > {
		   
		    private ProgressDialog progressDialog;
		     @Override
		    protected void onPreExecute() {

		        // The dialog is bound to this activity instance, so it must be closed before the
		        // window goes away, which onDestroy does for the current group load.
		        progressDialog = new ProgressDialog(objectlist_user.this);
		        progressDialog.setTitle(getResources().getString(R.string.app_name));
				progressDialog.setMessage(getResources()
						.getString(R.string.TAVL_Object_List_Msg_Pmt_Object_List_Loading));
				// Back and outside taps cannot close the dialog; its Cancel button only dismisses
				// it, and the task keeps running and still binds its result.
				progressDialog.setCancelable(false);
				progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
						getResources().getString(R.string.Cancel),  new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
						});
				progressDialog.show();
		    }

			@Override
		    protected ServiceResponse doInBackground(Void... params) {

				ServiceResponse _Response = null;
				try {
				 
						// ClientId and GroupId are read when the task runs, not when it is
						// created, so a quicker second selection can change them first.
						_Response = new ServiceCaller().GetLandMarks(ClientId, GroupId, 1, ApplicationStatistics.MapGeoCoding,LOG);
						 
					} catch (Exception e) {
						// A -4 response carries the exception message as content, which the
						// binding shows through its non-200 branch.
						_Response = new ServiceResponse(-4, e.getMessage(),new ServiceCaller().getExceptionStackTrackString(e));	
						LOG.error("Service Call Response (Activity Side) :  ResponseCode : "+_Response.getResponseCode()
								+", \n ResponseContent : "+_Response.getContent()
								+", \n ResponseExpection : "+ _Response.getException());
					}
				
				return _Response;
		    }
			
			 @Override
		    public void onPostExecute(ServiceResponse _Response) {
				 //Binding List
				 bindingListUser(_Response);
				
				// The dialog is closed only after binding, so it stays up while the rows are
				// parsed and the adapter is set.
				progressDialog.dismiss();
		    }
			 /**
			  * Binds one group's response like the fallback path of bindingListAsyncWhenUser, but
			  * it starts from a new row list and sets an adapter even when there are no rows or
			  * the code is not 200. That way the rows of a previously selected group never stay
			  * visible.
			  */
			 private void bindingListUser(ServiceResponse _Response){
				try {
					spinnerGroup = (Spinner) findViewById(R.id.GroupSpinner);
					// A new list for each group load; without it, rows from earlier selections
					// would pile up under the new group.
					objectRows = new ArrayList<HashMap<String, String>>();
			    			if(_Response.getResponseCode() ==200)
								{
									// The same parent tag as the initial plain-user response, so
									// both are read through the same landMarks key.
									_Response.setContent(new ServiceCaller().AddParentTagToJson(_Response.getContent(), "GetLandMarks"));
									JSONObject jsonResponse = new JSONObject(_Response.getContent());
									
										String ClientName = "-";
										String GroupName = "-";
									
											// A missing landMarks key throws and goes to the catch
											// below, and the previous group's adapter then stays
											// in place.
											JSONArray _array =jsonResponse.getJSONArray("landMarks"); 
							    
											// The statics are set to the login name and "All"
											// whichever group was picked, while the header shows
											// "-" until the loop finishes.
											clientName = Act_TAVL_Login.myUserName;
											groupName = "All";
											ObjectCounts = String.valueOf(_array.length());
									    	tvcount.setText(ObjectCounts);
											tvclient.setText("-");
											tvgroup.setText("-");
											
											
											// The arrays are re-created for each group so the
											// click handler indexes the rows of this group only.
											messageIdArray   = new String[_array.length()];
											ObjectNameArray   = new String[_array.length()];
											ObjectIdArray   = new String[_array.length()];
											LatitudeArray  = new String[_array.length()];
											LongitudeArray = new String[_array.length()];
											SpeedArray     = new String[_array.length()];
											LandMarkArray = new String[_array.length()];
											TimeStamp = new String[_array.length()];
										
										// Only a non-empty result sets the flag to "YES" and
										// publishes rows to ApplicationStatistics.
										if(_array.length()>0)
										   {
											
											ObjectListisLoaded = "YES";
											
											for(int i=0; i< _array.length(); i++){
												HashMap<String, String> map = new HashMap<String, String>();
												
												ObjectNameArray[i] = _array.getJSONObject(i).getString(k_Full_Name);
												messageIdArray[i] = _array.getJSONObject(i).getString(k_MessageId);
												ObjectIdArray[i] = _array.getJSONObject(i).getString(k_ObjectId);
											    LatitudeArray[i] = _array.getJSONObject(i).getString(k_Latitude);
											    LongitudeArray[i] = _array.getJSONObject(i).getString(k_Longitude);
											    
											    //// Client Name and Group Name 
											    if(ClientName.equals("-")){
											    	// The first client seen replaces "-"; a different
											    	// client later turns the value into "Multiple
											    	// Clients".
											    	ClientName = _array.getJSONObject(i).getString(k_ClientName);
											    }
											    else if(!ClientName.equals(_array.getJSONObject(i).getString(k_ClientName)))
											    {// Multiple Client Exist
											    	ClientName ="Multiple Clients";
											    }
											    // This local GroupName hides the static GroupName
											    // array of labels, so the spinner labels stay
											    // untouched.
											    if(GroupName.equals("-")){
											    	GroupName = _array.getJSONObject(i).getString(k_GroupName);
											    }
											    else{
											    String _TempGroup = _array.getJSONObject(i).getString(k_GroupName);
											    if(!GroupName.equals(_TempGroup))
											    {// Multiple Groups Exist
											    	GroupName ="Multiple Groups";
											    }
											    else
											    	GroupName = _TempGroup;
											    }
											    
											    //Converting Speed 
												String _ConveredSpeed = new Units().ConvertTo(_array.getJSONObject(i).getString(k_Speed), 
														ServiceStatistics.ServerUnitSpeed, 
														ServiceStatistics.CurrentUnitSpeed, 
														ServiceStatistics.CurrentDecimalPlaces, 
														"Speed");
												
												
											    // The converted speed goes into both the array and
											    // the row, so they show the same unit and rounding.
											    SpeedArray[i] = _ConveredSpeed;
											    
											    
												LandMarkArray[i] = _array.getJSONObject(i).getString(k_LanMarks);
												
										    // The timestamp is parsed in the service format, moved
										    // from the server zone to the device zone, and
										    // formatted for display.
										    tempDate = ServiceStatistics.GetConvertedDate(_array.getJSONObject(i).getString(k_TimeStamp), ServiceStatistics.LandMarkServiceDateFormat);											    
										    // Setting Time Zone To Selected
											 tempDate =ServiceStatistics.convertTimeZone(tempDate,
															   TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId),
															   TimeZone.getDefault());
											 tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);
											 
											 TimeStamp[i] = tempStdDate;
												
												
												// Each row map gets the display keys and the unit id
												// under k_ObjectId.
												map.put(KEY_Full_Name, _array.getJSONObject(i).getString(k_Full_Name));
												map.put(KEY_LanMarks, _array.getJSONObject(i).getString(k_LanMarks));
											    map.put(KEY_Speed, _ConveredSpeed);
											    map.put(KEY_TimeStamp, tempStdDate);
												map.put(KEY_Latitude, _array.getJSONObject(i).getString(k_Latitude));
												map.put(KEY_Longitude, _array.getJSONObject(i).getString(k_Longitude));
												map.put(k_ObjectId,_array.getJSONObject(i).getString(k_ObjectId));
												objectRows.add(map);
											}
											//Binding Results on Cliet Name and Group Name
											tvclient.setText(ClientName);
											// The header is set once, after the loop has settled
											// the group summary.
											tvgroup.setText(GroupName);
											// The summarised client name for this group is stored
											// as the selected client data.
											ApplicationStatistics.setSelectedClientData(null,ClientName);
											// Cleared after a successful group bind, as in the
											// initial plain-user bind.
											Act_TAVL_Login.userLoginId = "";
											
											//"list" is name of xml component
											ApplicationStatistics._ObjectListMap = objectRows;
											// A new adapter over the new objectRows replaces the
											// previous group's list.
											adapter=new LazyAdapterObjectList(objectlist_user.this, objectRows);
											list.setAdapter(adapter);
										}
										else 
											{
												ObjectListisLoaded = "NO";	
												// An empty adapter for the emptied arrays, so no
												// row of the previous group is left to tap.
												adapter=new LazyAdapterObjectList(objectlist_user.this, objectRows);
												// The empty adapter is set before the toast, so the
												// list is already cleared when the message appears.
												list.setAdapter(adapter);
												new MenuController(getApplicationContext()).
												Show_Toast_message(
														ActivityName,
														getResources().
														getString(R.string.TAVL_Object_List_Msg_Pmt_Object_Not_Found));	
											}									
											
										
								}
								else
									{
										// A non-200 reply also clears the list before the server
										// content is shown.
										objectRows = new ArrayList<HashMap<String, String>>();
										adapter=new LazyAdapterObjectList(objectlist_user.this, objectRows);
										list.setAdapter(adapter);
										
										//Include Server Response
										new MenuController(getApplicationContext()).
										Show_Toast_message(
												ActivityName,
												getResources().
												getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side)+_Response.getContent(),LOG);	
									}
							} catch (Exception e) {
								// Parsing failures show the client-side toast with the exception
								// text, and the full exception is logged with the user's details.
								new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side)+e.getMessage());
								new MenuController(getApplicationContext()).LogExpection(LOG, e,"Error during Prasing Information UserName : "+ UserInfo.get_name() +", ClientID : "+ UserInfo.get_clientCode()+", ClientCode : "+ UserInfo.get_clientCode()+", Role : "+ UserInfo.getRoleId());
							}    
				}
     }
     
  
   
	/**
	 * Background version of the plain-user load: it calls GetLandMarks for the logged-in account
	 * and binds through bindingListAsyncWhenUser. When that bind fills the spinner, the spinner
	 * starts an asyncObjectList of its own.
	 */
	public class asyncObjectListWhenUser extends  AsyncTask<Void, Void, ServiceResponse > {
		   
		    private ProgressDialog progressDialog;
		     @Override
		    protected void onPreExecute() {

		        // The same non-cancelable progress dialog as the group load, tied to this
		        // activity.
		        progressDialog = new ProgressDialog(objectlist_user.this);
		        progressDialog.setTitle(getResources().getString(R.string.app_name));
				progressDialog.setMessage(getResources()
						.getString(R.string.TAVL_Object_List_Msg_Pmt_Object_List_Loading));
				progressDialog.setCancelable(false);
				progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
						getResources().getString(R.string.Cancel),  new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
						});
				progressDialog.show();
		    }

			@Override
		    protected ServiceResponse doInBackground(Void... params) {

				ServiceResponse _Response = null;
				try {
							// Only the geocoding setting is passed; the service works out the
							// account itself.
							_Response = new ServiceCaller().GetLandMarks(ApplicationStatistics.MapGeoCoding, LOG);
	    		             
						 
					} catch (Exception e) {
						// Exceptions become a -4 response so the bind reports them instead of the
						// task failing.
						_Response = new ServiceResponse(-4, e.getMessage(),new ServiceCaller().getExceptionStackTrackString(e));	
						LOG.error("Service Call Response (Activity Side) :  ResponseCode : "+_Response.getResponseCode()
								+", \n ResponseContent : "+_Response.getContent()
								+", \n ResponseExpection : "+ _Response.getException());
					}
				
				return _Response;
		    }
			
			 @Override
		    public void onPostExecute(ServiceResponse _Response) {
				 //Binding List
				 bindingListAsyncWhenUser(_Response);
				
				// Dismissed after binding, while the spinner's own group load may already be
				// showing its own dialog.
				progressDialog.dismiss();
		    }
			 
     }
	
	/**
	 * Background version of the search load; it reads the stored search term list and binds
	 * through bindingListAsyncSearch.
	 */
	public class asyncObjectListWhenSearch extends  AsyncTask<Void, Void, ServiceResponse > {
		   
		    private ProgressDialog progressDialog;
		     @Override
		    protected void onPreExecute() {

		        // The same non-cancelable progress dialog as the other loads.
		        progressDialog = new ProgressDialog(objectlist_user.this);
		        progressDialog.setTitle(getResources().getString(R.string.app_name));
				progressDialog.setMessage(getResources()
						.getString(R.string.TAVL_Object_List_Msg_Pmt_Object_List_Loading));
				progressDialog.setCancelable(false);
				progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
						getResources().getString(R.string.Cancel),  new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
						});
				progressDialog.show();
		    }

			@Override
		    protected ServiceResponse doInBackground(Void... params) {

				// The search terms are read from the search screen's static field on the worker
				// thread, with an empty second argument.
				ServiceResponse _Response = null;
				try {
				
	    			//For Search+ User
					_Response = new ServiceCaller().
	    						GetSearchUnits(Act_TAVL_Search.TavlSerachObjectList, "", ApplicationStatistics.MapGeoCoding, LOG);
	    		             
						 
					} catch (Exception e) {
						// A failed search call becomes a -4 response and is shown as a server-side
						// message.
						_Response = new ServiceResponse(-4, e.getMessage(),new ServiceCaller().getExceptionStackTrackString(e));	
						LOG.error("Service Call Response (Activity Side) :  ResponseCode : "+_Response.getResponseCode()
								+", \n ResponseContent : "+_Response.getContent()
								+", \n ResponseExpection : "+ _Response.getException());
					}
				
				return _Response;
		    }
			
			 @Override
		    public void onPostExecute(ServiceResponse _Response) {
				 //Binding List				 
				 bindingListAsyncSearch(_Response);
				// Closed after bindingListAsyncSearch has run, whatever it found.
				progressDialog.dismiss();
		    }
			 
	}
	/**
	 * Background version of the admin/power load. doInBackground reads the Admin or Power screen's
	 * static selections and sets clientName and groupName. onPostExecute binds the result, and
	 * AsyncTask makes values written in doInBackground visible there.
	 */
	public class asyncObjectListWhenAdminOrPowerUser extends  AsyncTask<Void, Void, ServiceResponse > {
		   
		    private ProgressDialog progressDialog;
		     @Override
		    protected void onPreExecute() {

		        // The same non-cancelable progress dialog as the other loads.
		        progressDialog = new ProgressDialog(objectlist_user.this);
		        progressDialog.setTitle(getResources().getString(R.string.app_name));
				progressDialog.setMessage(getResources()
						.getString(R.string.TAVL_Object_List_Msg_Pmt_Object_List_Loading));
				progressDialog.setCancelable(false);
				progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
						getResources().getString(R.string.Cancel),  new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
						});
				progressDialog.show();
		    }

			@Override
		    protected ServiceResponse doInBackground(Void... params) {

				ServiceResponse _Response = null;
				int _CId = 0;int _GId=0;
				try {
			    			 //For Only Admin Or Power User
			    			 if("power".equals(Act_TAVL_Login.filterAdminUser))
			    			{
			    				 // Power users: a fixed client, with the group picked by
			    				 // positionGroup from that screen's arrays.
			    				 clientName =Act_TAVL_Power.clientName;
			    				 groupName =Act_TAVL_Power.GroupName[Act_TAVL_Power.positionGroup];
			    				// A non-numeric id throws NumberFormatException, which the catch
			    				// below turns into a -4 response.
			    				_CId = Integer.parseInt(Act_TAVL_Power.clientId);
			    				_GId = Integer.parseInt(Act_TAVL_Power.GroupId[Act_TAVL_Power.positionGroup]);
			    				 _Response = new ServiceCaller().
			    						 GetLandMarks(_CId, _GId, 1, ApplicationStatistics.MapGeoCoding,LOG);
			    			}
			    			else if ("admin".equals(Act_TAVL_Login.filterAdminUser))
			    			{
			    				// Admin users: client and group are each picked by their own
			    				// position index.
			    				clientName =Act_TAVL_Admin.clientName[Act_TAVL_Admin.positionClient];
			    				groupName =Act_TAVL_Admin.GroupName[Act_TAVL_Admin.positionGroup];
			    				_CId = Integer.parseInt(Act_TAVL_Admin.clientId[Act_TAVL_Admin.positionClient]);
			    				_GId = Integer.parseInt(Act_TAVL_Admin.GroupId[Act_TAVL_Admin.positionGroup]);
			    				 _Response = new ServiceCaller().
			    						 GetLandMarks(_CId, _GId, 1, ApplicationStatistics.MapGeoCoding,LOG);
			    			}
			    			
					} catch (Exception e) {
						// Any failure, including an index outside the selection arrays, is
						// reported as a -4 response.
						_Response = new ServiceResponse(-4, e.getMessage(),new ServiceCaller().getExceptionStackTrackString(e));	
						LOG.error("Service Call Response (Activity Side) :  ResponseCode : "+_Response.getResponseCode()
								+", \n ResponseContent : "+_Response.getContent()
								+", \n ResponseExpection : "+ _Response.getException());
					}
				
				// Null when filterAdminUser is neither "power" nor "admin"; the binding's catch
				// then shows the client-side toast.
				return _Response;
		    }
			
			 @Override
		    public void onPostExecute(ServiceResponse _Response) {
				 //Binding List
				 bindingListAsyncObjectListWhenAdminOrPowerUser(_Response);
				
				// Closed after the bind has updated the list and the header.
				progressDialog.dismiss();
		    }
			 
}
	
	
	
	
	/**
	 * Binds a search response into objectSearchList and publishes it as _ObjectListMapSearch,
	 * leaving objectRows and _ObjectListMap untouched. Unlike the other binds, the arrays are
	 * re-created only when there is at least one result. An empty search therefore keeps the
	 * previous arrays and adapter and just shows a no-search-information toast.
	 */
	private void bindingListAsyncSearch(ServiceResponse _Response){
     //Binding List
		clientName = Act_TAVL_Login.myUserName;
		// The statics are set to the login name and "All" before parsing, so they change even if
		// the search then fails.
		groupName = "All";
			try {
		    			if(_Response.getResponseCode() ==200)
							{
							// The search response gets its own parent tag, but its units are still
							// read from landMarks.
							_Response.setContent(new ServiceCaller().AddParentTagToJson(_Response.getContent(), "GetSearchUnits"));
							
								JSONObject jsonResponse = new JSONObject(_Response.getContent());
								JSONArray _array =jsonResponse.getJSONArray("landMarks"); 
						
								
									
									//Counting No of Object Available
									if(_array.length()>0)
									   {
										// Count and header are updated only for a non-empty
										// result; otherwise they keep their previous values.
										ObjectCounts = String.valueOf(_array.length());
								    	tvcount.setText(ObjectCounts);
										tvclient.setText("-");
										tvgroup.setText("-");
										
										
										messageIdArray   = new String[_array.length()];
										ObjectNameArray   = new String[_array.length()];
										ObjectIdArray   = new String[_array.length()];
										LatitudeArray  = new String[_array.length()];
										LongitudeArray = new String[_array.length()];
										SpeedArray     = new String[_array.length()];
										LandMarkArray = new String[_array.length()];
										TimeStamp = new String[_array.length()];
										
										   //// Client Name and Group Name 
										String ClientName = "-";
										// Local summaries start at "-" and follow the same
										// first-value or "Multiple …" rule as the other binds.
										String GroupName = "-";
									    
										for(int i=0; i< _array.length(); i++){
										
											// Debug output written once per row.
											Log.d("testing","test");
											HashMap<String, String> map = new HashMap<String, String>();
											
											ObjectNameArray[i] = _array.getJSONObject(i).getString(k_Full_Name);
											messageIdArray[i] = _array.getJSONObject(i).getString(k_MessageId);
											ObjectIdArray[i] = _array.getJSONObject(i).getString(k_ObjectId);
										    LatitudeArray[i] = _array.getJSONObject(i).getString(k_Latitude);
										    LongitudeArray[i] = _array.getJSONObject(i).getString(k_Longitude);
										    
										    //// Client Name and Group Name 
										     if(ClientName.equals("-")){
										    	// The first client seen replaces "-"; any different
										    	// client later turns the summary into "Multiple
										    	// Clients".
										    	ClientName = _array.getJSONObject(i).getString(k_ClientName);
										    }
										    else if(!ClientName.equals(_array.getJSONObject(i).getString(k_ClientName)))
										    {// Multiple Client Exist
										    	ClientName ="Multiple Clients";
										    }
										     
										     
										     if(GroupName.equals("-")){
											    	// The first group seen replaces "-"; any different
											    	// group later turns the summary into "Multiple
											    	// Groups".
											    	GroupName = _array.getJSONObject(i).getString(k_GroupName);
											    }
											    else{
											    String _TempGroup = _array.getJSONObject(i).getString(k_GroupName);
											    if(!GroupName.equals(_TempGroup))
											    {// Multiple Groups Exist
											    	GroupName ="Multiple Groups";
											    }
											    else
											    	GroupName = _TempGroup;
											    }
										     
										    //Converting Speed 
										   System.out.println("Speed : "+_array.getJSONObject(i).getString(k_Speed)+
										    		",ServerUnitSpeed:"+ServiceStatistics.ServerUnitSpeed+
										    		",CurrentUnitSpeed:"+ServiceStatistics.CurrentUnitSpeed+
										    		",CurrentDecimalPlaces:"+ServiceStatistics.CurrentDecimalPlaces+
										    		",UnitTypeSpeed:"+"Speed");
										    
										    // The speed is converted from the server's unit to the
										    // user's unit and rounded to the configured number of
										    // decimal places.
										    String _ConveredSpeed = new Units().ConvertTo(_array.getJSONObject(i).getString(k_Speed), 
													ServiceStatistics.ServerUnitSpeed, 
													ServiceStatistics.CurrentUnitSpeed, 
													ServiceStatistics.CurrentDecimalPlaces, 
													"Speed");
										    
										    // The array gets the converted value, so the detail
										    // screen shows the same speed as the list row.
										    SpeedArray[i] = _ConveredSpeed;										    
										   
										    //converting date
										    tempDate = ServiceStatistics.GetConvertedDate(_array.getJSONObject(i).getString(k_TimeStamp), ServiceStatistics.LandMarkServiceDateFormat);											    
										    // Setting Time Zone To Selected
											 tempDate =ServiceStatistics.convertTimeZone(tempDate,
															   TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId),
															   TimeZone.getDefault());
											 tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);
											 
											 TimeStamp[i] = tempStdDate;
																						
										    
										    
										    LandMarkArray[i] = _array.getJSONObject(i).getString(k_LanMarks);
											
										    map.put(KEY_Full_Name, _array.getJSONObject(i).getString(k_Full_Name));
											// The raw speed stored here is replaced by the
											// converted value put under the same key two lines
											// later, so the row shows the converted speed.
											map.put(KEY_Speed, _array.getJSONObject(i).getString(k_Speed));
									        map.put(KEY_LanMarks, _array.getJSONObject(i).getString(k_LanMarks));
									        map.put(KEY_Speed, _ConveredSpeed);
									        map.put(KEY_TimeStamp, tempStdDate);
										    map.put(KEY_Latitude, _array.getJSONObject(i).getString(k_Latitude));
										    // Search rows carry no unit id under k_ObjectId,
										    // unlike the rows of the role-based binds.
										    map.put(KEY_Longitude, _array.getJSONObject(i).getString(k_Longitude));										
										    // Each result's landmark text is appended to the
										    // running string, as in the admin/power bind.
										    returnDataisdata = returnDataisdata+LandMarkArray[i].toString();										    
										    objectSearchList.add(map);
										}
									
										//Binding Results on Cliet Name and Group Name
										tvclient.setText(ClientName);
										// The header is set after the loop, once the client and
										// group summaries are final.
										tvgroup.setText(GroupName);
										//"list" is name of xml component
										ApplicationStatistics._ObjectListMapSearch = objectSearchList;
										// The adapter is built over objectSearchList, and the
										// click handler reads the parallel arrays filled in the
										// same loop.
										adapter=new LazyAdapterObjectList(this, objectSearchList);
										list.setAdapter(adapter);
									}
									else
									{
										
										// An empty search leaves the current list and arrays as
										// they were and only shows this toast.
										new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,
												getResources().getString(R.string.TAVL_Object_List_Msg_Pmt_No_Search_Information));
										
									}
								}
								else
									{									
										//Include Server Response
										new MenuController(getApplicationContext()).Show_Toast_message(
												ActivityName,
												getResources().
												getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side)+_Response.getContent(),LOG);	
									}
							} catch (Exception e) {
								// Parsing failures show the client-side toast with the exception
								// text and are logged with the user's details.
								new MenuController(getApplicationContext()).
								Show_Toast_message(
										ActivityName,
										getResources().
										getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side)+e.getMessage());		
								new MenuController(getApplicationContext()).
								LogExpection(LOG, e,
										"Error during Prasing Information"+" UserName : "+ UserInfo.get_name() +", ClientID : "+ UserInfo.get_clientCode()+", ClientCode : "+ UserInfo.get_clientCode()+", Role : "+ UserInfo.getRoleId());
							}     
	} 
	
	
	  /**
	   * Opens the map with every unit only if at least one row has a usable position. When
	   * objectRows has rows, it is first published as _ObjectListMap. The check then scans
	   * _ObjectListMap, which can hold rows from an earlier load when objectRows is empty.
	   */
	  private void callActivityDrawAllObjectsOnMap() {
		  
		  LOG.info("clcik to draw All Objects on Maps ...."); 
		// If Simple Object List is Selected
		  if(objectRows != null)
          if(objectRows.size()>0)
          {  
          ApplicationStatistics._ObjectListMap =  objectRows;
           }  	  
	
		  
		  // An empty row list skips the scan and shows a no-record toast instead.
		  if(ApplicationStatistics._ObjectListMap.size() > 0)
		  {
			  boolean _IsLatLongAvailable = false;
			  // The scan stops at the first row whose latitude and longitude are both different
			  // from "0.0". For example, rows at (0.0, 0.0) and (54.6, 25.2) qualify through the
			  // second row. The comparison is on exact strings, so "0" or "0.00" is treated as a
			  // real position.
			  for (int i = 0; i < ApplicationStatistics._ObjectListMap.size(); i++) {
				  String _Latitude = "";String _Longitude="";
					// The rows are read by the literal keys that match KEY_Latitude and
					// KEY_Longitude.
					_Latitude = ApplicationStatistics._ObjectListMap.get(i).get("Latitude");
					_Longitude = ApplicationStatistics._ObjectListMap.get(i).get("Longitude");
					if(!_Latitude.equals("0.0")){
						 if(!_Longitude.equals("0.0"))
								{
							 _IsLatLongAvailable = true;
							 break;
								}
					}
				}
			  if(_IsLatLongAvailable) {
			  
			  Intent intent = new Intent();
			  // This static action value tells the map screen to draw all listed units rather than
			  // a single one.
			  ApplicationStatistics.MapsScreenAction = "TAVLAllObjectOnMap";
			  intent.setClass(objectlist_user.this, Act_TAVL_Map.class);
			  // The map is started with request code 0.
			  startActivityForResult(intent, 0);
				}
			  else 
			  {
				  new MenuController(getApplicationContext()).
					Show_Toast_message(
							ActivityName,
							getResources().
							getString(R.string.TAVL_Object_List_Msg_Pmt_No_Proper_Lat_long),LOG);	
			  }
		  }
		  else
		  {
			  new MenuController(getApplicationContext()).
				Show_Toast_message(
						ActivityName,
						getResources().
						getString(R.string.TAVL_Object_List_Msg_Pmt_No_Record_Found),LOG);	
		  }
	  }
	  /**
	   * Asks before logging out: Yes logs out through MenuController and finishes this screen, and
	   * No only closes the dialog.
	   */
	  private void LogoutAlert(){
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	
			// Setting Dialog Title
			alertDialog.setTitle(getResources().getString(R.string.app_name));
			// Setting Dialog Message
			alertDialog.setMessage(getResources()
					.getString(R.string.TAVL_Login_Msg_Pmt_Logout_Prompt));
			// Setting Icon to Dialog
			alertDialog.setIcon(R.drawable.ic_dialog_warning);
	
			// Setting Yes Button
			alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,getResources().getString(R.string.Yes),new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
					// Logout runs before finish() so MenuController still gets this screen's name
					// while it is open.
					new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
					finish();
	            }
	        });
	
			// Setting No Button
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	        	  }
			});
			
			// Showing Alert Message
			alertDialog.show();
		} 
		/**
		 * Only for plain users, this offers an update when the current and latest version names
		 * differ and the current version id is lower. For example, current 1.2 with id 12 against
		 * latest 1.3 with id 13 shows the prompt, while matching names show nothing.
		 * filterAdminUser is non-null here because Initialization runs only after checklogin
		 * passed.
		 */
		private void CheckForNewVersions(){
			if(!  Act_TAVL_Login.filterAdminUser.equals( "admin") & !Act_TAVL_Login.filterAdminUser.equals("power"))
			{
				//Check Current and Server Version
				if(!ApplicationStatistics.ApplicationCurrentVersion.equals(ApplicationStatistics.ApplicationLatestVersion)
					  && (ApplicationStatistics.ApplicationCurrentVersionId < ApplicationStatistics.ApplicationLatestVersionId))
					{
						//check for latest version
						LatestVersionAlert();
					}
			}
		}
		/**
		 * Fills the prompt template by replacing "_1_" with the latest version and "_2_" with the
		 * current version. Change Log opens the change log through MenuController and finishes
		 * this screen, and No only closes the dialog.
		 */
		private void LatestVersionAlert(){	
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			// Setting Dialog Title
			alertDialog.setTitle(getResources().getString(R.string.app_name));
			// Setting Dialog Message
			alertDialog.setMessage(getResources()
					.getString(R.string.Latest_Version_Prompt_MSG)
					.replace("_1_", ApplicationStatistics.ApplicationLatestVersion)
					.replace("_2_", ApplicationStatistics.ApplicationCurrentVersion));
			// Setting Icon to Dialog
			alertDialog.setIcon(R.drawable.ic_dialog_succeess);
			// Setting Change Log Button
			alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,getResources().getString(R.string.TAVL_SCREEN_Change_Log),new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	// MenuController opens the change log before this screen is closed.
	            	new MenuController(getApplicationContext()).Menu_ChangeLog(ActivityName);
					finish();
	            }
	        });
	
			// Setting No Button
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	        	  }
			});
			
			// Showing Alert Message
			alertDialog.show();
		    }
		 @Override
		 protected void onDestroy() {
			 // A group load still running belongs to this window: cancelled, it binds no dead
			 // view, and its dialog closes with the window.
			 if (groupLoad != null) {
				 groupLoad.cancel(true);
				 groupLoad.progressDialog.dismiss();
			 }
			 // The framework's onDestroy runs last, after the group load has been stopped.
			 super.onDestroy();
		 }
		 /**
		  * For plain users Back asks whether to log out instead of leaving. Admin and power users
		  * return to their selection screen, which is started fresh while this screen finishes.
		  */
		 @Override
			public void onBackPressed() {	
			 if(! Act_TAVL_Login.filterAdminUser.equals( "admin") & !Act_TAVL_Login.filterAdminUser.equals("power"))
					{
				 LogoutAlert();
					}
			 else
			 {
				 //Back for Admin
				 if(Act_TAVL_Login.filterAdminUser.equals( "admin"))
				 {
					 Intent intent = new Intent();
						intent.setClass(objectlist_user.this, Act_TAVL_Admin.class);
						// finish() after starting the Admin screen removes this screen from the
						// back stack, so Back there does not return here.
						startActivityForResult(intent, 0);
						finish();
				 }
				//Back for Power User
				 else  if(Act_TAVL_Login.filterAdminUser.equals( "power"))
				 {
					Intent intent = new Intent();
					intent.setClass(objectlist_user.this, Act_TAVL_Power.class);
					// Same as the admin case: the Power screen is started and this screen closes.
					startActivityForResult(intent, 0); 
	    			finish();
				 } 
			 }
				
			}
		 
	 // This Method is Used for Implementation of Menu Item Selection
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Each handled item returns true to consume the click, and unknown items go to the
			// superclass.
			switch (item.getItemId()) {

			case android.R.id.home:
				// The home icon and the visit-site item both open the website URL from the app's
				// resources through MenuController.
				new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName,getResources().getString(R.string.teltonika_website_url));
				return true;

			case R.id.action_about:
				new MenuController(getApplicationContext()).Menu_About(ActivityName);
				return true;

			case R.id.action_draw_all_on_map:
				callActivityDrawAllObjectsOnMap();
				return true;

			// Consumed without any action; the item is hidden in onCreateOptionsMenu.
			case R.id.action_home:
				return true;

			case R.id.action_logout:
				new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
				return true;

			// finish() only marks this activity to close, so the Menu_Refresh call below still
			// runs with this screen's name.
			case R.id.action_refresh:
				// finishing
				finish();	
				new MenuController(getApplicationContext()).Menu_Refresh(ActivityName);
				return true;

			case R.id.action_search:
				new MenuController(getApplicationContext()).Menu_Search(ActivityName);
				return true;
			case R.id.action_setting:
				new MenuController(getApplicationContext()).Menu_Settings(ActivityName);
				return true;

			case R.id.action_visit_site:
				new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName,getResources().getString(R.string.teltonika_website_url));
				return true;

			default:
				return super.onOptionsItemSelected(item);
			}
		}
		
		/**
		 * Inflates the shared main menu, hides the home item and shows the draw-all-on-map item,
		 * which only makes sense on this list screen.
		 */
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.main, menu);
			MenuItem action_home = menu.findItem(R.id.action_home);
			MenuItem action_draw_all_on_map = menu.findItem(R.id.action_draw_all_on_map);
			action_home.setVisible(false);
			action_draw_all_on_map.setVisible(true);
			
			return super.onCreateOptionsMenu(menu);
		}
}
