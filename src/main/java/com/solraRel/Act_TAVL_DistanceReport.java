/*
 * Shows a distance summary for one tracked object after a login check. It fetches distance data
 * for the object id held in Act_TAVL_ObjectList, converts distance and speeds from server units to
 * the current display units, and moves the last stop time from the server time zone to the
 * device's. On API levels below Honeycomb the fetch runs on the UI thread inside onCreate;
 * otherwise an AsyncTask runs it behind a progress dialog and binds the result on the UI thread.
 * Both paths turn a thrown exception into a ServiceResponse with code -4, so the binding method
 * receives a response either way and picks between filled labels and a toast.
 */
package com.solraRel;

import Domains.ServiceResponse;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solraRel.Tavl.Domain.UserInfo;
import com.solraRel.Tavl.Utilities.Units;
import com.solraRel.Tavl.WebAPI.ServiceCaller;
import com.solraRel.Tavl.WebAPI.ServiceStatistics;
import com.solraRel.Tavl.menu.MenuController;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Act_TAVL_DistanceReport extends Activity {
    static final String KEY_Parent_tag = "Table1"; // parent node
    static final String KEY_Number = "Number";
    static final String KEY_Total_Distance = "Total_Distance";
    static final String KEY_Max_Speed = "Max_Speed";
    static final String KEY_Avg_Speed = "Avg_Speed";
    static final String KEY_LastStopTime = "Last_Stop_Time";
    static final String KEY_Ignition = "Ignition";

    static final String k_Number = "number";
    static final String k_Total_Distance = "total_Distance";
    static final String k_Max_Speed = "max_Speed";
    static final String k_Avg_Speed = "avg_Speed";
    static final String k_LastStopTime = "last_Stop_Time";
    static final String k_Ignition = "ignition";

    public static String PassMessageId = "";

    public static String returnData = "";
    ListView list;
    TextView tvObjectName, tvUnitDetails, tvUserName;
    public TextView tvObject;
    public TextView tvLandmark;
    public TextView tvSpeed;
    public TextView tvTime;
    public TextView tvDistance;
    public TextView tvMaxSpeed;
    public TextView tvAvgSpeed;
    public TextView tvLastStopTime;
    public TextView tvIgnition;

    /**
     * These hold the converted values of the entry being bound; each pass of the binding loop
     * overwrites them, so the labels show the last entry.
     */
    String Distance = "";
    String MaxSpeed = "";
    String AvgSpeed = "";
    /**
     * Intermediate values for the last stop time: the parsed server date, then its device-zone
     * standard-format string.
     */
    public Date tempDate;
    public static String tempStdDate = "";
    String LastStopTime = "";
    String Ignition = "";
    /**
     * Starts empty and is set to "YES" for each entry processed; the binding step reads it to
     * choose between data labels and No_Data labels.
     */
    public String noDataFilter = "";

    private String ActivityName = "TAVLDistanceReport";
    private final Logger LOG = LoggerFactory.getLogger(" DISTANCE_REPORT_SCREEN ");
    TextView tvdistance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The layout is set before the login check, which loads menu items against this
            // activity.
            setContentView(R.layout.layout_tavl_distance_report);
            checklogin();
            // checklogin calls finish() for an unauthorized user, so this stops before
            // Initialization and no service call is made.
            if (isFinishing()) return;
            LOG.info("Authorization Verified..");
            Initialization();
            LOG.info("Initialized..");
        } catch (Exception ex) {
            MenuController menuController = new MenuController(getApplicationContext());
            menuController.LogExpection(LOG, ex, "UserName : " + UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode() + ", ClientCode : " + UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());
        }
    }

    //CHECK USER CREDENTIALS
    private void checklogin() {
        MenuController menuController = new MenuController(getApplicationContext());
        // Menu items are loaded before the authorization test, so they are set up even when the
        // user is about to be logged out.
        menuController.load_menuItems(ActivityName, this);
        //AUTHORIZATION
        if (Act_TAVL_Login.loginstatus != 1
                || Act_TAVL_Login.filterAdminUser == null
                || Act_TAVL_Login.filterAdminUser.isEmpty()) {
            // Access needs loginstatus equal to 1 and a non-empty filterAdminUser; failing any of
            // these logs out through MenuController and closes this screen.
            new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
            finish();
        }
    }

    private void Initialization() {
        // The labels must be looked up before loading starts, because the binding step writes into
        // them and would fail on null views.
        tvObject = (TextView) findViewById(R.id.tvObjectShow);
        tvLandmark = (TextView) findViewById(R.id.tvCurrentLocationShow);
        tvSpeed = (TextView) findViewById(R.id.tvSpeedShow);
        tvTime = (TextView) findViewById(R.id.tvTimeShow);
        tvDistance = (TextView) findViewById(R.id.tvDistanceShow);
        tvMaxSpeed = (TextView) findViewById(R.id.tvMaxSpeedShow);
        tvAvgSpeed = (TextView) findViewById(R.id.tvAvgSpeedShow);
        tvLastStopTime = (TextView) findViewById(R.id.tvLastStopTimeShow);
        tvIgnition = (TextView) findViewById(R.id.tvIgnitionShow);

        // The two conditions are exact complements, so exactly one loading path runs: synchronous
        // below Honeycomb, the AsyncTask from Honeycomb on.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            legacyLoadDistanceInformation();
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            new ayncLoadDistanceInformation().execute();
        }


    }

    /**
     * Must run on the UI thread, since it sets label text and shows toasts; both loading paths
     * call it from there.
     */
    private void bindingListAyncLoadDistanceInformation(ServiceResponse result) {
        try {

            // Only code 200 counts as success; any other code, including -4 from a caught
            // exception, shows the server-side problem message with the response content appended.
            if (result.getResponseCode() == 200) {
                ServiceCaller service = new ServiceCaller();                    // Initialize Service Caller Object
                String jsonString = result.getContent();
                // The raw content is wrapped under the "GetDistanceData" tag before parsing, and
                // the entry array is then read from the key ServiceStatistics.JsonPreantTag.
                jsonString = service.AddParentTagToJson(jsonString, "GetDistanceData");          // Add Parent Tag
                JSONObject json = new JSONObject(jsonString);                                        // Convert String To JsonObject
                JSONArray jArray = json.getJSONArray(ServiceStatistics.JsonPreantTag);           // Get Parent Node As JsonArray Form


                // An empty array leaves the labels untouched and only shows the
                // No_Distance_Information toast.
                if (jArray.length() > 0) {
                    // looping through all entries
                    for (int i = 0; i < jArray.length(); i++) {
                        // getString throws JSONException when a key is missing, which ends the
                        // loop and lands in the client-side catch below.
                        System.out.println("Distance:" + jArray.getJSONObject(i).getString("total_Distance")
                                + "MaxSpeed:" + jArray.getJSONObject(i).getString("max_Speed") + "AvgSpeed:" + jArray.getJSONObject(i).getString("avg_Speed"));

                        // Units.ConvertTo is given the server unit, the user's current unit, the
                        // decimal places and a kind of "Distance" or "Speed", and its string
                        // result is shown as is.
                        Distance = new Units().ConvertTo((jArray.getJSONObject(i).getString("total_Distance")), ServiceStatistics.ServerUnitDistacne, ServiceStatistics.CurrentUnitDistance, ServiceStatistics.CurrentDecimalPlaces, "Distance");

                        MaxSpeed = new Units().ConvertTo((jArray.getJSONObject(i).getString("max_Speed")), ServiceStatistics.ServerUnitSpeed, ServiceStatistics.CurrentUnitSpeed, ServiceStatistics.CurrentDecimalPlaces, "Speed");


                        AvgSpeed = new Units().ConvertTo((jArray.getJSONObject(i).getString("avg_Speed")), ServiceStatistics.ServerUnitSpeed, ServiceStatistics.CurrentUnitSpeed, ServiceStatistics.CurrentDecimalPlaces, "Speed");


                        // An empty stop time shows the None string instead of being parsed as a
                        // date.
                        if (jArray.getJSONObject(i).getString("last_Stop_Time").equals(""))
                            LastStopTime = getResources().getString(R.string.None);
                        else {
                            // Convert the server time to the device time zone
                            tempDate = ServiceStatistics.GetConvertedDate(jArray.getJSONObject(i).getString("last_Stop_Time"), ServiceStatistics.LandMarkServiceDateFormat);
                            // The parsed date is shifted from the zone named by
                            // ServiceStatistics.ServerTimeZoneId to the device's default zone
                            // before formatting.
                            tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault());
                            tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);
                            LastStopTime = tempStdDate;
                        }
                        Ignition = jArray.getJSONObject(i).getString("ignition");
                        noDataFilter = "YES";
                    }
                    if (noDataFilter != "") {
                        // Object name, landmark, speed and time come from static fields of
                        // Act_TAVL_ObjectList, not from this response.
                        tvObject.setText(Act_TAVL_ObjectList.ObjectName);
                        tvLandmark.setText(Act_TAVL_ObjectList.LandMark);
                        tvSpeed.setText(Act_TAVL_ObjectList.Speed);
                        tvTime.setText(Act_TAVL_ObjectList.timeStamp);
                        tvDistance.setText(Distance);
                        tvMaxSpeed.setText(MaxSpeed);
                        tvAvgSpeed.setText(AvgSpeed);
                        tvLastStopTime.setText(LastStopTime);
                        tvIgnition.setText(Ignition);
                    } else {
                        tvObject.setText(Act_TAVL_ObjectList.ObjectName);
                        tvLandmark.setText(Act_TAVL_ObjectList.LandMark);
                        tvSpeed.setText(Act_TAVL_ObjectList.Speed);
                        tvTime.setText(Act_TAVL_ObjectList.timeStamp);
                        tvDistance.setText(getResources().getString(R.string.No_Data));
                        tvMaxSpeed.setText(getResources().getString(R.string.No_Data));
                        tvAvgSpeed.setText(getResources().getString(R.string.No_Data));
                        tvLastStopTime.setText(getResources().getString(R.string.No_Data));
                        tvIgnition.setText(getResources().getString(R.string.No_Data));
                        Toast.makeText(Act_TAVL_DistanceReport.this, getResources().getString(R.string.There_No_Data), Toast.LENGTH_LONG).show();
                    }
                } else {
                    MenuController controller = new MenuController(getApplicationContext());
                    controller.Show_Toast_message(ActivityName, getResources().getString(R.string.No_Distance_Information));
                }
            } else {
                MenuController menuController = new MenuController(getApplicationContext());
                menuController.Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side) + result.getContent(), LOG);
            }


        } catch (Exception ex) {
            MenuController menuController = new MenuController(getApplicationContext());
            menuController.Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side) + ex.getMessage());
            new MenuController(getApplicationContext()).LogExpection(LOG, ex, "Error during Prasing Information UserName : " + UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode() + ", ClientCode : " + UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());
        }
    }


    /**
     * Runs the service call on the calling thread, which here is the UI thread from onCreate.
     */
    private void legacyLoadDistanceInformation() {
        ServiceCaller service = new ServiceCaller();
        ServiceResponse result;

        try {
            // ObjectId is parsed to an int inside the try, so a non-numeric id becomes a -4
            // response rather than an uncaught exception.
            result = service.GetDistanceData(Integer.parseInt(Act_TAVL_ObjectList.ObjectId), LOG);
        } catch (Exception exp) {
            // The -4 response carries the exception message as content and the stack trace string
            // as its exception text.
            result = new ServiceResponse(-4, exp.getMessage(), new ServiceCaller().getExceptionStackTrackString(exp));
            String msg = "Service Call Response (Activity Side) : " + " ResponseCode : " + result.getResponseCode() + ", \n ResponseContent : " + result.getContent() + ", \n ResponseExpection : " + result.getException();
            LOG.error(msg);
        }
        // Binding runs whether the call succeeded or failed, since result is set on both paths.
        bindingListAyncLoadDistanceInformation(result);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu action delegates navigation to a new MenuController and then finishes this
        // screen; unknown items fall through to the default handling.
        switch (item.getItemId()) {
            case R.id.action_search:
                MenuController menuController = new MenuController(getApplicationContext());
                menuController.Menu_Search(ActivityName);
                this.finish();
                return true;
            case R.id.action_refresh:
                menuController = new MenuController(getApplicationContext());
                menuController.Menu_Refresh(ActivityName);
                this.finish();
                return true;
            case R.id.action_home:
                menuController = new MenuController(getApplicationContext());
                // Home receives the current login status and admin filter so the controller can
                // choose where to go.
                menuController.Menu_Home(ActivityName, Act_TAVL_Login.loginstatus, Act_TAVL_Login.filterAdminUser);
                this.finish();
                return true;
            case R.id.action_setting:
                menuController = new MenuController(getApplicationContext());
                menuController.Menu_Settings(ActivityName);
                this.finish();
                return true;
            case R.id.action_about:
                menuController = new MenuController(getApplicationContext());
                menuController.Menu_About(ActivityName);
                this.finish();
                return true;
            case R.id.action_logout:
                menuController = new MenuController(getApplicationContext());
                menuController.Menu_Logout(ActivityName);
                this.finish();
                return true;
            // The visit-site item and the action bar home button both open the website URL string.
            case R.id.action_visit_site:
                menuController = new MenuController(getApplicationContext());
                menuController.Menu_Home_Icon(ActivityName, getResources().getString(R.string.teltonika_website_url));
                this.finish();
                return true;
            case android.R.id.home:
                menuController = new MenuController(getApplicationContext());
                menuController.Menu_Home_Icon(ActivityName, getResources().getString(R.string.teltonika_website_url));
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * An inner, non-static class, so it reads the activity's logger and calls its binding method
     * directly.
     */
    public class ayncLoadDistanceInformation extends AsyncTask<Void, Void, ServiceResponse> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The dialog uses the activity as its context and cannot be cancelled by the user, so
            // the screen stays blocked until the result is bound.
            progressDialog = new ProgressDialog(Act_TAVL_DistanceReport.this);
            progressDialog.setTitle(Act_TAVL_DistanceReport.this.getResources().getString(R.string.app_name));
            progressDialog.setMessage(Act_TAVL_DistanceReport.this.getResources().getString(R.string.Distance_Report_Loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected ServiceResponse doInBackground(Void... params) {
            ServiceCaller service = new ServiceCaller();       // Service Object


            ServiceResponse result;
            try {
                result = service.GetDistanceData(Integer.parseInt(Act_TAVL_ObjectList.ObjectId), LOG);
            } catch (Exception exp) {
                // Same failure mapping as the legacy path: code -4 with the message and stack
                // trace, logged before returning.
                result = new ServiceResponse(-4, exp.getMessage(), new ServiceCaller().getExceptionStackTrackString(exp));
                String msg = "Service Call Response (Activity Side) : " + " ResponseCode : " + result.getResponseCode() + ", \n ResponseContent : " + result.getContent() + ", \n ResponseExpection : " + result.getException();
                LOG.error(msg);
            }
            return result;
        }

        @Override
        public void onPostExecute(ServiceResponse result) {

            // The result is bound before the dialog is dismissed, so the labels are filled when the
            // dialog goes away.
            bindingListAyncLoadDistanceInformation(result);
            progressDialog.dismiss();
        }
    }
}
