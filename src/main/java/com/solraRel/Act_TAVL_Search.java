/*
 * Loads a list of tracked objects into a comma-separated autocomplete box and turns the names a
 * user types into object ids for the object list screen. onCreate checks the login, then
 * Initialization copies names and ids from the shared object map in ApplicationStatistics into two
 * parallel static arrays, and bindAutoCompleteBox shows those names as suggestions. A second path
 * fills the same arrays from a GetSearchUnits service response, either directly or through the
 * asyncLoadPreSearch task. Search_Click maps the entered names back to ids through the shared
 * arrays, stores them in static fields and starts Act_TAVL_ObjectList.
 */
package com.solraRel;

import Domains.ServiceResponse;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Toast;

import com.solraRel.Tavl.Domain.UserInfo;
import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
import com.solraRel.Tavl.WebAPI.ServiceCaller;
import com.solraRel.Tavl.menu.MenuController;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Act_TAVL_Search extends Activity {
    // #region Variables
    private static final String k_ObjectId = "unitId";
    /**
     * JSON key of the display name in a service response; the shared-map path reads the literal
     * "Number" key instead.
     */
    private static final String k_Full_Name = "numberStr";
    ProgressDialog pro_dialog;

    /**
     * String flag that starts as "NO" and is set to "YES" by Search_Click once at least one
     * entered name matched an id.
     */
    public static String TavlSerachEnable = "NO";
    /**
     * Comma-separated object ids of the last successful search, with no trailing comma, e.g.
     * "112,12".
     */
    public static String TavlSerachObjectList = "";
    private MultiAutoCompleteTextView multiAutoCompleteSearch;
    private ArrayAdapter<String> adapter;
    private String ActivityName = "TAVLSearch";
    /**
     * Logger for this screen; onCreate, Search_Click and the parse path pass it to
     * MenuController.LogExpection together with the user details.
     */
    private final Logger LOG = LoggerFactory.getLogger(" SEARCH_SCREEN ");

    // #endregion

    // #region On Create
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_tavl_search);
            // Menu resources are loaded and the login is checked before any view is used; a logout
            // ends onCreate here.
            checklogin();
            if (isFinishing()) return;
            LOG.info("Authorization Verified..");
            Initialization();
            LOG.info("Initialized..");
        } catch (Exception e) {
            // Any exception while setting up the screen is logged with the current user's name,
            // client code and role instead of crashing the activity.
            new MenuController(getApplicationContext()).LogExpection(LOG, e, "UserName : " + UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode() + ", ClientCode : " + UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());
        }
    }

    /**
     * Binds whatever TAVLSearch_ObjectNameArray holds at call time, so callers must fill that
     * array first.
     */
    private void bindAutoCompleteBox() {
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                ApplicationStatistics.TAVLSearch_ObjectNameArray);
        multiAutoCompleteSearch.setAdapter(adapter);
        // A threshold of 1 shows suggestions after the first typed character.
        multiAutoCompleteSearch.setThreshold(1);
        // CommaTokenizer lets several names be entered, completing only the text after the last
        // comma and appending ", " after each pick, which GetObjectIdFromName later splits on.
        multiAutoCompleteSearch.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        Toast.makeText(this, getResources().getString(R.string.Search_Box_Loaded_Successfully), Toast.LENGTH_LONG).show();

    }

    // #endregion

    // #region CHECK_LOGIN
    private void checklogin() {
        // load Menu Resources
        new MenuController(getApplicationContext()).load_menuItems(ActivityName, this);

        // if not loged in then redirect to Login Screen
        if (Act_TAVL_Login.loginstatus != 1 || Act_TAVL_Login.filterAdminUser == null || Act_TAVL_Login.filterAdminUser.isEmpty()) {
            // A login status other than 1 or an empty admin-user filter means there is no valid
            // session, so the user is logged out through MenuController.
            new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
            // Calling finish() here is what makes isFinishing() return true back in onCreate.
            finish();
        }
    }

    // #endregion

    private void Initialization() {
        this.multiAutoCompleteSearch = (MultiAutoCompleteTextView) findViewById(R.id.A_C_SearchBox);
        // The box is looked up before the arrays are filled, because bindAutoCompleteBox sets its
        // adapter.
        extractPreSeacrhInformatinFromObjectList();
        // Item Click Event
        multiAutoCompleteSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // Picking a suggestion only echoes the chosen name in a toast; the search itself
                // waits for Search_Click.
                Toast.makeText(
                        getBaseContext(),
                        getResources().getString(R.string.Search_Text) + ": " + parent.getItemAtPosition(position),
                        Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Fills the two parallel search arrays from the shared object map: row j of
     * TAVLSearch_ObjectListArray holds the id and the name, and TAVLSearch_ObjectNameArray[j]
     * repeats the name so an index found by name leads to the same row. With no network or an
     * empty map nothing is built and only a toast is shown, so the box gets no adapter.
     */
    private void extractPreSeacrhInformatinFromObjectList() {
        if (isNetworkAvailable()) {
            if (ApplicationStatistics._ObjectListMap.size() > 0) {
                // New arrays are sized to the current map count, so entries from an earlier load
                // are replaced rather than appended.
                ApplicationStatistics.TAVLSearch_ObjectListArray = new String[ApplicationStatistics._ObjectListMap.size()][2];
                ApplicationStatistics.TAVLSearch_ObjectNameArray = new String[ApplicationStatistics._ObjectListMap.size()];
                for (int j = 0; j < ApplicationStatistics._ObjectListMap.size(); j++) {
                    // A missing "Number" or unitId value makes toString() throw, which onCreate
                    // catches and logs.
                    ApplicationStatistics.TAVLSearch_ObjectNameArray[j] = ApplicationStatistics._ObjectListMap.get(j).get("Number").toString();
                    ApplicationStatistics.TAVLSearch_ObjectListArray[j][0] = ApplicationStatistics._ObjectListMap.get(j)
                            .get(k_ObjectId).toString();
                    ApplicationStatistics.TAVLSearch_ObjectListArray[j][1] = ApplicationStatistics._ObjectListMap.get(j)
                            .get("Number").toString();
                }
                bindAutoCompleteBox();
            } else
                new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.No_Information_Found));
        } else
            Toast.makeText(this, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), Toast.LENGTH_SHORT).show();
    }


    /**
     * Returns true only when an active network exists and reports itself connected;
     * getActiveNetworkInfo returns null when there is none.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // Pre Loading for simple Search
    private void legacyGetPreSearchData() {
        // Blocking counterpart of asyncLoadPreSearch: calls GetSearchUnits on the calling thread
        // and hands the response to bindingListLoadPreSearch.
        ServiceResponse _serviceResponse = null;
        try {
            _serviceResponse = new ServiceCaller().GetSearchUnits("", "FirstStage", ApplicationStatistics.MapGeoCoding);
            _serviceResponse.setContent(new ServiceCaller().AddParentTagToJson(_serviceResponse.getContent(), "GetSearchUnits"));
        } catch (Exception e) {
            // A thrown exception becomes a response with code -4, the exception message as content
            // and the stack trace, so bindingListLoadPreSearch always receives a non-null
            // response.
            _serviceResponse = new ServiceResponse(-4, e.getMessage(), new ServiceCaller().getExceptionStackTrackString(e));
            LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + _serviceResponse.getResponseCode()
                    + ", \n ResponseContent : " + _serviceResponse.getContent()
                    + ", \n ResponseExpection : " + _serviceResponse.getException());
        }

        bindingListLoadPreSearch(_serviceResponse);

    }


    /**
     * <p>
     * Click Event of Search Button
     * </p>
     *
     * @param view
     */
    public void Search_Click(View view) {

        try {
            LOG.info("Seatch Button Clicked");
            // An empty box shows a prompt instead of searching.
            if (multiAutoCompleteSearch.getText().length() > 0) {
                TavlSerachObjectList = this.GetObjectIdFromName(multiAutoCompleteSearch.getText().toString().trim());
                if (TavlSerachObjectList.length() > 0) {
                    // The static fields carry the search to the next screen; finish() removes this
                    // screen so pressing back does not return to it.
                    TavlSerachEnable = "YES";
                    LOG.info("Moving to Object List Screen");
                    Intent intent = new Intent();
                    intent.setClass(this, Act_TAVL_ObjectList.class);
                    startActivityForResult(intent, 0);
                    finish();
                } else {
                    LOG.info("Enter Object Name is not Present !");
                    Toast.makeText(this, getResources().getString(R.string.Entered_Object_Not_Present), Toast.LENGTH_LONG).show();
                }

            } else {
                LOG.info("Please Enter Object Name First !");
                Toast.makeText(this, getResources().getString(R.string.Please_Enter_Object_Name_First), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            new MenuController(getApplicationContext()).LogExpection(LOG, e, "Seatch Button Clicked " + "UserName : " + UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode() + ", ClientCode : " + UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());

        }


    }

    /**
     * Turns comma-separated names into comma-separated unique ids. Example: "A, B, A," splits into
     * "A", " B", " A" because split drops the trailing empty piece; each piece is trimmed and
     * looked up, and with A at id 112 and B at id 12 the result is "112,12". Names not in the list
     * are skipped, so no match yields "" and Search_Click shows the not-present message.
     */
    private String GetObjectIdFromName(String NameList) {
        String TempObjectIDs = "";
        // Removes a trailing " ," before splitting.
        NameList = NameList.replaceAll(" ,$", "");
        System.out.println("NameList:" + NameList);
        String[] NameArray = NameList.split(",");
        for (int i = 0; i < NameArray.length; i++) {
            // The lookup is an exact, case-sensitive match against the names bound to the box;
            // with duplicate names the first index wins.
            int index = Arrays.asList(ApplicationStatistics.TAVLSearch_ObjectNameArray).indexOf(NameArray[i].trim());
            System.out.println("index:" + index);
            if (index != -1) {
                String objectId = ApplicationStatistics.TAVLSearch_ObjectListArray[index][0];
                System.out.println("index:" + index + ",NameArray[i]:" + NameArray[i] + ", objectId:" + objectId);
                // compare whole comma-separated ids, not substrings
                if (!("," + TempObjectIDs).contains("," + objectId + ",")) {
                    TempObjectIDs = TempObjectIDs + objectId + ",";
                    System.out.println("if not coantain :" + TempObjectIDs);
                }
            }
        }
        System.out.println("TempObjectIDs2:" + TempObjectIDs.replaceAll(",$", ""));
        // Drops the final comma that each appended id carries.
        return TempObjectIDs.replaceAll(",$", "");

    }

    // #region Bunding List Load PreSearch
    private void bindingListLoadPreSearch(ServiceResponse result) {
        try {
            if (result.getResponseCode() == 200) {
                result.setContent(new ServiceCaller().AddParentTagToJson(result.getContent(), "GetSearchUnits"));
                JSONObject resultObject = new JSONObject(result.getContent());
                // Expects an object with a "landMarks" array whose items carry numberStr and
                // unitId; a missing key throws JSONException, which shows the client-side message
                // and is logged.
                JSONArray resultArray = resultObject.getJSONArray("landMarks");
                if (resultArray.length() > 0) {
                    ApplicationStatistics.TAVLSearch_ObjectListArray = new String[resultArray.length()][2];
                    ApplicationStatistics.TAVLSearch_ObjectNameArray = new String[resultArray.length()];
                    for (int j = 0; j < resultArray.length(); j++) {

                        ApplicationStatistics.TAVLSearch_ObjectNameArray[j] = resultArray.getJSONObject(j)
                                .getString(k_Full_Name);
                        ApplicationStatistics.TAVLSearch_ObjectListArray[j][0] = resultArray.getJSONObject(j)
                                .getString(k_ObjectId);
                        ApplicationStatistics.TAVLSearch_ObjectListArray[j][1] = resultArray.getJSONObject(j)
                                .getString(k_Full_Name);
                    }
                    bindAutoCompleteBox();
                } else
                    new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.No_Information_Found));
            } else
                new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side) + result.getContent(), LOG);
        } catch (Exception e) {
            new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side) + e.getMessage());
            new MenuController(getApplicationContext()).LogExpection(LOG, e, "Error during Prasing Information " + "UserName : " + UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode() + ", ClientCode : " + UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());
        }
    }

    /**
     * Runs GetSearchUnits on a background thread behind a modal progress dialog, then binds the
     * result on the UI thread.
     */
    public class asyncLoadPreSearch extends AsyncTask<Void, Void, ServiceResponse> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Act_TAVL_Search.this);
            progressDialog.setTitle(getResources().getString(R.string.app_name));
            progressDialog.setMessage(getResources().getString(R.string.Search_Loading));
            // Not cancelable means back presses do not close the dialog; only the Cancel button
            // does.
            progressDialog.setCancelable(false);
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel only dismisses the dialog; the background call continues and
                            // onPostExecute still binds its result.
                            dialog.dismiss();
                        }
                    });
            progressDialog.show();
        }

        @Override
        protected ServiceResponse doInBackground(Void... params) {

            ServiceResponse _serviceResponse = null;
            try {
                _serviceResponse = new ServiceCaller().GetSearchUnits("", "FirstStage", ApplicationStatistics.MapGeoCoding, LOG);

            } catch (Exception e) {
                // Same -4 conversion as in legacyGetPreSearchData, so onPostExecute never receives
                // null.
                _serviceResponse = new ServiceResponse(-4, e.getMessage(), new ServiceCaller().getExceptionStackTrackString(e));
                LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + _serviceResponse.getResponseCode()
                        + ", \n ResponseContent : " + _serviceResponse.getContent()
                        + ", \n ResponseExpection : " + _serviceResponse.getException());
            }

            return _serviceResponse;
        }

        @Override
        public void onPostExecute(ServiceResponse result) {
            // Runs on the UI thread, where the adapter can be set on the box.
            bindingListLoadPreSearch(result);
            progressDialog.dismiss();
        }
    }
    // #endregion

    // #region Menu Options Events
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item delegates navigation to MenuController and then finishes this screen;
        // home and visit site trigger the same action, and unknown ids fall through to the
        // platform handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName, getResources().getString(R.string.teltonika_website_url));
                finish();
                return true;
            case R.id.action_about:
                new MenuController(getApplicationContext()).Menu_About(ActivityName);
                finish();
                return true;
            case R.id.action_home:
                new MenuController(getApplicationContext()).Menu_Home(ActivityName, Act_TAVL_Login.loginstatus, Act_TAVL_Login.filterAdminUser);
                finish();
                return true;
            case R.id.action_logout:
                new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
                finish();
                return true;
            case R.id.action_refresh:
                new MenuController(getApplicationContext()).Menu_Refresh(ActivityName);
                finish();
                return true;
            case R.id.action_search:
                new MenuController(getApplicationContext()).Menu_Search(ActivityName);
                finish();
                return true;
            case R.id.action_setting:
                new MenuController(getApplicationContext()).Menu_Settings(ActivityName);
                finish();
                return true;
            case R.id.action_visit_site:
                new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName, getResources().getString(R.string.teltonika_website_url));
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    // #endregion

}
