/*
 * Lists the name and status or value of each parameter attached to the message selected on the
 * object list. onCreate checks the login state, stops if that finished the activity, and then
 * calls Initialization. Initialization fetches the parameters by message id, synchronously before
 * Honeycomb and otherwise through asyncLoadGetEventParameter. Both paths feed
 * bindingListAsyncLoadGetEventParameter, which turns the JSON array into row maps for
 * LazyAdapterIOElements. Tapping a row does nothing.
 */
package com.solraRel;

import Domains.ServiceResponse;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.solraRel.Tavl.WebAPI.ServiceCaller;
import com.solraRel.Tavl.WebAPI.ServiceStatistics;
import com.solraRel.Tavl.menu.MenuController;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Act_TAVL_IOElements extends Activity {

	/**
	 * Both fields are static, so their values are shared by every instance of this screen.
	 */
	public static String PassMessageId = "";
	public static String returnData = "";

	public TextView tvObjectName;

	public ListView list;
	public LazyAdapterIOElements adapter;
	public ArrayList<HashMap<String, String>> ioElementRows = new ArrayList<HashMap<String, String>>();
	public ArrayList<HashMap<String, String>> songsList1 = new ArrayList<HashMap<String, String>>();
	public String noDataFilter = "";

	/**
	 * KEY_ values are the keys of each row map given to LazyAdapterIOElements; the k_ values below
	 * are the JSON field names of each parameter object.
	 */
	public static final String KEY_Parent_tag = "Table1";
	public static final String KEY_Parameter = "Parameter";
	public static final String KEY_Status = "Status";

	public static final String k_Parameter = "name";
	public static final String k_Status = "statusOrValue";
	private String ActivityName = "TAVLCustomizedListViewParameter";
	private final Logger LOG = LoggerFactory.getLogger(" EVENT_PARAMETER_SCREEN ");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_tavl_io_elements);
			checklogin();
			// checklogin may have called finish(); returning here skips the parameter request for
			// a logged-out session.
			if (isFinishing()) return;
			LOG.info("Authorization Verified..");
			Initialization();
			LOG.info("Initialized..");
		} catch (Exception ex) {
			// Setup exceptions are only logged with the user details, and the screen stays open.
			new MenuController(getApplicationContext()).LogExpection(LOG, ex, "UserName : "
					+ UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode() + ", ClientCode : "
					+ UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());
		}
	}

	/**
	 * Loads the menu items first, then logs out and finishes unless loginstatus is 1 and
	 * filterAdminUser is non-empty.
	 */
	private void checklogin() {
		new MenuController(getApplicationContext()).load_menuItems(ActivityName, Act_TAVL_IOElements.this);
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
		// The selected message id is copied here, and the same Act_TAVL_ObjectList.MessageId is
		// parsed again for the request.
		PassMessageId = Act_TAVL_ObjectList.MessageId;
		list = (ListView) findViewById(R.id.list);
		String appVersion = Build.VERSION.RELEASE;
		char[] AppVersionarr = null;
		Double version = 0.0;
		AppVersionarr = appVersion.toCharArray();
		version = Double.valueOf(AppVersionarr[0]);
		// Both branches send the same request, keyed by message id only; they differ only in the
		// thread it runs on.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			legacyLoadGetEventParameter();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// need to call async method
			new asyncLoadGetEventParameter().execute();
		}

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Rows are display-only; a tap has no effect.
			public void onItemClick(AdapterView<?> items, View view, int position, long long1) {

			}
		});

	}

	/**
	 * Turns a service response into parameter rows. A 200 response with an empty array shows a
	 * no-parameter message; any other code, including -4 from the fetch catch blocks, shows the
	 * server-side error message with the response content.
	 */
	private void bindingListAsyncLoadGetEventParameter(ServiceResponse sResponse) {
		try {
			if (sResponse.getResponseCode() == 200) {
				// The content is wrapped through AddParentTagToJson with the name "GetParameter",
				// and the array is then read under ServiceStatistics.JsonPreantTag.
				sResponse.setContent(new ServiceCaller().AddParentTagToJson(sResponse.getContent(),
						"GetParameter"));
				JSONObject json = new JSONObject(sResponse.getContent());
				JSONArray ioElements = json.getJSONArray(ServiceStatistics.JsonPreantTag);
				if (ioElements.length() > 0) {

					for (int i = 0; i < ioElements.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(KEY_Parameter, ioElements.getJSONObject(i).getString(k_Parameter));
						map.put(KEY_Status, ioElements.getJSONObject(i).getString(k_Status));
						// map.put returns the value already stored under KEY_Status, which is the
						// status written on the line above. For rows with statuses "On" then "12",
						// noDataFilter ends as "12".
						noDataFilter = map.put(KEY_Status, ioElements.getJSONObject(i).getString(
								k_Status));
						ioElementRows.add(map);
					}

					// The adapter is built only after every row has been added.
					adapter = new LazyAdapterIOElements(this, ioElementRows);
					list.setAdapter(adapter);

				} else {
					new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,
							getResources().getString(R.string.No_Parameter_Information));
					// The title view is reused to show the no-parameter text.
					tvObjectName.setText(getResources().getString(R.string.No_Parameter_Information));
				}
			} else {
				new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,
						getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side)
								+ sResponse.getContent(), LOG);
			}
		} catch (JSONException ex) {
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
	 * Fetches on the calling thread. A non-numeric MessageId or a failing call becomes a -4
	 * response, so binding always runs.
	 */
	private void legacyLoadGetEventParameter() {
		ServiceResponse sResponse = null;
		try {
			ServiceCaller serviceCaller = new ServiceCaller();
			sResponse = serviceCaller.GetParameter(Long.parseLong(Act_TAVL_ObjectList.MessageId), LOG);
		} catch (Exception e) {
			sResponse = new ServiceResponse(-4, e.getMessage(),
					new ServiceCaller().getExceptionStackTrackString(e));
			LOG.error("Service Call Response (Activity Side) :  ResponseCode : "
					+ sResponse.getResponseCode() + ", \n ResponseContent : " + sResponse.getContent()
					+ ", \n ResponseExpection : " + sResponse.getException());

		}
		bindingListAsyncLoadGetEventParameter(sResponse);

	}

	/**
	 * Shows a non-cancelable progress dialog, runs the parameter request off the main thread, and
	 * binds the result on the main thread before dismissing the dialog.
	 */
	public class asyncLoadGetEventParameter extends AsyncTask<Void, Void, ServiceResponse> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Act_TAVL_IOElements.this);
			progressDialog.setTitle(getResources().getString(R.string.app_name));
			progressDialog
					.setMessage(getResources().getString(R.string.Parameter_Information_Loading));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected ServiceResponse doInBackground(Void... params) {
			ServiceResponse response = null;
			try {
				ServiceCaller serviceCaller = new ServiceCaller();
				response = serviceCaller
						.GetParameter(Long.parseLong(Act_TAVL_ObjectList.MessageId), LOG);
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
			// Binding comes before dismiss, so the dialog stays visible until the rows or the
			// error message are shown.
			bindingListAsyncLoadGetEventParameter(sResponse);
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
		// Each handled menu id delegates to MenuController and then finishes this screen. The
		// refresh, home, settings, search, about and logout actions all follow this pattern; other
		// ids fall through to the superclass.
		int id = item.getItemId();
		switch (id) {
		case R.id.action_refresh:
			new MenuController(getApplicationContext()).Menu_Refresh(ActivityName);
			Act_TAVL_IOElements.this.finish();
			return true;
		case R.id.action_home:
			new MenuController(getApplicationContext()).Menu_Home(ActivityName, Act_TAVL_Login.loginstatus,
					Act_TAVL_Login.filterAdminUser);
			Act_TAVL_IOElements.this.finish();
			return true;
		case R.id.action_setting:
			new MenuController(getApplicationContext()).Menu_Settings(ActivityName);
			Act_TAVL_IOElements.this.finish();
			return true;
		case R.id.action_visit_site:
			new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName,
					getResources().getString(R.string.teltonika_website_url));
			Act_TAVL_IOElements.this.finish();
			return true;
		case R.id.action_logout:
			new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
			Act_TAVL_IOElements.this.finish();
			return true;
		case R.id.action_search:
			new MenuController(getApplicationContext()).Menu_Search(ActivityName);
			Act_TAVL_IOElements.this.finish();
			return true;
		case R.id.action_about:
			new MenuController(getApplicationContext()).Menu_About(ActivityName);
			Act_TAVL_IOElements.this.finish();
			return true;
		case android.R.id.home:
			new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName,
					getResources().getString(R.string.teltonika_website_url));
			Act_TAVL_IOElements.this.finish();
			return true;

		}
		return super.onOptionsItemSelected(item);
	}
}
