/*
 * Shows a screen where a signed-in user sees a client, picks a group and then moves on to the
 * object list. On creation it checks the static login state held by Act_TAVL_Login, and logs out
 * and closes itself if that check fails. Otherwise it wires the two spinners, fetches clients and
 * groups through ServiceCaller and binds them into adapters. On API 11 and later the fetch runs in
 * an AsyncTask behind a progress dialog; on older releases it runs on the calling thread. Client
 * and group data sit in public static fields, so they outlive this activity instance.
 */
package com.solraRel;

import Domains.ServiceResponse;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.solraRel.Tavl.Domain.UserInfo;
import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
import com.solraRel.Tavl.WebAPI.ServiceCaller;
import com.solraRel.Tavl.menu.MenuController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/***
 * @Desc : Class is responsible to get selection for Client and group, after getting selection system will move on to object listing activity.
 *
 */

public class Act_TAVL_Power extends Activity {
	
	
	
	/***
	 * Global Variable Decleration Start
	 */
	
	// Application Intermediate Keys
	public final static String k_ClientName = "clientName";
	/**
	 * Keys read from each JSON object in the "clients" and "groups" arrays when the response is
	 * parsed.
	 */
	public final static String k_ClientId = "clientId";
	public final static String k_GroupName = "groupName";
	public final static String k_GroupId = "groupId";
	
	int mFlipping = 0;
	
	// JSon Key
	public static final String KEY_Parent_tag = "Users";
	public static final String KEY_ClientId = "ClientId";
	public static final String KEY_Name = "Name";
	public static final String KEY_GroupId = "GroupId";
	public static final String KEY_GroupName = "GroupName";
	
	// Spinner Views
	private Spinner spinnerClient;
	private Spinner spinnerGroup;
	
	/**
	 * Identifies this screen in every MenuController call.
	 */
	private String ActivityName = "TAVLClientGroup";
	
	// Selected Info
	public static String btnclickNameFilter = "";
	/**
	 * Static fields keep their values across activity instances, so a later visit starts with
	 * whatever the previous load left here.
	 */
	static int selectedfilterindex;
	public static String clientName = "";
	public static String clientId = "";
	public static String[] GroupName = null;
	public static String[] GroupId = null;
	public static int positionGroup = 0;
	public static int positionClient = 0;
	
	// Logger
	private final Logger LOG = LoggerFactory.getLogger(" POWER_GROUPS_SELECTION_SCREEN ");

	/***
	 * Global Variable Decleration End
	 */
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is logged with the current user details and swallowed, so the
		// activity stays open with whatever part of the setup completed.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_tavl_power);
			checklogin();
			// checklogin may already have called finish(); returning here skips spinner setup and
			// the network load for a screen that is closing.
			if (isFinishing()) return;
			LOG.info("Authorization Verified..");
			Initialization();
			LOG.info("Initialized..");
			
		} catch (Exception ex) {
			new MenuController(getApplicationContext()).LogExpection(LOG, ex, "UserName : " + UserInfo.get_name()
			        + ", ClientID : " + UserInfo.get_clientCode() + ", ClientCode : " + UserInfo.get_clientCode()
			        + ", Role : " + UserInfo.getRoleId());
		}
	}
	
	/**
	 * Loads the menu for this screen, then requires loginstatus to be 1 and a non-empty
	 * filterAdminUser; if either check fails it logs out and finishes.
	 */
	private void checklogin() {
		new MenuController(getApplicationContext()).load_menuItems(ActivityName, this);
		
		if (Act_TAVL_Login.loginstatus != 1 || Act_TAVL_Login.filterAdminUser == null
		        || Act_TAVL_Login.filterAdminUser.isEmpty()) {
			new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
			finish();
		}
	}
	
	/**
	 * Order matters: the spinners must be looked up before listeners are attached and before the
	 * load binds adapters to them. Resetting ObjectListisLoaded to "NO" marks the object list as
	 * not yet loaded for the selection made here.
	 */
	private void Initialization() {
		Act_TAVL_ObjectList.ObjectListisLoaded = "NO";
		spinnerClient = (Spinner) findViewById(R.id.spinner1);
		spinnerGroup = (Spinner) findViewById(R.id.spinner2);
		this.addListenerOnSpinnerItemSelection();
		execute();
		CheckForNewVersions();
		
	}
	
	/**
	 * Below API 11 the service call runs directly on the calling thread; from API 11 on it goes
	 * through asyncLoadClientsAndGroups.
	 */
	private void execute() {
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// Calling for normal way requesting data
			this.legacyLoadClientsAndGroups();
		}
		else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Calling for Separate Thread processing of data
				new asyncLoadClientsAndGroups().execute();
			}
		}
	}
	
	/**
	 * Public and taking a View, the signature a layout onClick attribute requires. It switches
	 * filterAdminUser to "power" before opening the object list.
	 */
	public void ObjectsLoad_Click(View v) {
		Act_TAVL_Login.filterAdminUser = "power";
		this.LoadingObjects();
		
	}
	
	private void LoadingObjects() {
		LOG.info("Moving to Object List...");
		Intent i = new Intent();
		i.setClass(this, Act_TAVL_ObjectList.class);
		// Request code 0; no result handling is defined in this class.
		startActivityForResult(i, 0);
	}
	
	/**
	 * Runs the client/group service call off the UI thread and binds the result back on it.
	 */
	public class asyncLoadClientsAndGroups extends AsyncTask<Void, Void, ServiceResponse> /*
																					 * <Data Type For doImBackGround,
																					 * Data Type for onProgressUpdate,
																					 * Data Type for onPOstExecute>
																					 */{
		
		/**
		 * Shown non-cancelable in onPreExecute and dismissed in onPostExecute, so the user cannot
		 * interact until the spinners are bound.
		 */
		private ProgressDialog progressDialog; // Creating Object of
												// Progress Dialog
		
		/***
		 * Loading Application Main View/Result Initializations/Desc : onPreExecute : On this on UI thread we show up
		 * progress dialog doImBackGround : Background processing for getting data from server onProgressUpdate :
		 * onPostExecute
		 * 
		 * 
		 */
		
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Act_TAVL_Power.this);
			progressDialog.setTitle(getResources().getString(R.string.app_name));
			progressDialog.setMessage(getResources().getString(R.string.Client_Group_Loading));
			progressDialog.setCancelable(false);
			progressDialog.show();
			
		}
		
		@Override
		protected ServiceResponse doInBackground(Void... params) {
			ServiceResponse result = null;
			try {
				result = new ServiceCaller().GetClientGroupUser_1(0, LOG);
				
			} catch (Exception e) {
				// A thrown call becomes a ServiceResponse with code -4. Since -4 is not 200,
				// binding later shows the server-side problem toast with the exception message
				// appended.
				result = new ServiceResponse(-4, e.getMessage(), new ServiceCaller().getExceptionStackTrackString(e));
				LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + result.getResponseCode()
				        + ", \n ResponseContent : " + result.getContent() + ", \n ResponseExpection : "
				        + result.getException());
			}
			return result;
		}
		
		@Override
		public void onPostExecute(ServiceResponse result) {
			
			// The spinners are bound before the dialog is dismissed, so the dialog covers the whole
			// setup.
			bindingListAsyncClientsAndGroups(result);
			progressDialog.dismiss();
		}
		
	}
	
	/**
	 * Expects a 200 response whose JSON has "clients" and "groups" arrays. Any other code shows a
	 * toast with the response content. A JSONException, such as a missing array or key, shows the
	 * client-side problem toast and is logged.
	 */
	private void bindingListAsyncClientsAndGroups(ServiceResponse result) {
		JSONObject json;
		try {
			if (result.getResponseCode() == 200) {
				json = new JSONObject(result.getContent());
				
				JSONArray ClientDetail = json.getJSONArray("clients");
				// looping through all clients
				
				if (ClientDetail.length() > 0) {
					// Each pass overwrites clientName and clientId and records the pair in
					// ApplicationStatistics. After the loop they hold the last client, and the
					// spinner lists only that one name. With an empty array they keep their
					// previous values, initially "".
					for (int i = 0; i < ClientDetail.length(); i++) {
						
						clientName = ClientDetail.getJSONObject(i).getString(k_ClientName);
						clientId = ClientDetail.getJSONObject(i).getString(k_ClientId);
						ApplicationStatistics.setSelectedClientData(clientId, clientName);
					}
				}
				else {
					new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources()
					        .getString(R.string.No_Client_Info));
				}
				String[] ClientNames = { clientName };
				ArrayAdapter<String> clientAdapter = new ArrayAdapter<String>(this,
				        android.R.layout.simple_spinner_item, ClientNames);
				clientAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerClient.setAdapter(clientAdapter);
				
				JSONArray GroupDetail = json.getJSONArray("groups");
				// Both arrays are one longer than the group list because slot 0 is the "< ALL >"
				// entry with id "000". For example, two groups give arrays of length 3, with the
				// groups at indexes 1 and 2. Spinner position therefore matches the array index.
				GroupName = new String[GroupDetail.length() + 1];
				GroupId = new String[GroupDetail.length() + 1];
				GroupName[0] = "< ALL >"; // seting default item
				GroupId[0] = "000"; // seting default item
				if (GroupDetail.length() > 0) {
					
					for (int i = 0; i < GroupDetail.length(); i++) {
						
						GroupName[i + 1] = GroupDetail.getJSONObject(i).getString(k_GroupName);
						GroupId[i + 1] = GroupDetail.getJSONObject(i).getString(k_GroupId);
						
					}
				}
				else {
					new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources()
					        .getString(R.string.No_Group_Info));
				}
				
				ArrayAdapter<String> dataAdapterGroup = new ArrayAdapter<String>(this,
				        android.R.layout.simple_spinner_item, GroupName);
				dataAdapterGroup.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// GroupName and GroupId are filled in step, so a position in GroupName indexes the
				// matching id in GroupId.
				spinnerGroup.setAdapter(dataAdapterGroup);
			}
			else {
				new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(
				        R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side)
				        + result.getContent(), LOG);
				
			}
		} catch (JSONException e) {
			new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(
			        R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side)
			        + e.getMessage());
			new MenuController(getApplicationContext()).LogExpection(LOG, e, "Error during Prasing Information "
			        + "UserName : " + UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode()
			        + ", ClientCode : " + UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());
		}
		
	}
	
	/**
	 * The client spinner is disabled for "power" users, so they cannot change the client shown.
	 */
	private void addListenerOnSpinnerItemSelection() {
		spinnerClient.setOnItemSelectedListener(new SelectedClientListenerPower());
		spinnerGroup.setOnItemSelectedListener(new SelectedGroupListenerPower());
		
		if ("power".equals(Act_TAVL_Login.filterAdminUser)) {
			spinnerClient.setEnabled(false);
		}
		else {
			spinnerClient.setEnabled(true);
		}
		
	}
	
	/**
	 * Same call and error handling as the AsyncTask path, but without a progress dialog, and the
	 * binding runs right after on the same thread.
	 */
	private void legacyLoadClientsAndGroups() {
		ServiceResponse result = null;
		try {
			result = new ServiceCaller().GetClientGroupUser_1(0, LOG);
			
		} catch (Exception e) {
			result = new ServiceResponse(-4, e.getMessage(), new ServiceCaller().getExceptionStackTrackString(e));
			LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + result.getResponseCode()
			        + ", \n ResponseContent : " + result.getContent() + ", \n ResponseExpection : "
			        + result.getException());
		}
		bindingListAsyncClientsAndGroups(result);
	}
	
	/**
	 * 
	 * Menu Hierarchy Start
	 * 
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Handle item selection
		switch (item.getItemId()) {
			// Each handled item returns true to consume the selection. Home and logout finish this
			// screen after delegating to MenuController.
			case R.id.action_home:
				new MenuController(getApplicationContext()).Menu_Home(ActivityName, Act_TAVL_Login.loginstatus,
				        Act_TAVL_Login.filterAdminUser);
				finish();
				return true;
			
			case R.id.action_logout:
				new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
				finish();
				return true;
			// finish() only marks the activity to close, so Menu_Refresh still runs afterwards.
			case R.id.action_refresh:
				finish();
				new MenuController(getApplicationContext()).Menu_Refresh(ActivityName);
				return true;
			// Settings, about and search keep this activity open.
			case R.id.action_setting:
				new MenuController(getApplicationContext()).Menu_Settings(ActivityName);
				
				return true;
				
			case R.id.action_about:
				new MenuController(getApplicationContext()).Menu_About(ActivityName);
				
				return true;
				
			case R.id.action_search:
				// Code For Search
				new MenuController(getApplicationContext()).Menu_Search(ActivityName);
				return true;
				
			// Both this item and the action bar home icon open the website URL held in the string
			// resources.
			case R.id.action_visit_site:
				// Go To Teltonika Website Info.
				new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName,
				        getResources().getString(R.string.teltonika_website_url));
				return true;
				
			case android.R.id.home:
				// Go To Teltonika Website Info.
				new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName,
				        getResources().getString(R.string.teltonika_website_url));
				return true;
				
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	/*
	 * Menu Hierarchy End
	 */
	
	private void LogoutAlert() {
		// Confirms logout. Yes logs out and closes the screen; No does nothing beyond closing the
		// dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getResources().getString(R.string.app_name));
		alertDialog.setMessage(getResources().getString(R.string.TAVL_Login_Msg_Pmt_Logout_Prompt));
		alertDialog.setIcon(R.drawable.ic_dialog_warning);
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.Yes),
		        new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
				        new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
				        Act_TAVL_Power.this.finish();
			        }
		        });
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.No),
		        new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			        }
		        });
		alertDialog.show();
	}
	
	private void CheckForNewVersions() {
		// Both tests must pass: the version strings differ and the current numeric id is lower.
		// For example, current "1.2"/5 and latest "1.3"/6 raise the alert, while a string
		// difference with equal ids does not.
		if (!ApplicationStatistics.ApplicationCurrentVersion.equals(ApplicationStatistics.ApplicationLatestVersion)
		        && ApplicationStatistics.ApplicationCurrentVersionId < ApplicationStatistics.ApplicationLatestVersionId) {
			LatestVersionAlert();
		}
	}
	
	private void LatestVersionAlert() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getResources().getString(R.string.app_name));
		// The message template's "_1_" placeholder receives the latest version and "_2_" the
		// current one.
		alertDialog.setMessage(getResources().getString(R.string.Latest_Version_Prompt_MSG)
		        .replace("_1_", ApplicationStatistics.ApplicationLatestVersion)
		        .replace("_2_", ApplicationStatistics.ApplicationCurrentVersion));
		alertDialog.setIcon(R.drawable.ic_dialog_succeess);
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
		        getResources().getString(R.string.TAVL_SCREEN_Change_Log),
		        new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
				        // Opening the change log also finishes this screen; choosing No leaves it
				        // as is.
				        new MenuController(getApplicationContext()).Menu_ChangeLog(ActivityName);
				        Act_TAVL_Power.this.finish();
			        }
		        });
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.No),
		        new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			        }
		        });
		alertDialog.show();
	}
	
	@Override
	public void onBackPressed() {
		// Back does not leave directly; it goes through the logout confirmation.
		LogoutAlert();
	}
}
