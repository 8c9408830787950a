/*
 * Shows a list of tracked objects fetched from a web service for the logged-in role, and hands a
 * tapped row on to MenuController as a CurrentLocation. onCreate checks the session first, then
 * Initialization picks one of three loads: search results when Act_TAVL_Search set its flag, the
 * landMarks for role "user", or one client and group chosen on the admin or power screens. Each
 * load calls ServiceCaller, on an AsyncTask or directly on the main thread below Honeycomb, and
 * passes the ServiceResponse to a binder. The binder parses the JSON into parallel static arrays,
 * row maps for LazyAdapterObjectList and the shared ApplicationStatistics lists. For users whose
 * response lists groups, a spinner starts a fresh asyncObjectList for each selection. The menu can
 * send the loaded rows to the map screen, and back navigation returns admins and power users to
 * their picker screen.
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

import java.lang.reflect.Type;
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
 * Loaded data lives mostly in public static fields, readable outside this screen. Every successful
 * bind overwrites them, so they always describe the most recent load rather than a particular
 * instance.
 */
@SuppressLint({ "HandlerLeak", "NewApi" })
public class Act_TAVL_ObjectList extends Activity {

	// Parallel arrays with one entry per listed object. Index i of each array describes the same
	// JSON row and the same adapter position, which the item click handler relies on. Each bind
	// that reaches the parse step allocates them anew at the result's length.
	public static String[] messageIdArray;
	public static String[] ObjectIdArray;
	public static String[] ObjectNameArray;
	public static String[] LatitudeArray;
	public static String[] LongitudeArray;
	public static String[] SpeedArray;
	public static String[] LandMarkArray;
	public static String[] TimeStamp;

	// Client and group for the next asyncObjectList. The group spinner sets both just before
	// starting the task, and doInBackground reads them when it runs.
	public static int GroupId;
	public static int ClientId;
	// Copies of the last tapped row, written by the item click handler from the parallel arrays.
	public static String MessageId = "";
	public static String ObjectId = "";
	public static String ObjectName = "";
	public static String Latitude = "";
	public static String Longitude = "";
	public static String Speed = "";
	public static String LandMark = "";
	public static String timeStamp = "";
	public static String returnData = "";
	// The admin/power and search binders append each row's landmark text to this string, and
	// nothing in this class clears it.
	public static String returnDataisdata = "";
	// "YES" after a bind that produced at least one row. It is set to "NO" when Initialization
	// starts and when a load comes back empty.
	public static String ObjectListisLoaded = "";
	public static String clientName = "";
	public static String groupName = "";
	// Labels for the group spinner. Both ways of filling it put "All" at index 0.
	public static String[] GroupName;
	public Date tempDate;
	public String tempStdDate = "";
	public static final String KEY_Parent_tag = "Table1";
	// Keys of the row maps given to LazyAdapterObjectList and stored in ApplicationStatistics. The
	// draw-on-map check reads KEY_Latitude and KEY_Longitude from these maps.
	public static final String KEY_MessageId = "MessageId";
	public static final String KEY_ObjectId = "ObjectId";
	public static final String KEY_Full_Name = "Number";
	public static final String KEY_LanMarks = "LandMarks";
	public static final String KEY_TimeStamp = "TimeStamp";
	public static final String KEY_Speed = "VectorSpeed";
	public static final String KEY_Latitude = "Latitude";
	public static final String KEY_Longitude = "Longitude";

	// Field names read from each element of the service's landMarks array, plus clientName and
	// groupName for the summary labels. A missing field makes getString throw, and the binder's
	// catch then reports a client-side problem.
	public static final String k_MessageId = "messageId";
	public static final String k_ObjectId = "unitId";
	public static final String k_Full_Name = "numberStr";
	public static final String k_LanMarks = "landMarksValue";
	public static final String k_TimeStamp = "gpsTime";
	public static final String k_Latitude = "latitude";
	public static final String k_Longitude = "longitude";
	public static final String k_ClientName = "clientName";
	public static final String k_GroupName = "groupName";
	public static final String k_GroupId = "groupId";
	public static final String k_ClientId = "clientId";
	public static final String k_Speed = "speed";

	ProgressDialog pro_dialog;
	Handler pro_handler;

	Button progress_button;
	public ListView list;

	public LazyAdapterObjectList adapter;
	/** The group load the spinner started last; onDestroy stops it. */
	private asyncObjectList groupLoad;
	// Rows of the latest role or group load. bindingListUser replaces this list on every call, and
	// callActivityDrawAllObjectsOnMap publishes it to the shared map list when it is not empty.
	public ArrayList<HashMap<String, String>> objectRows = new ArrayList<HashMap<String, String>>();

	// Rows of the search load, kept apart from objectRows and published as
	// ApplicationStatistics._ObjectListMapSearch.
	public ArrayList<HashMap<String, String>> objectSearchList = new ArrayList<HashMap<String, String>>();

	public String ObjectCounts = "";

	TextView tvclient, tvgroup, tvcount;
	// Screen name passed to every MenuController call made from this activity.
	private String ActivityName = "TAVLCustomizedListView";

	private final Logger LOG = LoggerFactory.getLogger(" OBJECT_LIST_SCREEN ");
	Spinner spinnerGroup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// Role "user" gets activity_objectlist_user, the layout that bindingListAsyncWhenUser
			// and bindingListUser search for GroupSpinner. Every other role gets
			// layout_tavl_object_list.
			if ("user".equals(Act_TAVL_Login.roleId)) {
				setContentView(R.layout.activity_objectlist_user);
			} else {
				setContentView(R.layout.layout_tavl_object_list);
			}
			checklogin();
			// checklogin may already have called finish(). Returning here keeps Initialization
			// from starting a load for a session that was just logged out.
			if (isFinishing()) return;
			LOG.info("Authorization Verified..");
			Initialization();
			LOG.info("Initialized..");
		} catch (Exception exp) {
			new MenuController(getApplicationContext()).LogExpection(LOG, exp,
					"UserName : " + UserInfo.get_name() + ", ClientID : "
							+ UserInfo.get_clientCode() + ", ClientCode : "
							+ UserInfo.get_clientCode() + ", Role : "
							+ UserInfo.getRoleId());
		}
	}

	private void checklogin() {
		// The menu entries for this screen are loaded before the session check, so they are also
		// loaded when the check then logs the user out.
		new MenuController(getApplicationContext()).load_menuItems(
				ActivityName, Act_TAVL_ObjectList.this);

		// A session needs loginstatus 1 and a non-empty filterAdminUser. Otherwise the user is
		// logged out and this screen finishes before Initialization.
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
		// Reset before any load starts. A binder sets it to "YES" only once rows arrive.
		ObjectListisLoaded = "NO";
		list = (ListView) findViewById(R.id.list);

		tvclient = (TextView) findViewById(R.id.tvClientShow);
		tvgroup = (TextView) findViewById(R.id.tvGroupShow);
		tvcount = (TextView) findViewById(R.id.tvCountShow);

		int currentapiVersion = Build.VERSION.SDK_INT;
		// Below Honeycomb the service call and the binding run directly on the main thread. From
		// Honeycomb on, the same three choices run as AsyncTasks that bind in onPostExecute.
		if (currentapiVersion < Build.VERSION_CODES.HONEYCOMB) {
			if (isNetworkAvailable()) {
				// A pending search takes priority over the role. The flag is cleared before
				// loading, so a later opening of this screen runs the normal role load.
				if (Act_TAVL_Search.TavlSerachEnable == "YES") {
					Act_TAVL_Search.TavlSerachEnable = "NO";
					legacyLoadObjectListWhenSearch();
				} else {
					if ("user".equals(Act_TAVL_Login.roleId)) {
						legacyLoadObjectListWhenUser();
					} else {
						legacyLoadObjectListWhenAdminOrPowerUser();
					}
				}
			} else {
				// Without a connection nothing is loaded. The list stays empty, but the version
				// check and the click listener below are still set up.
				Toast.makeText(
						this,
						getResources()
								.getString(
										R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail),
						Toast.LENGTH_SHORT).show();
			}

		} else if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
			if (isNetworkAvailable()) {
				if (Act_TAVL_Search.TavlSerachEnable == "YES") {
					Act_TAVL_Search.TavlSerachEnable = "NO";
					new asyncObjectListWhenSearch().execute();
				} else {
					if ("user".equals(Act_TAVL_Login.roleId)) {
						new asyncObjectListWhenUser().execute();
					} else {
						new asyncObjectListWhenAdminOrPowerUser().execute();
					}
				}
			} else {
				Toast.makeText(
						this,
						getResources()
								.getString(
										R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail),
						Toast.LENGTH_SHORT).show();
			}
		}

		// Runs after the load has been started on the async path, or after it has finished on the
		// legacy path.
		CheckForNewVersions();

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes the parallel static arrays, which the binders filled in the
				// same order as the adapter rows. The values are copied into the static fields and
				// also packed into a CurrentLocation for MenuController.
				MessageId = messageIdArray[position].toString();
				ObjectId = ObjectIdArray[position].toString();
				ObjectName = ObjectNameArray[position].toString();
				Latitude = LatitudeArray[position].toString();
				Longitude = LongitudeArray[position].toString();
				LandMark = LandMarkArray[position].toString();
				Speed = SpeedArray[position].toString();
				timeStamp = TimeStamp[position].toString();

				CurrentLocation currentLocation = new CurrentLocation(
						messageIdArray[position].toString(),
						ObjectIdArray[position].toString(),
						ObjectNameArray[position].toString(),
						LatitudeArray[position].toString(),
						LongitudeArray[position].toString(),
						LandMarkArray[position].toString(),
						SpeedArray[position].toString(),
						TimeStamp[position].toString());

				new MenuController(getApplicationContext())
						.MoveToMenuObjectOperation(ActivityName,
								currentLocation, LOG);
			}
		});

	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// Returns true only when an active network exists and reports itself connected. A null
		// active network counts as offline.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	// Pre-Honeycomb admin/power load, run synchronously on the main thread. The client and group
	// come from the selection arrays of Act_TAVL_Power or Act_TAVL_Admin at their stored
	// positions, and the ids are parsed to int.
	private void legacyLoadObjectListWhenAdminOrPowerUser() {
		ServiceResponse cloudCallObject = null;
		try {
			// If filterAdminUser is neither "power" nor "admin", no call is made. The null
			// response then reaches the binder, whose catch shows the client-side message.
			if ("power".equals(Act_TAVL_Login.filterAdminUser)) {
				clientName = Act_TAVL_Power.clientName;
				groupName = Act_TAVL_Power.GroupName[Act_TAVL_Power.positionGroup];
				cloudCallObject = new ServiceCaller().GetLandMarks(
						Integer.parseInt(Act_TAVL_Power.clientId),
						Integer.parseInt(Act_TAVL_Power.GroupId[Act_TAVL_Power.positionGroup]),
						1, ApplicationStatistics.MapGeoCoding, LOG);
			} else if ("admin".equals(Act_TAVL_Login.filterAdminUser)) {
				clientName = Act_TAVL_Admin.clientName[Act_TAVL_Admin.positionClient];
				groupName = Act_TAVL_Admin.GroupName[Act_TAVL_Admin.positionGroup];
				cloudCallObject = new ServiceCaller().GetLandMarks(
						Integer.parseInt(Act_TAVL_Admin.clientId[Act_TAVL_Admin.positionClient]),
						Integer.parseInt(Act_TAVL_Admin.GroupId[Act_TAVL_Admin.positionGroup]),
						1, ApplicationStatistics.MapGeoCoding, LOG);
			}

		} catch (Exception exp) {
			// Any exception, such as a NumberFormatException from parseInt or an index outside a
			// selection array, becomes a response with code -4 that carries the message as its
			// content. The binder therefore takes its non-200 branch and shows that message as a
			// server-side problem.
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
		bindingListAsyncObjectListWhenAdminOrPowerUser(cloudCallObject);
	}

	// Binds an admin or power user's GetLandMarks response. It fills the count, client and group
	// labels, the parallel arrays and one row map per object, then installs a new adapter. Only
	// code 200 is parsed; any other code shows the server-side message followed by the response
	// content.
	private void bindingListAsyncObjectListWhenAdminOrPowerUser(
			ServiceResponse cloudCallObject) {
		JSONObject jsonobject;
		JSONArray jsonarray;
		try {
			if (cloudCallObject.getResponseCode() == 200) {
				// The content is passed through AddParentTagToJson with this tag name before
				// parsing, and the parser reads the string that comes back.
				cloudCallObject.setContent(new ServiceCaller()
						.AddParentTagToJson(cloudCallObject
								.getContent(), "GetLandMarks1"));
				// The "landMarks" array must be present after AddParentTagToJson rewrites the
				// content. If it is missing, the JSONException is reported as a client-side
				// problem.
				jsonobject = new JSONObject(cloudCallObject.getContent());
				jsonarray = jsonobject.getJSONArray("landMarks");
				// The count label is set before the empty check, so an empty result shows 0.
				ObjectCounts = String.valueOf(jsonarray.length());
				tvcount.setText(ObjectCounts);
				tvclient.setText(clientName);
				tvgroup.setText(groupName);

				// The arrays are sized and replaced even when the result is empty, which leaves
				// them at zero length.
				messageIdArray = new String[jsonarray.length()];
				ObjectNameArray = new String[jsonarray.length()];
				ObjectIdArray = new String[jsonarray.length()];
				LatitudeArray = new String[jsonarray.length()];
				LongitudeArray = new String[jsonarray.length()];
				SpeedArray = new String[jsonarray.length()];
				LandMarkArray = new String[jsonarray.length()];
				TimeStamp = new String[jsonarray.length()];

				if (jsonarray.length() > 0) {
					ObjectListisLoaded = "YES";
					for (int i = 0; i < jsonarray.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();

						ObjectNameArray[i] = jsonarray.getJSONObject(i)
								.getString(k_Full_Name);
						messageIdArray[i] = jsonarray.getJSONObject(i)
								.getString(k_MessageId);
						ObjectIdArray[i] = jsonarray.getJSONObject(i)
								.getString(k_ObjectId);
						LatitudeArray[i] = jsonarray.getJSONObject(i)
								.getString(k_Latitude);
						LongitudeArray[i] = jsonarray.getJSONObject(i)
								.getString(k_Longitude);

						// The raw speed string goes through Units.ConvertTo together with
						// ServiceStatistics.ServerUnitSpeed, CurrentUnitSpeed and
						// CurrentDecimalPlaces. The returned string is what both SpeedArray and
						// the row map hold.
						String speedObj = new Units().ConvertTo(jsonarray.getJSONObject(i)
								.getString(k_Speed),
								ServiceStatistics.ServerUnitSpeed,
								ServiceStatistics.CurrentUnitSpeed,
								ServiceStatistics.CurrentDecimalPlaces,
								"Speed");
						SpeedArray[i] = speedObj;

						// Each timestamp is parsed with LandMarkServiceDateFormat, converted
						// between TimeZone.getTimeZone(ServerTimeZoneId) and the device's default
						// zone, then formatted by GetDateStandardFormat. The same string goes to
						// TimeStamp[i] and to the row map.
						tempDate = ServiceStatistics.GetConvertedDate(
								jsonarray.getJSONObject(i)
										.getString(k_TimeStamp),
								ServiceStatistics.LandMarkServiceDateFormat);
						
						tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault());
						
						tempStdDate = ServiceStatistics
								.GetDateStandardFormat(tempDate);
						TimeStamp[i] = tempStdDate;
						LandMarkArray[i] = jsonarray.getJSONObject(i)
								.getString(k_LanMarks);

						map.put(KEY_Full_Name, jsonarray.getJSONObject(i)
								.getString(k_Full_Name));

						map.put(KEY_LanMarks, jsonarray.getJSONObject(i)
								.getString(k_LanMarks));
						map.put(KEY_TimeStamp, tempStdDate);
						map.put(KEY_Speed, speedObj);
						map.put(KEY_Latitude,
								jsonarray.getJSONObject(i)
										.getString(k_Latitude));
						map.put(KEY_Longitude,
								jsonarray.getJSONObject(i)
										.getString(k_Longitude));
						// Besides the KEY_ display fields, the row map carries the object id under
						// k_ObjectId.
						map.put(k_ObjectId,
								jsonarray.getJSONObject(i).getString(k_ObjectId));
						returnDataisdata = returnDataisdata
								+ LandMarkArray[i].toString();

						objectRows.add(map);

					}

					// The rows are published to the shared map list before the adapter is bound.
					ApplicationStatistics._ObjectListMap = objectRows;
					adapter = new LazyAdapterObjectList(
							Act_TAVL_ObjectList.this, objectRows);
					list.setAdapter(adapter);
				} else {
					// On an empty result the list keeps whatever adapter it had before, and only
					// the not-found message appears.
					ObjectListisLoaded = "NO";
					new MenuController(getApplicationContext())
							.Show_Toast_message(
									ActivityName,
									getResources()
											.getString(
													R.string.TAVL_Object_List_Msg_Pmt_Object_Not_Found));
				}
			} else {

				new MenuController(getApplicationContext())
						.Show_Toast_message(
								ActivityName,
								getResources()
										.getString(
												R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side)
										+ cloudCallObject.getContent(), LOG);
			}
		} catch (Exception exp) {

			new MenuController(getApplicationContext())
					.Show_Toast_message(
							ActivityName,
							getResources()
									.getString(
											R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side)
									+ exp.getMessage());

			new MenuController(getApplicationContext()).LogExpection(LOG, exp,
					"Error during Prasing Information UserName : "
							+ UserInfo.get_name() + ", ClientID : "
							+ UserInfo.get_clientCode() + ", ClientCode : "
							+ UserInfo.get_clientCode() + ", Role : "
							+ UserInfo.getRoleId());
		}
	}

	// Pre-Honeycomb load for role "user": one GetLandMarks call with no client or group, bound by
	// bindingListAsyncWhenUser.
	private void legacyLoadObjectListWhenUser() {
		ServiceResponse cloudCallObject = null;
		try {
			cloudCallObject = new ServiceCaller().GetLandMarks(
					ApplicationStatistics.MapGeoCoding, LOG);
		} catch (Exception exp) {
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
		bindingListAsyncWhenUser(cloudCallObject);
		
	}

	// Binds the first response for role "user". When the content has a "groups" array, it only
	// builds the group spinner and leaves loading the objects to asyncObjectList. Without that
	// array, it binds the landMarks array directly under a single "All" entry.
	private void bindingListAsyncWhenUser(ServiceResponse cloudCallObject) {
		JSONObject jsonobject;
		JSONArray jsonarray;
		try {
			spinnerGroup = (Spinner) findViewById(R.id.GroupSpinner);
			if (cloudCallObject.getResponseCode() == 200) {
				cloudCallObject.setContent(new ServiceCaller()
						.AddParentTagToJson(cloudCallObject
								.getContent(), "GetLandMarks"));
				jsonobject = new JSONObject(cloudCallObject.getContent());
				String client = "-";
				String group = "-";
				try {
					// getJSONArray throws when "groups" is absent, which sends control to the
					// catch below. A Gson or spinner failure inside this block does the same.
					jsonarray = jsonobject.getJSONArray("groups");

					final List<userGroupInfo> userGroupInfos = new ArrayList<userGroupInfo>();
					Gson gson = new Gson();
					List<userGroupInfo> groupsData = new ArrayList<userGroupInfo>();

					// The anonymous TypeToken subclass keeps the List<userGroupInfo> element type
					// available to Gson at run time.
					Type collectionType = new TypeToken<List<userGroupInfo>>() {
					}.getType();
					groupsData = gson.fromJson(jsonarray.toString(),
							collectionType);

					// A made-up "All" entry with id 0 goes first, so spinner position p maps to
					// userGroupInfos.get(p). For example, groups North (id 7) and South (id 9)
					// give the labels All, North, South, and position 2 selects id 9.
					userGroupInfo allusergroupInfo = new userGroupInfo();
					allusergroupInfo.setId(0);
					allusergroupInfo.setName("All");
					userGroupInfos.add(allusergroupInfo);
					userGroupInfos.addAll(groupsData);

					GroupName = new String[userGroupInfos.size()];
					for (int index = 0; index < userGroupInfos.size(); index++) {
						GroupName[index] = userGroupInfos.get(index).getName();
					}
					ArrayAdapter arrayAdapter = new ArrayAdapter(this,
							android.R.layout.simple_spinner_item, GroupName);
					arrayAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// Android reports the spinner's initial selection after layout, so position 0
					// ("All", id 0) starts the first group load without a tap.
					spinnerGroup.setAdapter(arrayAdapter);
					spinnerGroup
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {

									// GroupId and ClientId are set before execute so the task
									// reads this selection. Every selection starts a new task, and
									// groupLoad keeps only the latest one for onDestroy.
									GroupId = userGroupInfos.get(position).getId();
									ClientId = Act_TAVL_Login.clientId;
									groupLoad = new asyncObjectList();
									groupLoad.execute();
								}

								@Override
								public void onNothingSelected(AdapterView<?> parent) {

								}
							});
				} catch (Exception execp) {
					// No usable group list: show every object under "All"
					GroupName = new String[1];
					GroupName[0] = "All";
					ArrayAdapter arrayAdapter = new ArrayAdapter(this,
							android.R.layout.simple_spinner_item, GroupName);
					arrayAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinnerGroup.setAdapter(arrayAdapter);

					// If landMarks is also missing, this throws out of the catch block to the
					// outer handler, which shows the client-side message.
					jsonarray = jsonobject.getJSONArray("landMarks");

					// clientName and groupName are set here, but the labels below show "-" until
					// rows produce a summary.
					clientName = Act_TAVL_Login.myUserName;
					groupName = "All";
					ObjectCounts = String.valueOf(jsonarray.length());
					tvcount.setText(ObjectCounts);

					tvclient.setText("-");
					tvgroup.setText("-");

					messageIdArray = new String[jsonarray.length()];
					ObjectNameArray = new String[jsonarray.length()];
					ObjectIdArray = new String[jsonarray.length()];
					LatitudeArray = new String[jsonarray.length()];
					LongitudeArray = new String[jsonarray.length()];
					SpeedArray = new String[jsonarray.length()];
					LandMarkArray = new String[jsonarray.length()];
					TimeStamp = new String[jsonarray.length()];

					if (jsonarray.length() > 0) {
						ObjectListisLoaded = "YES";
						for (int i = 0; i < jsonarray.length(); i++) {

							HashMap<String, String> map = new HashMap<String, String>();

							ObjectNameArray[i] = jsonarray.getJSONObject(i)
									.getString(k_Full_Name);
							messageIdArray[i] = jsonarray.getJSONObject(i)
									.getString(k_MessageId);
							ObjectIdArray[i] = jsonarray.getJSONObject(i)
									.getString(k_ObjectId);
							LatitudeArray[i] = jsonarray.getJSONObject(i)
									.getString(k_Latitude);
							LongitudeArray[i] = jsonarray.getJSONObject(i)
									.getString(k_Longitude);

							// Summary of the rows: the first row sets client, and any later row
							// with a different clientName turns it into "Multiple Clients", which
							// later rows never change back. Group follows the same rule; for
							// example the groups A, A, B give A, A, then "Multiple Groups", and a
							// later A leaves it at "Multiple Groups".
							if (client.equals("-")) {
								client = jsonarray.getJSONObject(i)
										.getString(k_ClientName);
							} else if (!client.equals(jsonarray.getJSONObject(
									i).getString(k_ClientName))) {
								client = "Multiple Clients";
							}

							if (group.equals("-")) {
								group = jsonarray.getJSONObject(i)
										.getString(k_GroupName);
							} else {
								String grouptemp = jsonarray.getJSONObject(i)
										.getString(k_GroupName);
								if (!group.equals(grouptemp)) {
									group = "Multiple Groups";
								} else {
									group = grouptemp;
								}
							}

							String speedObj = new Units().ConvertTo(jsonarray.getJSONObject(i)
									.getString(k_Speed),
									ServiceStatistics.ServerUnitSpeed,
									ServiceStatistics.CurrentUnitSpeed,
									ServiceStatistics.CurrentDecimalPlaces,
									"Speed");
							SpeedArray[i] = speedObj;

							LandMarkArray[i] = jsonarray.getJSONObject(i)
									.getString(k_LanMarks);

							tempDate = ServiceStatistics.GetConvertedDate(
									jsonarray.getJSONObject(i)
											.getString(k_TimeStamp),
									ServiceStatistics.LandMarkServiceDateFormat);

							tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault());

							tempStdDate = ServiceStatistics
									.GetDateStandardFormat(tempDate);
							TimeStamp[i] = tempStdDate;

							map.put(KEY_Full_Name, jsonarray.getJSONObject(i)
									.getString(k_Full_Name));
							map.put(KEY_LanMarks, jsonarray.getJSONObject(i)
									.getString(k_LanMarks));
							map.put(KEY_Speed, speedObj);
							map.put(KEY_TimeStamp, tempStdDate);
							map.put(KEY_Latitude,
									jsonarray.getJSONObject(i)
											.getString(k_Latitude));
							map.put(KEY_Longitude,
									jsonarray.getJSONObject(i)
											.getString(k_Longitude));
							map.put(k_ObjectId,
									jsonarray.getJSONObject(i)
											.getString(k_ObjectId));

							objectRows.add(map);

						}

						// The summary replaces the "-" labels only when at least one row was read.
						tvclient.setText(client);
						tvgroup.setText(group);

						ApplicationStatistics.setSelectedClientData(null, client);
						Act_TAVL_Login.userLoginId = "";
						ApplicationStatistics._ObjectListMap = objectRows;
						adapter = new LazyAdapterObjectList(
								Act_TAVL_ObjectList.this, objectRows);
						list.setAdapter(adapter);
					} else {
						ObjectListisLoaded = "NO";
						new MenuController(getApplicationContext())
								.Show_Toast_message(
										ActivityName,
										getResources()
												.getString(
														R.string.TAVL_Object_List_Msg_Pmt_Object_Not_Found));
					}
				}
			} else {

				new MenuController(getApplicationContext())
						.Show_Toast_message(
								ActivityName,
								getResources()
										.getString(
												R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side)
										+ cloudCallObject.getContent(), LOG);
			}
		} catch (Exception exp) {

			new MenuController(getApplicationContext())
					.Show_Toast_message(
							ActivityName,
							getResources()
									.getString(
											R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side)
									+ exp.getMessage());

			new MenuController(getApplicationContext()).LogExpection(LOG, exp,
					"Error during Prasing Information UserName : "
							+ UserInfo.get_name() + ", ClientID : "
							+ UserInfo.get_clientCode() + ", ClientCode : "
							+ UserInfo.get_clientCode() + ", Role : "
							+ UserInfo.getRoleId());
		}
	}

	// Pre-Honeycomb search load: GetSearchUnits with Act_TAVL_Search.TavlSerachObjectList and an
	// empty second argument, bound by bindingListAsyncSearch.
	private void legacyLoadObjectListWhenSearch() {
		ServiceResponse cloudCallObject = null;
		try {
			cloudCallObject = new ServiceCaller().GetSearchUnits(
					Act_TAVL_Search.TavlSerachObjectList, "",
					ApplicationStatistics.MapGeoCoding, LOG);

		} catch (Exception exp) {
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

	// Binds search results into objectSearchList and the same parallel arrays. clientName and
	// groupName are set before the response is checked, and ObjectListisLoaded is left as it was.
	// On an empty result the count label, arrays and adapter keep their previous state, and only
	// the no-search-information message appears.
	private void bindingListAsyncSearch(ServiceResponse cloudCallObject) {
		JSONObject jsonobject;
		JSONArray jsonarray;
		clientName = Act_TAVL_Login.myUserName;
		groupName = "All";
		try {
			if (cloudCallObject.getResponseCode() == 200) {
				cloudCallObject.setContent(new ServiceCaller()
						.AddParentTagToJson(cloudCallObject
								.getContent(), "GetSearchUnits"));
				jsonobject = new JSONObject(cloudCallObject.getContent());
				jsonarray = jsonobject.getJSONArray("landMarks");

				if (jsonarray.length() > 0) {
					ObjectCounts = String.valueOf(jsonarray.length());
					tvcount.setText(ObjectCounts);

					tvclient.setText("-");
					tvgroup.setText("-");

					messageIdArray = new String[jsonarray.length()];
					ObjectNameArray = new String[jsonarray.length()];
					ObjectIdArray = new String[jsonarray.length()];
					LatitudeArray = new String[jsonarray.length()];
					LongitudeArray = new String[jsonarray.length()];
					SpeedArray = new String[jsonarray.length()];
					LandMarkArray = new String[jsonarray.length()];
					TimeStamp = new String[jsonarray.length()];

					// Client and group are summed up over the rows with the same rule as the user
					// binder.
					String client = "-";
					String group = "-";

					for (int i = 0; i < jsonarray.length(); i++) {
						Log.d("testing", "test");
						HashMap<String, String> map = new HashMap<String, String>();

						ObjectNameArray[i] = jsonarray.getJSONObject(i)
								.getString(k_Full_Name);
						messageIdArray[i] = jsonarray.getJSONObject(i)
								.getString(k_MessageId);
						ObjectIdArray[i] = jsonarray.getJSONObject(i)
								.getString(k_ObjectId);
						LatitudeArray[i] = jsonarray.getJSONObject(i)
								.getString(k_Latitude);
						LongitudeArray[i] = jsonarray.getJSONObject(i)
								.getString(k_Longitude);

						if (client.equals("-")) {
							client = jsonarray.getJSONObject(i)
									.getString(k_ClientName);
						} else if (!client.equals(jsonarray.getJSONObject(i)
								.getString(k_ClientName))) {
							client = "Multiple Clients";
						}

						if (group.equals("-")) {
							group = jsonarray.getJSONObject(i)
									.getString(k_GroupName);
						} else {
							String grouptemp = jsonarray.getJSONObject(i)
									.getString(k_GroupName);
							if (!group.equals(grouptemp)) {
								group = "Multiple Groups";
							} else {
								group = grouptemp;
							}
						}

						System.out.println("Speed : "
								+ jsonarray.getJSONObject(i)
										.getString(k_Speed)
								+ ",ServerUnitSpeed:"
								+ ServiceStatistics.ServerUnitSpeed
								+ ",CurrentUnitSpeed:"
								+ ServiceStatistics.CurrentUnitSpeed
								+ ",CurrentDecimalPlaces:"
								+ ServiceStatistics.CurrentDecimalPlaces
								+ ",UnitTypeSpeed:Speed");

						String speedObj = new Units().ConvertTo(jsonarray.getJSONObject(i)
								.getString(k_Speed),
								ServiceStatistics.ServerUnitSpeed,
								ServiceStatistics.CurrentUnitSpeed,
								ServiceStatistics.CurrentDecimalPlaces,
								"Speed");
						SpeedArray[i] = speedObj;

						tempDate = ServiceStatistics.GetConvertedDate(
								jsonarray.getJSONObject(i)
										.getString(k_TimeStamp),
								ServiceStatistics.LandMarkServiceDateFormat);
						
						tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault());
						
						tempStdDate = ServiceStatistics
								.GetDateStandardFormat(tempDate);
						TimeStamp[i] = tempStdDate;

						LandMarkArray[i] = jsonarray.getJSONObject(i)
								.getString(k_LanMarks);

						map.put(KEY_Full_Name, jsonarray.getJSONObject(i)
								.getString(k_Full_Name));
						// KEY_Speed is first set to the raw service value and then overwritten
						// with the converted speed a few lines down, so the row shows the
						// converted value.
						map.put(KEY_Speed,
								jsonarray.getJSONObject(i).getString(k_Speed));
						map.put(KEY_LanMarks, jsonarray.getJSONObject(i)
								.getString(k_LanMarks));
						map.put(KEY_Speed, speedObj);
						map.put(KEY_TimeStamp, tempStdDate);
						map.put(KEY_Latitude,
								jsonarray.getJSONObject(i)
										.getString(k_Latitude));
						map.put(KEY_Longitude,
								jsonarray.getJSONObject(i)
										.getString(k_Longitude));
						returnDataisdata = returnDataisdata
								+ LandMarkArray[i].toString();
						objectSearchList.add(map);
					}

					tvclient.setText(client);
					tvgroup.setText(group);

					// Search results go to _ObjectListMapSearch, leaving _ObjectListMap and
					// objectRows as they were.
					ApplicationStatistics._ObjectListMapSearch = objectSearchList;
					adapter = new LazyAdapterObjectList(
							Act_TAVL_ObjectList.this, objectSearchList);
					list.setAdapter(adapter);
				} else {
					new MenuController(getApplicationContext())
							.Show_Toast_message(
									ActivityName,
									getResources()
											.getString(
													R.string.TAVL_Object_List_Msg_Pmt_No_Search_Information));
				}
			} else {

				new MenuController(getApplicationContext())
						.Show_Toast_message(
								ActivityName,
								getResources()
										.getString(
												R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side)
										+ cloudCallObject.getContent(), LOG);
			}
		} catch (Exception exp) {

			new MenuController(getApplicationContext())
					.Show_Toast_message(
							ActivityName,
							getResources()
									.getString(
											R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side)
									+ exp.getMessage());

			new MenuController(getApplicationContext()).LogExpection(LOG, exp,
					"Error during Prasing Information UserName : "
							+ UserInfo.get_name() + ", ClientID : "
							+ UserInfo.get_clientCode() + ", ClientCode : "
							+ UserInfo.get_clientCode() + ", Role : "
							+ UserInfo.getRoleId());
		}
	}

	// Loads the objects of one group (ClientId, GroupId) for a plain user. It is started from the
	// group spinner and bound by bindingListUser, which replaces the list on each call.
	public class asyncObjectList extends
			AsyncTask<Void, Void, ServiceResponse> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Act_TAVL_ObjectList.this);
			progressDialog.setTitle(getResources().getString(
					R.string.app_name));
			progressDialog.setMessage(getResources().getString(
					R.string.TAVL_Object_List_Msg_Pmt_Object_List_Loading));
			// Back cannot cancel the dialog. The Cancel button only dismisses it; the task keeps
			// running and still binds in onPostExecute.
			progressDialog.setCancelable(false);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					getResources().getString(R.string.Cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			progressDialog.show();
		}

		@Override
		protected ServiceResponse doInBackground(Void... params) {
			ServiceResponse cloudCallObject = null;
			try {
				// The static ClientId and GroupId are read on the worker thread when
				// doInBackground runs, not when the task was created.
				cloudCallObject = new ServiceCaller().GetLandMarks(ClientId, GroupId,
						1, ApplicationStatistics.MapGeoCoding, LOG);

			} catch (Exception exp) {
				cloudCallObject = new ServiceResponse(-4, exp.getMessage(),
						new ServiceCaller()
								.getExceptionStackTrackString(exp));

				LOG.error("Service Call Response (Activity Side)" + " : "
						+ " ResponseCode : "
						+ cloudCallObject.getResponseCode()
						+ ", \n ResponseContent : "
						+ cloudCallObject.getContent()
						+ ", \n ResponseExpection : "
						+ cloudCallObject.getException());
			}
			return cloudCallObject;
		}

		@Override
		public void onPostExecute(ServiceResponse cloudCallObject) {
			// The response is bound on the main thread before the dialog closes.
			bindingListUser(cloudCallObject);
			progressDialog.dismiss();
		}
	}

	// Async form of legacyLoadObjectListWhenAdminOrPowerUser, with the same choice of
	// Act_TAVL_Power or Act_TAVL_Admin selections and the same -4 fallback.
	public class asyncObjectListWhenAdminOrPowerUser extends
			AsyncTask<Void, Void, ServiceResponse> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Act_TAVL_ObjectList.this);
			progressDialog.setTitle(getResources().getString(
					R.string.app_name));
			progressDialog.setMessage(getResources().getString(
					R.string.TAVL_Object_List_Msg_Pmt_Object_List_Loading));
			progressDialog.setCancelable(false);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					getResources().getString(R.string.Cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			progressDialog.show();
		}

		@Override
		protected ServiceResponse doInBackground(Void... params) {
			ServiceResponse cloudCallObject = null;
			try {
				// clientName and groupName are written here on the worker thread and shown by the
				// binder in onPostExecute.
				if ("power".equals(Act_TAVL_Login.filterAdminUser)) {
					clientName = Act_TAVL_Power.clientName;
					groupName = Act_TAVL_Power.GroupName[Act_TAVL_Power.positionGroup];
					cloudCallObject = new ServiceCaller()
							.GetLandMarks(
									Integer.parseInt(Act_TAVL_Power.clientId),
									Integer.parseInt(Act_TAVL_Power.GroupId[Act_TAVL_Power.positionGroup]),
									1,
									ApplicationStatistics.MapGeoCoding, LOG);
				} else if ("admin".equals(Act_TAVL_Login.filterAdminUser)) {
					clientName = Act_TAVL_Admin.clientName[Act_TAVL_Admin.positionClient];
					groupName = Act_TAVL_Admin.GroupName[Act_TAVL_Admin.positionGroup];
					cloudCallObject = new ServiceCaller()
							.GetLandMarks(
									Integer.parseInt(Act_TAVL_Admin.clientId[Act_TAVL_Admin.positionClient]),
									Integer.parseInt(Act_TAVL_Admin.GroupId[Act_TAVL_Admin.positionGroup]),
									1,
									ApplicationStatistics.MapGeoCoding, LOG);
				}

			} catch (Exception exp) {
				cloudCallObject = new ServiceResponse(-4, exp.getMessage(),
						new ServiceCaller()
								.getExceptionStackTrackString(exp));

				LOG.error("Service Call Response (Activity Side)" + " : "
						+ " ResponseCode : "
						+ cloudCallObject.getResponseCode()
						+ ", \n ResponseContent : "
						+ cloudCallObject.getContent()
						+ ", \n ResponseExpection : "
						+ cloudCallObject.getException());

			}
			return cloudCallObject;
		}

		@Override
		public void onPostExecute(ServiceResponse cloudCallObject) {

			bindingListAsyncObjectListWhenAdminOrPowerUser(cloudCallObject);

			progressDialog.dismiss();
		}
	}

	// Async form of legacyLoadObjectListWhenSearch.
	public class asyncObjectListWhenSearch extends
			AsyncTask<Void, Void, ServiceResponse> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Act_TAVL_ObjectList.this);
			progressDialog.setTitle(getResources().getString(
					R.string.app_name));
			progressDialog.setMessage(getResources().getString(
					R.string.TAVL_Object_List_Msg_Pmt_Object_List_Loading));
			progressDialog.setCancelable(false);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					getResources().getString(R.string.Cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			progressDialog.show();
		}

		@Override
		protected ServiceResponse doInBackground(Void... params) {
			ServiceResponse cloudCallObject = null;
			try {
				cloudCallObject = new ServiceCaller().GetSearchUnits(
						Act_TAVL_Search.TavlSerachObjectList, "",
						ApplicationStatistics.MapGeoCoding, LOG);

			} catch (Exception exp) {
				cloudCallObject = new ServiceResponse(-4, exp.getMessage(),
						new ServiceCaller()
								.getExceptionStackTrackString(exp));

				LOG.error("Service Call Response (Activity Side)" + " : "
						+ " ResponseCode : "
						+ cloudCallObject.getResponseCode()
						+ ", \n ResponseContent : "
						+ cloudCallObject.getContent()
						+ ", \n ResponseExpection : "
						+ cloudCallObject.getException());

			}
			return cloudCallObject;
		}

		@Override
		public void onPostExecute(ServiceResponse cloudCallObject) {
			bindingListAsyncSearch(cloudCallObject);
			progressDialog.dismiss();
		}
	}

	// Async form of legacyLoadObjectListWhenUser. Its binder may in turn start asyncObjectList
	// through the group spinner.
	public class asyncObjectListWhenUser extends
			AsyncTask<Void, Void, ServiceResponse> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Act_TAVL_ObjectList.this);
			progressDialog.setTitle(getResources().getString(
					R.string.app_name));
			progressDialog.setMessage(getResources().getString(
					R.string.TAVL_Object_List_Msg_Pmt_Object_List_Loading));
			progressDialog.setCancelable(false);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					getResources().getString(R.string.Cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			progressDialog.show();
		}

		@Override
		protected ServiceResponse doInBackground(Void... params) {
			ServiceResponse cloudCallObject = null;
			try {
				cloudCallObject = new ServiceCaller().GetLandMarks(
						ApplicationStatistics.MapGeoCoding, LOG);

			} catch (Exception exp) {
				cloudCallObject = new ServiceResponse(-4, exp.getMessage(),
						new ServiceCaller()
								.getExceptionStackTrackString(exp));

				LOG.error("Service Call Response (Activity Side)" + " : "
						+ " ResponseCode : "
						+ cloudCallObject.getResponseCode()
						+ ", \n ResponseContent : "
						+ cloudCallObject.getContent()
						+ ", \n ResponseExpection : "
						+ cloudCallObject.getException());
			}
			return cloudCallObject;
		}

		@Override
		public void onPostExecute(ServiceResponse cloudCallObject) {
			bindingListAsyncWhenUser(cloudCallObject);
			progressDialog.dismiss();
		}
	}

	// Opens the map screen for all listed objects, after checking that at least one of them has a
	// usable position.
	private void callActivityDrawAllObjectsOnMap() {
		LOG.info("clcik to draw All Objects on Maps ....");

		// The shared map list is replaced only when this screen holds rows. With an empty
		// objectRows, whatever another load last stored in _ObjectListMap is what gets checked and
		// drawn.
		if (this.objectRows != null && this.objectRows.size() > 0) {
			ApplicationStatistics._ObjectListMap = this.objectRows;
		}

		boolean proper = false;
		if (ApplicationStatistics._ObjectListMap.size() > 0) {
			// At least one object needs a real position to be drawn
			for (int i = 0; i < ApplicationStatistics._ObjectListMap.size(); i++) {
				// Positions are compared as text: a row counts only when neither value is the
				// string "0.0". For example, the rows (0.0, 0.0) and (0.0, 25.2) both fail, so
				// with only those the no-proper-lat-long message shows; adding a row (54.6, 25.2)
				// would open the map.
				if (!ApplicationStatistics._ObjectListMap.get(i).get(KEY_Latitude).equals("0.0")
						&& !ApplicationStatistics._ObjectListMap.get(i).get(KEY_Longitude)
								.equals("0.0")) {
					proper = true;
					break;
				}
			}

			if (proper) {
				Intent intent = new Intent();
				// The intent carries no extras, so the action string and the rows reach
				// Act_TAVL_Map only through ApplicationStatistics.
				ApplicationStatistics.MapsScreenAction = "TAVLAllObjectOnMap";
				intent.setClass(Act_TAVL_ObjectList.this, Act_TAVL_Map.class);
				startActivityForResult(intent, 0);
			} else {
				new MenuController(getApplicationContext())
						.Show_Toast_message(
								ActivityName,
								getResources()
										.getString(
												R.string.TAVL_Object_List_Msg_Pmt_No_Proper_Lat_long),
								LOG);
			}

		} else {
			new MenuController(getApplicationContext())
					.Show_Toast_message(
							ActivityName,
							getResources()
									.getString(
											R.string.TAVL_Object_List_Msg_Pmt_No_Record_Found),
							LOG);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// The menu resource must define both ids; findItem returns null for a missing id, and
		// setVisible would then throw.
		MenuItem homeitem = menu.findItem(R.id.action_home);
		MenuItem allobjetonmapitem = menu.findItem(R.id.action_draw_all_on_map);
		homeitem.setVisible(false);
		allobjetonmapitem.setVisible(true);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true, and unknown ids are passed to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName,
					getResources().getString(R.string.teltonika_website_url));
			break;
		case R.id.action_refresh:
			// finish() comes before Menu_Refresh, so this screen is already closing when the
			// refresh is requested.
			finish();
			new MenuController(getApplicationContext()).Menu_Refresh(ActivityName);
			break;
		case R.id.action_draw_all_on_map:
			callActivityDrawAllObjectsOnMap();
			break;
		// This item is hidden in onCreateOptionsMenu and does nothing if selected.
		case R.id.action_home:
			break;
		case R.id.action_setting:
			new MenuController(getApplicationContext()).Menu_Settings(ActivityName);
			break;
		case R.id.action_about:
			new MenuController(getApplicationContext()).Menu_About(ActivityName);
			break;
		case R.id.action_visit_site:
			new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName,
					getResources().getString(R.string.teltonika_website_url));
			break;
		case R.id.action_search:
			new MenuController(getApplicationContext()).Menu_Search(ActivityName);
			break;
		case R.id.action_logout:
			new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	// Asks before logging out. Yes logs out through MenuController and closes this screen; No only
	// closes the dialog.
	private void LogoutAlert() {
		AlertDialog confirmation = new AlertDialog.Builder(this).create();

		confirmation.setTitle(getResources().getString(R.string.app_name));
		confirmation.setMessage(getResources().getString(
				R.string.TAVL_Login_Msg_Pmt_Logout_Prompt));
		confirmation.setIcon(R.drawable.ic_dialog_warning);

		confirmation.setButton(DialogInterface.BUTTON_NEUTRAL,
				getResources().getString(R.string.Yes),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						new MenuController(getApplicationContext()).Menu_Logout(ActivityName);

						finish();
					}
				});
		confirmation.setButton(DialogInterface.BUTTON_NEGATIVE,
				getResources().getString(R.string.No),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		confirmation.show();
	}

	private void CheckForNewVersions() {
		// Admins and power users never get the prompt, and equal version strings skip it.
		// Otherwise it shows only when the current version id is below the latest one.
		// filterAdminUser is non-null here because Initialization runs only after checklogin has
		// accepted the session.
		if (Act_TAVL_Login.filterAdminUser.equals("admin")
				|| Act_TAVL_Login.filterAdminUser
						.equals("power")) {

		} else if (ApplicationStatistics.ApplicationCurrentVersion
				.equals(ApplicationStatistics.ApplicationLatestVersion)) {

		} else if (ApplicationStatistics.ApplicationCurrentVersionId < ApplicationStatistics.ApplicationLatestVersionId) {
			LatestVersionAlert();
		}
	}

	private void LatestVersionAlert() {
		AlertDialog confirmation = new AlertDialog.Builder(this).create();

		confirmation.setTitle(getResources().getString(R.string.app_name));
		// The message's _1_ placeholder becomes the latest version and _2_ the current one.
		confirmation.setMessage(getResources()
				.getString(R.string.Latest_Version_Prompt_MSG)
				.replace("_1_",
						ApplicationStatistics.ApplicationLatestVersion)
				.replace("_2_",
						ApplicationStatistics.ApplicationCurrentVersion));
		confirmation.setIcon(R.drawable.ic_dialog_succeess);

		confirmation.setButton(DialogInterface.BUTTON_NEUTRAL, getResources()
				.getString(R.string.TAVL_SCREEN_Change_Log),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Opening the change log also finishes this screen.
						new MenuController(getApplicationContext()).Menu_ChangeLog(ActivityName);
						finish();
					}
				});
		confirmation.setButton(DialogInterface.BUTTON_NEGATIVE,
				getResources().getString(R.string.No),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		confirmation.show();
	}

	@Override
	protected void onDestroy() {
		// A group load still running belongs to this window: cancelled, it binds no dead view,
		// and its dialog closes with the window.
		if (groupLoad != null) {
			groupLoad.cancel(true);
			groupLoad.progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Admins go back to Act_TAVL_Admin and power users to Act_TAVL_Power, each started as a
		// new activity before this one finishes. Any other role gets the logout prompt, and the
		// default back handling is not called.
		if (Act_TAVL_Login.filterAdminUser.equals("admin")
				|| Act_TAVL_Login.filterAdminUser
						.equals("power")) {
			if (Act_TAVL_Login.filterAdminUser
					.equals("admin")) {
				Intent intent = new Intent();
				intent.setClass(Act_TAVL_ObjectList.this, Act_TAVL_Admin.class);
				startActivityForResult(intent, 0);
				finish();
			} else if (Act_TAVL_Login.filterAdminUser
					.equals("power")) {
				Intent intent = new Intent();
				intent.setClass(Act_TAVL_ObjectList.this, Act_TAVL_Power.class);
				startActivityForResult(intent, 0);
				finish();
			}
		} else {
			LogoutAlert();
		}
	}

	// Binds one group's response for a plain user. It starts from a fresh objectRows, and an empty
	// or failed response installs an empty adapter, so each spinner selection shows only its own
	// group's objects.
	private void bindingListUser(ServiceResponse cloudCallObject) {
		JSONObject jsonobject;
		JSONArray jsonarray;
		try {
			spinnerGroup = (Spinner) findViewById(R.id.GroupSpinner);
			objectRows = new ArrayList<HashMap<String, String>>();
			if (cloudCallObject.getResponseCode() == 200) {
				cloudCallObject.setContent(new ServiceCaller()
						.AddParentTagToJson(cloudCallObject
								.getContent(), "GetLandMarks"));
				jsonobject = new JSONObject(cloudCallObject.getContent());
				String client = "-";
				String group = "-";

				jsonarray = jsonobject.getJSONArray("landMarks");

				clientName = Act_TAVL_Login.myUserName;
				groupName = "All";
				ObjectCounts = String.valueOf(jsonarray.length());
				tvcount.setText(ObjectCounts);

				tvclient.setText("-");
				tvgroup.setText("-");

				messageIdArray = new String[jsonarray.length()];
				ObjectNameArray = new String[jsonarray.length()];
				ObjectIdArray = new String[jsonarray.length()];
				LatitudeArray = new String[jsonarray.length()];
				LongitudeArray = new String[jsonarray.length()];
				SpeedArray = new String[jsonarray.length()];
				LandMarkArray = new String[jsonarray.length()];
				TimeStamp = new String[jsonarray.length()];

				// Client and group are summed up with the same rule as bindingListAsyncWhenUser,
				// and the labels change only when rows exist.
				if (jsonarray.length() > 0) {
					ObjectListisLoaded = "YES";
					for (int i = 0; i < jsonarray.length(); i++) {

						HashMap<String, String> map = new HashMap<String, String>();

						ObjectNameArray[i] = jsonarray.getJSONObject(i)
								.getString(k_Full_Name);
						messageIdArray[i] = jsonarray.getJSONObject(i)
								.getString(k_MessageId);
						ObjectIdArray[i] = jsonarray.getJSONObject(i)
								.getString(k_ObjectId);
						LatitudeArray[i] = jsonarray.getJSONObject(i)
								.getString(k_Latitude);
						LongitudeArray[i] = jsonarray.getJSONObject(i)
								.getString(k_Longitude);

						if (client.equals("-")) {
							client = jsonarray.getJSONObject(i)
									.getString(k_ClientName);
						} else if (!client.equals(jsonarray.getJSONObject(i)
								.getString(k_ClientName))) {
							client = "Multiple Clients";
						}

						if (group.equals("-")) {
							group = jsonarray.getJSONObject(i)
									.getString(k_GroupName);
						} else {
							String grouptemp = jsonarray.getJSONObject(i)
									.getString(k_GroupName);
							if (!group.equals(grouptemp)) {
								group = "Multiple Groups";
							} else {
								group = grouptemp;
							}
						}
						
						String speedObj = new Units().ConvertTo(jsonarray.getJSONObject(i)
								.getString(k_Speed),
								ServiceStatistics.ServerUnitSpeed,
								ServiceStatistics.CurrentUnitSpeed,
								ServiceStatistics.CurrentDecimalPlaces,
								"Speed");
						SpeedArray[i] = speedObj;

						LandMarkArray[i] = jsonarray.getJSONObject(i)
								.getString(k_LanMarks);
						
						tempDate = ServiceStatistics.GetConvertedDate(
								jsonarray.getJSONObject(i)
										.getString(k_TimeStamp),
								ServiceStatistics.LandMarkServiceDateFormat);

						tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault());

						tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);
						TimeStamp[i] = tempStdDate;
						
						map.put(KEY_Full_Name, jsonarray.getJSONObject(i)
								.getString(k_Full_Name));
						map.put(KEY_LanMarks, jsonarray.getJSONObject(i)
								.getString(k_LanMarks));
						map.put(KEY_Speed, speedObj);
						map.put(KEY_TimeStamp, tempStdDate);
						map.put(KEY_Latitude,
								jsonarray.getJSONObject(i)
										.getString(k_Latitude));
						map.put(KEY_Longitude,
								jsonarray.getJSONObject(i)
										.getString(k_Longitude));
						map.put(k_ObjectId,
								jsonarray.getJSONObject(i).getString(k_ObjectId));

						objectRows.add(map);

					}
					tvclient.setText(client);
					tvgroup.setText(group);

					ApplicationStatistics.setSelectedClientData(null, client);
					Act_TAVL_Login.userLoginId = "";

					ApplicationStatistics._ObjectListMap = objectRows;
					adapter = new LazyAdapterObjectList(
							Act_TAVL_ObjectList.this, objectRows);
					list.setAdapter(adapter);
				} else {
					ObjectListisLoaded = "NO";
					// The emptied arrays get an empty adapter, so no row of the previous group
					// stays on screen to be tapped.
					adapter = new LazyAdapterObjectList(Act_TAVL_ObjectList.this,
							objectRows);
					list.setAdapter(adapter);
					new MenuController(getApplicationContext())
							.Show_Toast_message(
									ActivityName,
									getResources()
											.getString(
													R.string.TAVL_Object_List_Msg_Pmt_Object_Not_Found));
				}
			} else {
				// A failed response also clears the list. The parallel arrays keep their old
				// contents, but with no rows there is nothing to tap.
				objectRows = new ArrayList<HashMap<String, String>>();
				adapter = new LazyAdapterObjectList(Act_TAVL_ObjectList.this,
						objectRows);
				list.setAdapter(adapter);
				
				new MenuController(getApplicationContext())
						.Show_Toast_message(
								ActivityName,
								getResources()
										.getString(
												R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side)
										+ cloudCallObject.getContent(), LOG);
			}
		} catch (Exception exp) {
			// Parse failures are shown as client-side problems and logged with the user's details.
			new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,
					getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side) + exp.getMessage());
			new MenuController(getApplicationContext()).LogExpection(LOG, exp, "Error during Prasing Information UserName : "
					+ UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode() + ", ClientCode : "
					+ UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());
		}
	}
}
