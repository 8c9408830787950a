/*
 * Runs the login screen: it pre-fills the credential, client-code and server fields from
 * SessionManager storage, restores saved unit and map settings into static holders, and copies
 * string resources into ApplicationStatistics. On the Login button it validates the fields,
 * encodes the password, sets the base URL and UserInfo, then calls GetUserInformation. Below
 * Honeycomb the call runs inline; from Honeycomb on it runs in asyncLoginAuthenication, whose
 * onPostExecute hands off to bindingListAsyncLoginAuthenication. Both paths parse the reply with
 * JsonParserUserInformation, which fills the static roleId, userLoginId and clientId fields that
 * pick the next activity. On success the session is saved and the login screen finishes.
 */
package com.solraRel;

import Domains.ServiceResponse;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solraRel.Tavl.Domain.LoginData;
import com.solraRel.Tavl.Domain.UserInfo;
import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
import com.solraRel.Tavl.Storage.SessionManager;
import com.solraRel.Tavl.Utilities.ConnectionDetector;
import com.solraRel.Tavl.Utilities.Conversion;
import com.solraRel.Tavl.WebAPI.ServiceCaller;
import com.solraRel.Tavl.WebAPI.ServiceStatistics;
import com.solraRel.Tavl.menu.MenuController;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Act_TAVL_Login extends Activity {
    /**
     * Filled from the response body in JsonParserUserInformation; nothing else in this class reads
     * it.
     */
    private LoginData loginData;
    private String Password;
    private String user;
    private String clientCode;
    /**
     * Holds the raw clientId text from the last parsed login reply, and the success handlers
     * branch on it; it starts as an empty string.
     */
    private String checkAdminClinet = "";
    private String ip_address;
    /**
     * Public static, so it outlives this activity instance: Initialization resets it to 0, every
     * successful role branch sets it to 1, and a failed login sets it back to 0.
     */
    public static int loginstatus;
    public static int count;
    /**
     * Set by JsonParserUserInformation to "user", "power" or "admin" from the numeric roleId; any
     * other number leaves the earlier value in place.
     */
    public static String roleId = "";
    public static String userLoginId = "";
    public static int clientId;
    EditText tb_user_name, tb_password, tb_ClientCode, tb_ipAddress;
    public static String myUserName = "";
    private static String myipAddress = "";

    /**
     * Cleared in Initialization and set to "admin", "power" or "user" by whichever success branch
     * launches the next screen.
     */
    public static String filterAdminUser = "";

    private String ActivityName = "TAVLLoginTestActivity";
    private final Logger LOG = LoggerFactory.getLogger(" LOGIN_SCREEN ");

    private SessionManager session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_tavl_login);

            Initialization();

            LOG.info("Initialized..");
        } catch (Exception ex) {
            // Any exception from setup, including a NumberFormatException from
            // loadStringXmlConstants, is logged here along with whatever UserInfo currently holds,
            // and the screen stays open.
            MenuController ObMenuController = new MenuController(getApplicationContext());
            ObMenuController
                    .LogExpection(
                            LOG,
                            ex,
                            "UserName : " + UserInfo.get_name() + ", ClientID : "
                                    + UserInfo.get_clientCode() + ", ClientCode : "
                                    + UserInfo.get_clientCode() + ", Role : " + UserInfo
                                    .getRoleId());
        }
    }

    public void HidingActionBar() {
        getActionBar().hide();
    }

    /**
     * Must run after setContentView, because every findViewById below needs the inflated layout.
     */
    private void Initialization() {
        HidingActionBar();

        tb_user_name = (EditText) this.findViewById(R.id.txtUserName);
        tb_password = (EditText) this.findViewById(R.id.txtPassword);
        tb_ClientCode = (EditText) this.findViewById(R.id.txtClientCode);
        tb_ipAddress = (EditText) this.findViewById(R.id.txtipAddress);

        // These two reads take the layout's initial text; both values are overwritten further down
        // by the stored session values.
        myUserName = tb_user_name.getText().toString();

        myipAddress = tb_ipAddress.getText().toString();

        loginstatus = 0;

        filterAdminUser = "";

        session = new SessionManager(getApplicationContext());

        // Keys read from this map: "user", "password", "clientcode" and "ipAddress".
        HashMap<String, String> user = session.getUserDetails();

        // Setting User-Name Text Field Value Which Stored In Sharedprefrances...
        tb_user_name.setText(user.get("user"));
        // Moves the cursor to the end of the restored text so typing appends to it.
        tb_user_name.setSelection(tb_user_name.getText().length());
        myUserName = user.get("user");

        // Setting Password Text Field Value Which Stored In Sharedprefrances...
        String Password = user.get("password");
        // decode the Stored password ...
        if (Password != null) {
            // The password is saved in the encoded form made by btn_Login, so it is passed through
            // DecodeBase64 here before display; a null saved value skips this step and leaves the
            // field empty.
            Conversion base64encoding = new Conversion();
            Password = base64encoding.DecodeBase64(Password);
        }
        tb_password.setText(Password);
        tb_password.setSelection(tb_password.getText().length());

        // Setting Client No Text Field Value Which Stored In Sharedprefrances...
        tb_ClientCode.setText(user.get("clientcode"));
        tb_ClientCode.setSelection(tb_ClientCode.getText().length());

        // Setting Ip Address Text Field Value Which Stored In Sharedprefrances...
        tb_ipAddress.setText(user.get("ipAddress"));
        tb_ipAddress.setSelection(tb_ipAddress.getText().length());

        // Saving ip Address as global variable...
        myipAddress = user.get("ipAddress"); // fetch IP Address from shared prefrance storage...
        ServiceStatistics.ServerIP = user.get("ipAddress");
        ServiceStatistics.ServAddres = "http://" + ServiceStatistics.ServerIP + "/";


        // Setting user reference units string (MetaData)...
        HashMap<String, String> urf = session.getUnitsInformationDetails();

        // Copies the saved unit and date preferences into ServiceStatistics statics so that later
        // screens can read them without going back to the session.
        ServiceStatistics.DateStandardFormat = urf.get("Date_Format_Standard");
        ServiceStatistics.CurrentUnitFormat = urf.get("Current_Unit_Format");
        ServiceStatistics.CurrentUnitDistance = urf.get("Current_Unit_Distance");
        ServiceStatistics.CurrentUnitSpeed = urf.get("Current_Unit_Speed");

        ApplicationStatistics.MapGeoCoding=urf.get("MapGeoCoding");
        ApplicationStatistics.MapPadding=urf.get("MapPadding");
        ApplicationStatistics.MapLiveTrackRefreshInterval=urf.get("MapLiveTrackRefreshInterval");
        ApplicationStatistics.MapLiveTrackMakerShown=urf.get("MapLiveTrackMakerShown");
        ApplicationStatistics.MapType=urf.get("MapType");
        ApplicationStatistics.MapDetailedTrackHistory=urf.get("MapDetailedTrackHistory");


        System.out.println(
                "TavlLogin :- SDate:" + ServiceStatistics.DateStandardFormat + ","
                        + " UnitF:" + ServiceStatistics.CurrentUnitFormat + ","
                        + " CUD:" + ServiceStatistics.CurrentUnitDistance + ","
                        + " CUS" + ServiceStatistics.CurrentUnitSpeed);

        LOG.info("TavlLogin :- SDate:" + ServiceStatistics.DateStandardFormat + ","
                + " UnitF:" + ServiceStatistics.CurrentUnitFormat + ","
                + " CUD:" + ServiceStatistics.CurrentUnitDistance + ","
                + " CUS" + ServiceStatistics.CurrentUnitSpeed);

        // Called last, so a failure in it does not stop the fields above from being filled.
        loadStringXmlConstants();


    }

    /**
     * Wired to the Login button. The three checks take the first empty field in the order user
     * name, password, server address and show one toast for it. An empty client code is allowed.
     */
    public void btn_Login(View v) {
        // Storing user name and user password in to sharedpref...
        LOG.info("Login Button Clicked");
        user = tb_user_name.getText().toString();
        Password = tb_password.getText().toString();
        clientCode = tb_ClientCode.getText().toString();
        ip_address = tb_ipAddress.getText().toString();


        // validation Empty text fields...
        if (user == null || user.equals("") || user.length() == 0) {
            MenuController ObMenuController = new MenuController(getApplicationContext());
            ObMenuController.Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_User_Name), LOG);

        } else if (Password == null || Password.equals("") || Password.length() == 0) {
            MenuController ObMenuController = new MenuController(getApplicationContext());
            ObMenuController.Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Password), LOG);

        } else if (ip_address == null || ip_address.equals("") || ip_address.length() == 0) {
            MenuController ObMenuController = new MenuController(getApplicationContext());
            ObMenuController.Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Server_Address), LOG);

        } else {

            Conversion base64encoding = new Conversion();
            // From here on Password holds the encoded form, and that form is what goes into
            // UserInfo and into the saved session; Initialization decodes it when the screen opens
            // again.
            ApplicationStatistics.ECODED_SECRET = base64encoding.EncodeBase64(Password);
            Password = ApplicationStatistics.ECODED_SECRET;

            // setting users data...
            UserInfo.set_name(user);
            UserInfo.set_password(Password);
            UserInfo.set_clientCode(clientCode);

            // setting service ip address...
            ServiceStatistics.ServerIP = ip_address;
            // The entered address replaces the base URL from startup before any service call, so
            // the request goes to the server now typed in.
            ServiceStatistics.ServAddres = "http://" + ServiceStatistics.ServerIP + "/";

            myUserName = user;

            Boolean isInternetConnection = false;

            ConnectionDetector ObConnectionDetector = new ConnectionDetector(getApplicationContext());
            isInternetConnection = ObConnectionDetector.isConnectingToInternet();

            if (isInternetConnection) {

                // Below API 11 the request, the parsing and the navigation all run directly in
                // this click handler. The result handling below repeats the logic in
                // bindingListAsyncLoginAuthenication.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

                    ServiceResponse response = null;
                    try {
                        ServiceCaller serviceCaller = new ServiceCaller();
                        response = serviceCaller.GetUserInformation(LOG);

                        // populating change log items...
                        if (ApplicationStatistics.changeLogItems == null || ApplicationStatistics.changeLogItems.size() == 0) {
                            serviceCaller = new ServiceCaller();
                            serviceCaller.getChangeLogList(LOG);
                        }

                    } catch (Exception ex) {
                        // An exception becomes a response with code -4, so the non-200 check below
                        // treats it as a failed login instead of letting it propagate.
                        response = new ServiceResponse(-4, ex.getMessage(), new ServiceCaller().getExceptionStackTrackString(ex));
                        LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + response.getResponseCode() + ", \n ResponseContent : "
                                + response.getContent() + ", \n ResponseExpection : " + response.getException());
                    }
                    String result = null;

                    // Any non-200 code, including -4, produces a message that never equals the
                    // success text, so the code falls through to the failure toast.
                    if (response.getResponseCode() != 200) {
                        result = "Fail to Login Response Code " + response.getResponseCode();
                    } else {
                        result = JsonParserUserInformation(response);
                    }

                    if (result.equalsIgnoreCase("Data Loaded Sucessfully...")) {
                        if (checkAdminClinet == "null") {

                            Toast.makeText(this, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Login_Success), Toast.LENGTH_LONG).show();

                            // On this branch the client code is blanked before the session is
                            // saved, so the stored session holds an empty client code.
                            clientCode = "";
                            session.createLoginSession(user, Password, clientCode, ip_address);
                            // myipAddress is updated only on this inline path; the async path sets
                            // only ServiceStatistics.
                            ServiceStatistics.ServerIP = myipAddress = ip_address;
                            ServiceStatistics.ServAddres = "http://" + ServiceStatistics.ServerIP + "/";

                            filterAdminUser = "admin";
                            loginstatus = 1;
                            calladminclass();
                        } else {
                            // If roleId is neither "power" nor "user", nothing in this block runs:
                            // no toast, no session save and no navigation.
                            if ("power".equals(roleId)) {

                                Toast.makeText(this, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Login_Success), Toast.LENGTH_LONG).show();

                                session.createLoginSession(user, Password, clientCode, ip_address);
                                ServiceStatistics.ServerIP = myipAddress = ip_address;
                                ServiceStatistics.ServAddres = "http://" + ServiceStatistics.ServerIP + "/";

                                filterAdminUser = "power";
                                loginstatus = 1;

                                callpowerclass();
                            } else if ("user".equals(roleId)) {

                                Toast.makeText(this, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Login_Success), Toast.LENGTH_LONG).show();

                                session.createLoginSession(user, Password, clientCode, ip_address);
                                ServiceStatistics.ServerIP = myipAddress = ip_address;
                                ServiceStatistics.ServAddres = "http://" + ServiceStatistics.ServerIP + "/";

                                filterAdminUser = "user";
                                loginstatus = 1;

                                calluserclass();
                            }
                        }
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Login_Fail), Toast.LENGTH_LONG).show();
                        loginstatus = 0;
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                    if (user.length() == 0
                            && (!user.equals(null)
                            || !clientCode.equals(""))
                            && clientCode.length() == 0) {

                        Toast
                                .makeText(this, getResources().getString(R.string.TAVL_Login_Msg_Pmt_User_Name_N_Client_Code),
                                        Toast.LENGTH_LONG).show();

                    } else {
                        // call login through asynctask
                        asyncLoginAuthenication LoginAsync = new asyncLoginAuthenication();
                        // The network call moves to a background thread. Result handling resumes
                        // on the UI thread in onPostExecute.
                        LoginAsync.execute();
                    }
                }

            } else {
                // update status...
                showAlertDialog(Act_TAVL_Login.this, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
            }
        }
    }

    /**
     * Runs GetUserInformation and, if no change-log items are cached yet, the change-log fetch,
     * both off the UI thread, and blocks the screen with a progress dialog for the whole time.
     */
    public class asyncLoginAuthenication extends AsyncTask<Void, Void, ServiceResponse> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Act_TAVL_Login.this);
            progressDialog.setTitle(getResources().getString(R.string.app_name));
            progressDialog.setMessage(getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_Login_Progress));
            // Not cancelable, so the user cannot press Login again while the request is running.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected ServiceResponse doInBackground(Void... updates) {
            ServiceResponse response = null;
            try {
                ServiceCaller serviceCaller = new ServiceCaller();
                response = serviceCaller.GetUserInformation(LOG);

                // populating change log items...
                if (ApplicationStatistics.changeLogItems == null || ApplicationStatistics.changeLogItems.size() == 0) {
                    // Reuses the same ServiceCaller, and only fetches when the static list is null
                    // or empty, so a second login in the same process skips this call.
                    serviceCaller.getChangeLogList(LOG);
                }
            } catch (Exception ex) {
                // Exceptions are turned into a code -4 response, so onPostExecute always receives
                // a non-null response.
                response = new ServiceResponse(-4, ex.getMessage(), new ServiceCaller().getExceptionStackTrackString(ex));
                LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + response.getResponseCode() + ", \n ResponseContent : "
                        + response.getContent() + ", \n ResponseExpection : " + response.getException());
            }
            return response;
        }

        @Override
        public void onPostExecute(ServiceResponse response) {
            // Passes the current field values. The dialog is dismissed after binding, which may
            // already have started the next activity and finished this one.
            bindingListAsyncLoginAuthenication(response, user, Password, clientCode, ip_address);
            progressDialog.dismiss();
        }
    }

    // Method Used to Prasing User Information From Json Data

    private String JsonParserUserInformation(ServiceResponse response) {
        // Stays empty when the reply parses but gives no usable id, and callers treat anything but
        // the success text as a failed login.
        String result = "";

        try {
            if (response.getResponseCode() == 200) {

                // A 200 reply whose body contains "Unauthorized request" is handled like a server
                // failure: it shows a toast and returns "NO Data is There".
                if (response.getContent().contains("Unauthorized request")) {
                    result = "NO Data is There";
                    MenuController ObMenuController = new MenuController(getApplicationContext());
                    ObMenuController.Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side) + response.getResponseCode(), getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side) + response.getContent(), LOG);
                } else {

                    loginData = (LoginData) new Conversion().getObjectFromJson(response.getContent(), LoginData.class);

                    // Wraps the single JSON object body in an array under the JsonPreantTag key.
                    // For example, a body {"id":"7",...} becomes { "tag" : [ {"id":"7",...} ] },
                    // so the loop below runs once.
                    response.setContent("{ \"" + ServiceStatistics.JsonPreantTag + "\" : [ " + response.getContent() + "]}");
                    JSONObject jsonobj = new JSONObject(response.getContent());
                    JSONArray jArray = jsonobj.getJSONArray(ServiceStatistics.JsonPreantTag);

                    for (int i = 0; i < jArray.length(); i++) {
                        // Storing User Id And Client Id...
                        userLoginId = jArray.getJSONObject(i).getString("id");
                        checkAdminClinet = jArray.getJSONObject(i).getString("clientId");

                        try {
                            // A clientId that is not numeric makes valueOf throw; the catch
                            // swallows it and the static clientId keeps its earlier value.
                            clientId = Integer.valueOf(checkAdminClinet);
                        } catch (Exception ex) {

                        }
                        // A NumberFormatException here or in the parseInt calls below is not a
                        // JSONException, so the catch in this method does not handle it.
                        UserInfo.set_id(Integer.parseInt(jArray.getJSONObject(i).getString("id")));

                        if (checkAdminClinet != null && checkAdminClinet != "null") {
                            UserInfo.set_clientId(Integer.parseInt(jArray.getJSONObject(i).getString("clientId")));
                        }

                        String masterGroupId = jArray.getJSONObject(i).getString("masterGroupId");

                        if (masterGroupId != null && masterGroupId != "null") {
                            UserInfo.setMasterGroupId(Integer.parseInt(jArray.getJSONObject(i).getString("masterGroupId")));
                        }

                        UserInfo.setRoleId(Integer.parseInt(jArray.getJSONObject(i).getString("roleId")));

                        // The role number is read as a double. For example, "0" gives 0.0, which
                        // equals 0 and maps to "power"; "-1" maps to "admin"; "1" maps to "user".
                        Double role = Double.parseDouble(jArray.getJSONObject(i).getString("roleId"));

                        ServiceStatistics.ServerDateTime = jArray.getJSONObject(i).getString("serverDateTime");
                        ServiceStatistics.ServerTimeZoneId = jArray.getJSONObject(i).getString("serverTimeZone");

                        if (role == 1) {
                            roleId = "user";

                            // Only plain users get their own client preselected, using the raw
                            // clientId text.
                            ApplicationStatistics.setSelectedClientData(checkAdminClinet, "");

                        } else if (role == 0) {
                            roleId = "power";
                        } else if (role == -1) {
                            roleId = "admin";
                        }
                    }

                    if (userLoginId != "") {
                        result = "Data Loaded Sucessfully...";
                    }
                }
            } else {
                // A non-200 code shows the server-side toast with the response code and content.
                // Only the async path reaches this, because the inline path checks the code before
                // calling this method.
                result = "NO Data is There";
                MenuController ObMenuController = new MenuController(getApplicationContext());
                ObMenuController.Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side) + response.getResponseCode(), getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side) + response.getContent(), LOG);
            }
        } catch (JSONException je) {
            MenuController ObMenuController = new MenuController(getApplicationContext());
            ObMenuController.Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side) + je.getMessage());

            ObMenuController.LogExpection(LOG, je, "Error during Prasing Information UserName : " + UserInfo.get_name() +
                    ", ClientID : " + UserInfo.get_clientCode() + ", ClientCode : " + UserInfo
                    .get_clientCode() + ", Role : " + UserInfo.getRoleId());

            // A JSON parse failure returns "Error", which callers treat as a failed login.
            result = "Error";

        }
        return result;
    }

    /**
     * The status flag chooses the success or the failure icon. Pressing OK always finishes this
     * activity, so the no-internet alert also closes the login screen.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting Icon to Dialog
        alertDialog.setIcon((status) ? R.drawable.ic_dialog_succeess : R.drawable.ic_dialog_fail);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Act_TAVL_Login.this.finish();

            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Each of the three navigation methods starts the role's screen and then calls finish(), which
     * takes the login screen off the back stack.
     */
    private void callpowerclass() {
        Intent i = new Intent();
        i.setClass(this, Act_TAVL_Power.class);
        startActivityForResult(i, 0);
        finish();
    }

    private void calladminclass() {
        Intent i = new Intent();
        i.setClass(this, Act_TAVL_Admin.class);
        startActivityForResult(i, 0);
        finish();
    }

    private void calluserclass() {
        Intent i = new Intent();
        i.setClass(this, Act_TAVL_ObjectList.class);
        startActivityForResult(i, 0);
        finish();
    }

    // Binding List (Asynctask)...
    private void bindingListAsyncLoginAuthenication(ServiceResponse response, String user, String Password, String enteredClientCode, String enteredIpAddress) {
        String result = JsonParserUserInformation(response);
        if (result.equalsIgnoreCase("Data Loaded Sucessfully...")) {
            if (checkAdminClinet == "null") {

                Toast.makeText(this, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Login_Success), Toast.LENGTH_LONG).show();

                // On the admin branch the clientCode field is cleared before the session is saved,
                // the same as on the inline path.
                clientCode = "";
                session.createLoginSession(user, Password, clientCode, ip_address);
                ServiceStatistics.ServerIP = ip_address;
                ServiceStatistics.ServAddres = "http://" + ServiceStatistics.ServerIP + "/";

                filterAdminUser = "admin";
                loginstatus = 1;
                calladminclass();
            } else {
                if ("power".equals(roleId)) {

                    Toast.makeText(this, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Login_Success), Toast.LENGTH_LONG).show();

                    session.createLoginSession(user, Password, clientCode, ip_address);
                    ServiceStatistics.ServerIP = ip_address;
                    ServiceStatistics.ServAddres = "http://" + ServiceStatistics.ServerIP + "/";

                    filterAdminUser = "power";
                    loginstatus = 1;
                    callpowerclass();
                } else if ("user".equals(roleId)) {

                    Toast.makeText(this, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Login_Success), Toast.LENGTH_LONG).show();

                    session.createLoginSession(user, Password, clientCode, ip_address);
                    ServiceStatistics.ServerIP = ip_address;
                    ServiceStatistics.ServAddres = "http://" + ServiceStatistics.ServerIP + "/";

                    filterAdminUser = "user";
                    loginstatus = 1;
                    calluserclass();
                }
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Login_Fail), Toast.LENGTH_LONG).show();

            // Reset so that a failed attempt never leaves an earlier successful status behind.
            loginstatus = 0;
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the login screen ends the whole process: finish is followed by System.exit(0).
        setResult(RESULT_CANCELED);
        finish();
        System.exit(0);
    }

    /**
     * Copies resource strings into static holders so that code without a Context can read them. It
     * runs once per onCreate, through Initialization.
     */
    public void loadStringXmlConstants() {
        ApplicationStatistics.TAVL_Object_List_Msg_Pmt_Client_Selected = getResources().getString(R.string.TAVL_Object_List_Msg_Pmt_Client_Selected);
        ApplicationStatistics.TAVL_Object_List_Msg_Pmt_Group_Selected = getResources().getString(R.string.TAVL_Object_List_Msg_Pmt_Group_Selected);
        ApplicationStatistics.TAVL_Object_List_Msg_Pmt_Mode_Selected = getResources().getString(R.string.TAVL_Object_List_Msg_Pmt_Mode_Selected);
        ApplicationStatistics.TAVL_Object_List_Msg_Pmt_You_Select = getResources().getString(R.string.TAVL_Object_List_Msg_Pmt_You_Select);

        ApplicationStatistics.ApplicationCurrentVersion = getResources().getString(R.string.app_version);
        // parseInt throws NumberFormatException if app_version_id is not integer text; that
        // exception reaches the catch in onCreate.
        ApplicationStatistics.ApplicationCurrentVersionId = Integer.parseInt(getResources().getString(R.string.app_version_id));

        ApplicationStatistics.TAVL_Object_List_Msg_Pmt_Load_Object_Fisrt = getResources().getString(R.string.TAVL_Object_List_Msg_Pmt_Load_Object_Fisrt);

        ApplicationStatistics.MapSpeedGetFromResources = getResources().getString(R.string.Speed);
    }
}
