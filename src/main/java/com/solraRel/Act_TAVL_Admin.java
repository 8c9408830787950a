/*
 * Lets an admin pick a client and then one of that client's groups, and opens the object list once
 * a real client is chosen. On create it checks the static login state held by the login activity
 * and finishes if that is not set; otherwise it wires the two spinners, starts loading clients and
 * checks for a newer app version. Client and group lists come from ServiceCaller, either on an
 * AsyncTask (Honeycomb and later) or inline on older platforms. Both paths fill parallel static
 * name and id arrays, with a placeholder in slot 0, and bind them to spinner adapters. Choosing a
 * client records it in ApplicationStatistics and loads that client's groups.
 */
package com.solraRel;

import Domains.ServiceResponse;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.solraRel.Tavl.Domain.UserInfo;
import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
import com.solraRel.Tavl.WebAPI.ServiceCaller;
import com.solraRel.Tavl.WebAPI.ServiceStatistics;
import com.solraRel.Tavl.menu.MenuController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The activity keeps its selection state in static fields, so the arrays and positions outlive a
 * single instance and stay readable from other classes.
 */
public class Act_TAVL_Admin extends Activity
{

    public static final String KEY_Name = "Name";
    public static final String KEY_GroupName = "GroupName";
    public static final String KEY_GroupId = "GroupId";
    public static final String KEY_ClientId = "ClientId";
    public static final String KEY_Parent_tag = "Users";
    /**
     * JSON field names read from each entry of the client and group arrays in the service replies.
     */
    public static final String k_ClientName = "clientName";
    public static final String k_GroupName = "groupName";
    public static final String k_GroupId = "groupId";
    public static final String k_ClientId = "clientId";
    public static String btnclickNameFilter = "";
    /**
     * Parallel to clientId: index i in both arrays is the same client, and slot 0 is always the
     * placeholder once a load succeeds.
     */
    public static String[] clientName;
    /**
     * Set by the client spinner listener and read by the group load and by LoadingObjects, so it
     * must stay a valid index into clientName and clientId.
     */
    public static int positionClient;
    public static String[] clientId;
    /**
     * Parallel to GroupName in the same way; slot 0 is the "all groups" placeholder with id "000".
     */
    public static String[] GroupId;
    public static String[] GroupName;
    public static int positionGroup;
    static int selectedfilterindex;
    int mFlipping = 0;
    public int clientLength;
    public int groupLength = 0;
    /**
     * Passed to every MenuController call to identify this screen.
     */
    private String ActivityName = "TAVLAdmin";
    private final Logger LOG = LoggerFactory.getLogger(" ADMIN_CLIENTS_AND_GROUPS_SELECTION_SCREEN ");
    private Spinner spinnerGroup;
    private Spinner spinnerClient;

    // Loads the groups of the selected client
    public class asyncLoadGroups extends AsyncTask<Void, Void, ServiceResponse>
    {
        /**
         * Non-cancelable dialog, so the user cannot touch the spinners until the result has been
         * bound and the dialog dismissed in onPostExecute.
         */
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute()
        {

            progressDialog = new ProgressDialog(Act_TAVL_Admin.this);
            progressDialog.setTitle(getResources().getString(R.string.app_name));
            progressDialog.setMessage(getResources().getString(R.string.Client_Group_Loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected ServiceResponse doInBackground(Void... arg0)
        {
            ServiceResponse serviceResponse;
            try
            {
                // Uses the id of the currently selected client. For example, with clientId[2] =
                // "15" and positionClient = 2 this asks for the groups of client 15. A non-numeric
                // id makes parseInt throw, and the catch below handles it.
                serviceResponse = new ServiceCaller().GetAdminClientGroups(Integer.parseInt(Act_TAVL_Admin.clientId[Act_TAVL_Admin.positionClient]), LOG);
            } catch (Exception ex)
            {
                // Any failure becomes a response with code -4, so onPostExecute always gets a
                // non-null result. Because -4 is not 200, the binding step shows the server-side
                // message with the exception text appended.
                serviceResponse = new ServiceResponse(-4, ex.getMessage(), new ServiceCaller().getExceptionStackTrackString(ex));
                LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + serviceResponse.getResponseCode() + ", \n ResponseContent : " + serviceResponse.getContent() + ", \n ResponseExpection : " + serviceResponse.getException());
            }
            return serviceResponse;
        }


        @Override
        public void onPostExecute(ServiceResponse result)
        {
            // onPostExecute runs on the UI thread, so the adapter can be set here; binding happens
            // before the dialog is dismissed.
            bindingListAsyncGroups(result);
            progressDialog.dismiss();
        }
    }

    public class asyncLoadClients extends AsyncTask<Void, Void, ServiceResponse>
    {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute()
        {

            progressDialog = new ProgressDialog(Act_TAVL_Admin.this);
            progressDialog.setTitle(getResources().getString(R.string.app_name));
            progressDialog.setMessage(getResources().getString(R.string.Client_Group_Loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected ServiceResponse doInBackground(Void... arg0)
        {
            ServiceResponse serviceResponse;
            try
            {
                // Asks ServiceCaller for the client list; the reply is parsed by
                // bindingListAsyncClients.
                serviceResponse = new ServiceCaller().GetClientGroupUser_1(0, LOG);
            } catch (Exception ex)
            {
                // Same failure handling as the group task: the -4 response reaches the binding
                // step and is shown as a server-side problem.
                serviceResponse = new ServiceResponse(-4, ex.getMessage(), new ServiceCaller().getExceptionStackTrackString(ex));
                LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + serviceResponse.getResponseCode() + ", \n ResponseContent : " + serviceResponse.getContent() + ", \n ResponseExpection : " + serviceResponse.getException());
            }
            return serviceResponse;
        }


        @Override
        public void onPostExecute(ServiceResponse result)
        {
            // Fills the client spinner, which then fires the selection listener that starts the
            // group load.
            bindingListAsyncClients(result);
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_tavl_admin);
            // checklogin may call finish(); the isFinishing check below stops setup so no spinners
            // or network calls start for a screen that is closing.
            checklogin();
            if (isFinishing()) return;
            LOG.info("Authorization Verified..");
            Initialization();
            LOG.info("Initialized..");
        } catch (Exception ex)
        {
            // Any exception during setup is logged with the current user details instead of
            // crashing the activity.
            new MenuController(getApplicationContext()).LogExpection(LOG, ex, "UserName : " + UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode() + ", ClientCode : " + UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());
        }
    }

    private void checklogin()
    {
        // Menu items are loaded before the login check, so they are prepared even when the screen
        // then closes.
        new MenuController(getApplicationContext()).load_menuItems(ActivityName, this);
        // The screen stays open only when login status is 1 and the admin filter string is present
        // and non-empty; otherwise the user is logged out.
        if (Act_TAVL_Login.loginstatus != 1 || Act_TAVL_Login.filterAdminUser == null || Act_TAVL_Login.filterAdminUser.isEmpty())
        {
            new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
            finish();
        }
    }

    private void Initialization()
    {
        // Resets the object list's shared flag to "NO" each time this screen is set up.
        Act_TAVL_ObjectList.ObjectListisLoaded = "NO";
        spinnerClient = (Spinner) findViewById(R.id.spinner1);
        spinnerGroup = (Spinner) findViewById(R.id.spinner2);
        // The group listener is attached before any data arrives. The client load that follows is
        // asynchronous on newer platforms, so its adapter is set only after this method returns.
        addListenerOnSpinnerItemSelection();
        execute();
        CheckForNewVersions();
        spinnerClient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The position is stored first because both group loaders read clientId at
                // positionClient.
                positionClient = position;
                // Slot 0 is the "< NONE >" placeholder, so picking it loads no groups. Picking
                // index 3, for example, stores clientId[3] and clientName[3] and fetches that
                // client's groups.
                if (clientName[position] != "< NONE >")
                {
                    ApplicationStatistics.setSelectedClientData(clientId[position], clientName[position]);
                    // Older platforms load inline on the UI thread; newer ones use the AsyncTask
                    // with its progress dialog.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
                    {
                        legacyLoadGroups();
                    } else
                    {
                        new asyncLoadGroups().execute();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {
            }
        });

    }

    private void execute()
    {
        // Chooses between the inline loader for platforms older than Honeycomb and the background
        // task otherwise; the two branches together cover every SDK level.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            legacyLoadClients();
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            new asyncLoadClients().execute();
        }

    }

    //load Objects Button
    public void ObjectsLoad_Click(View v)
    {
        // The filter is set to "admin" before leaving, so the login check passes when this screen
        // is reached again.
        Act_TAVL_Login.filterAdminUser = "admin";
        LoadingObjects();
    }

    private void LoadingObjects()
    {
        // Without a loaded client list there is no client to move on with.
        if (clientName != null && clientName[positionClient] != "< NONE >")
        {
            // Moves on only for a real client; the current screen is finished so back navigation
            // does not return to it.
            LOG.info("Moving to Object List...");
            Intent intent = new Intent();
            intent.setClass(Act_TAVL_Admin.this, Act_TAVL_ObjectList.class);
            startActivityForResult(intent, 0);
            finish();
        } else
        {
            // Shown when no list has loaded or the placeholder is still selected.
            Toast.makeText(Act_TAVL_Admin.this, getResources().getString(R.string.Select_A_Client_First), Toast.LENGTH_LONG).show();
            LOG.info("Please Select A Client First !, for Moving to Object List...");

        }
    }

    private void bindingListAsyncClients(ServiceResponse result)
    {
        try
        {
            // Only code 200 is parsed; any other code, including -4 from a caught exception, is
            // reported and leaves the previous arrays and adapter in place.
            if (result.getResponseCode() == 200)
            {
                String clientOptions = result.getContent().toString();
                JSONObject jsonObj = new JSONObject(clientOptions);
                JSONArray clientArray = jsonObj.getJSONArray("clients");
                clientLength = clientArray.length();
                // One extra slot for the placeholder. For example, three clients give arrays of
                // length 4: index 0 holds "< NONE >" and "000", and client i goes to index i + 1.
                clientName = new String[clientLength + 1];
                clientId = new String[clientLength + 1];
                // placeholder entry for "no client selected"
                clientName[0] = "< NONE >";
                clientId[0] = "000";
                if (clientArray.length() > 0)
                {
                    for (int i = 0; i < clientArray.length(); i++)
                    {
                        clientName[i + 1] = clientArray.getJSONObject(i).getString(k_ClientName);
                        clientId[i + 1] = clientArray.getJSONObject(i).getString(k_ClientId);
                    }
                } else
                {
                    // An empty list still gets bound below, so the spinner shows only the
                    // placeholder.
                    new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.No_Client_Info));
                }


                // The adapter wraps the new clientName array; replacing it resets the spinner,
                // which reports a selection again.
                ArrayAdapter<String> clientAdapter = new ArrayAdapter<String>(Act_TAVL_Admin.this, android.R.layout.simple_spinner_item, clientName);
                clientAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerClient.setAdapter(clientAdapter);
            } else
            {
                // The reply content is appended to the message and also logged through the
                // overload that takes LOG.
                new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side) + result.getContent(), LOG);
            }
        } catch (JSONException ex)
        {
            // Only JSON parsing errors are caught here; the user sees a client-side message and
            // the details are logged with the user's info.
            new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side) + ex.getMessage());
            new MenuController(getApplicationContext()).LogExpection(LOG, ex, "Error during Prasing Information UserName : " + UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode() + ", ClientCode : " + UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());
        }
    }

    private void bindingListAsyncGroups(ServiceResponse result)
    {
        try
        {
            if (result.getResponseCode() == 200)
            {
                // The raw reply is first passed through AddParentTagToJson and is then read as an
                // object holding the group array under ServiceStatistics.JsonPreantTag, not under
                // a literal key as the client reply is.
                String groupsOptions = new ServiceCaller().AddParentTagToJson(result.getContent(), "GetAdminClientGroups");
                JSONObject jsonObj = new JSONObject(groupsOptions);
                JSONArray GroupArray = jsonObj.getJSONArray(ServiceStatistics.JsonPreantTag);
                // As with clients, n groups give arrays of length n + 1, and group i sits at index
                // i + 1.
                groupLength = GroupArray.length();
                GroupName = new String[groupLength + 1];
                GroupId = new String[groupLength + 1];

                //all Groups

                GroupName[0] = "< ALL >";
                // The placeholder at slot 0 uses "< ALL >" instead of "< NONE >".
                GroupId[0] = "000";
                if (GroupArray.length() > 0)
                {
                    for (int i = 0; i < GroupArray.length(); i++)
                    {
                        GroupName[i + 1] = GroupArray.getJSONObject(i).getString(k_GroupName);
                        GroupId[i + 1] = GroupArray.getJSONObject(i).getString(k_GroupId);
                    }
                } else
                {
                    // An empty group list still binds a spinner holding only "< ALL >".
                    new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.No_Group_Info));
                }
                ArrayAdapter<String> groupAdapter = new ArrayAdapter<String>(Act_TAVL_Admin.this, android.R.layout.simple_spinner_item, GroupName);
                groupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Replacing the adapter resets the group spinner, so its listener sees a fresh
                // selection for the new client.
                spinnerGroup.setAdapter(groupAdapter);
            } else
            {
                new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side) + result.getContent(), LOG);
            }
        } catch (JSONException ex)
        {
            new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side) + ex.getMessage());
            new MenuController(getApplicationContext()).LogExpection(LOG, ex, "Error during Prasing Information UserName : " + UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode() + ", ClientCode : " + UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());
        }
    }


    private void addListenerOnSpinnerItemSelection()
    {
        // Group choices are handled by SelectedGroupListenerAdmin rather than by an inline
        // listener like the client spinner.
        spinnerGroup.setOnItemSelectedListener(new SelectedGroupListenerAdmin());
    }



    private void legacyLoadClients()
    {
        try
        {
            // Runs the network call directly on the calling thread, which is the UI thread on this
            // path, and shows no progress dialog.
            ServiceResponse servicereponse = new ServiceCaller().GetClientGroupUser_1(0, LOG);
            if (servicereponse.getResponseCode() == 200)
            {
                String clientOptions = servicereponse.getContent();
                JSONObject jsonObj = new JSONObject(clientOptions);
                JSONArray clientArray = jsonObj.getJSONArray("clients");
                // Same parsing and placeholder layout as bindingListAsyncClients, so both platform
                // paths leave clientName and clientId in the same shape.
                clientLength = clientArray.length();
                clientName = new String[clientLength + 1];
                clientId = new String[clientLength + 1];

                // placeholder entry for "no client selected"
                clientName[0] = "< NONE >";
                clientId[0] = "000";
                if (clientArray.length() > 0)
                {
                    for (int i = 0; i < clientArray.length(); i++)
                    {
                        clientName[i + 1] = clientArray.getJSONObject(i).getString(k_ClientName);
                        clientId[i + 1] = clientArray.getJSONObject(i).getString(k_ClientId);
                    }
                } else
                {
                    new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.No_Client_Info));
                }

                ArrayAdapter<String> clientAdapter = new ArrayAdapter<String>(Act_TAVL_Admin.this, android.R.layout.simple_spinner_item, clientName);
                clientAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerClient.setAdapter(clientAdapter);
            } else
            {
                new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side) + servicereponse.getContent(), LOG);
            }
        } catch (Exception ex)
        {
            // Catches any Exception here, not only JSONException, so service and parsing failures
            // both end in a client-side message and an error log.
            new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side) + ex.getMessage());
            ServiceResponse serviceResponse = new ServiceResponse(-4, ex.getMessage(), new ServiceCaller().getExceptionStackTrackString(ex));
            LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + serviceResponse.getResponseCode() + ", \n ResponseContent : " + serviceResponse.getContent() + ", \n ResponseExpection : " + serviceResponse.getException());
        }
    }

    private void legacyLoadGroups()
    {
        try
        {
            // Reads clientId at positionClient, so the client listener must set the position
            // before calling this.
            ServiceResponse servicereponse = new ServiceCaller().GetAdminClientGroups(Integer.parseInt(clientId[positionClient]), LOG);
            if (servicereponse.getResponseCode() == 200)
            {
                String groupsOptions = new ServiceCaller().AddParentTagToJson(servicereponse.getContent(), "GetAdminClientGroups");
                JSONObject jsonObj = new JSONObject(groupsOptions);
                JSONArray GroupArray = jsonObj.getJSONArray(ServiceStatistics.JsonPreantTag);
                // Same layout as the async group binding: "< ALL >" at slot 0 and group i at index
                // i + 1.
                groupLength = GroupArray.length();
                GroupName = new String[groupLength + 1];
                GroupId = new String[groupLength + 1];

                //all Groups
                GroupName[0] = "< ALL >";
                GroupId[0] = "000";
                if (GroupArray.length() > 0)
                {
                    for (int i = 0; i < GroupArray.length(); i++)
                    {
                        GroupName[i + 1] = GroupArray.getJSONObject(i).getString(k_GroupName);
                        GroupId[i + 1] = GroupArray.getJSONObject(i).getString(k_GroupId);
                    }
                } else
                {
                    new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.No_Group_Info));
                }
                ArrayAdapter<String> groupAdapter = new ArrayAdapter<String>(Act_TAVL_Admin.this, android.R.layout.simple_spinner_item, GroupName);
                groupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerGroup.setAdapter(groupAdapter);
            } else
            {
                new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side) + servicereponse.getContent(), LOG);
            }
        } catch (Exception ex)
        {
            // The exception is wrapped in a -4 response only to reuse its message text for the
            // toast and the log.
            ServiceResponse response = new ServiceResponse(-4, ex.getMessage(), new ServiceCaller().getExceptionStackTrackString(ex));
            new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side) + response.getContent(), LOG);
        }
    }


    // Main menu: home, about and other actions

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates the shared main menu; the actions are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId())
        {
            // Every branch that handles an item returns true so the default handling is skipped;
            // unknown items fall through to the superclass.
            case R.id.action_logout:
                new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
                return true;
            case R.id.action_home:
                // Passes the current login status and admin filter so MenuController can decide
                // where home leads.
                new MenuController(getApplicationContext()).Menu_Home(ActivityName, Act_TAVL_Login.loginstatus, Act_TAVL_Login.filterAdminUser);
                return true;
            case R.id.action_about:
                new MenuController(getApplicationContext()).Menu_About(ActivityName);
                return true;
            case R.id.action_setting:
                new MenuController(getApplicationContext()).Menu_Settings(ActivityName);
                return true;
            case R.id.action_search:
                new MenuController(getApplicationContext()).Menu_Search(ActivityName);
                return true;
            case R.id.action_refresh:
                // The screen is finished before the refresh is requested through MenuController.
                finish();
                new MenuController(getApplicationContext()).Menu_Refresh(ActivityName);
                return true;
            // The up icon and the visit-site action both open the same website URL resource.
            case android.R.id.home:
                new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName, getResources().getString(R.string.teltonika_website_url));
                return true;
            case R.id.action_visit_site:
                new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName, getResources().getString(R.string.teltonika_website_url));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void LogoutAlert()
    {
        // Two-button prompt: the neutral button confirms logout and closes the screen, and the
        // negative button only dismisses the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getResources().getString(R.string.app_name));
        alertDialog.setMessage(getResources().getString(R.string.TAVL_Login_Msg_Pmt_Logout_Prompt));
        alertDialog.setIcon(R.drawable.ic_dialog_warning);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.Yes), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Logs out through MenuController first, then finishes this screen.
                new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
                finish();
            }
        });


        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.No), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        alertDialog.show();
    }
    // <-- Checking for the New Version of Application Available -->

    private void CheckForNewVersions()
    {
        // Versions come from static values in ApplicationStatistics.
        String CurrentVersion = ApplicationStatistics.ApplicationCurrentVersion;
        String LatestVersion = ApplicationStatistics.ApplicationLatestVersion;

        int CurrentVersionIntValue = ApplicationStatistics.ApplicationCurrentVersionId;
        int LatestVersionIntValue = ApplicationStatistics.ApplicationLatestVersionId;

        // Alerts only when the version strings differ and the current numeric id is lower. For
        // example, current "1.2"/12 with latest "1.3"/13 alerts, while a latest id of 11 does not,
        // even though the strings differ.
        if (!CurrentVersion.equals(LatestVersion) && CurrentVersionIntValue < LatestVersionIntValue)
        {
            LatestVersionAlert();
        }
    }

    // <-- New Version Available -->
    private void LatestVersionAlert()
    {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getResources().getString(R.string.app_name));
        // The message template's "_1_" marker receives the latest version and "_2_" the current
        // one.
        alertDialog.setMessage(getResources().getString(R.string.Latest_Version_Prompt_MSG).replace("_1_", ApplicationStatistics.ApplicationLatestVersion).replace("_2_", ApplicationStatistics.ApplicationCurrentVersion));
        alertDialog.setIcon(R.drawable.ic_dialog_succeess);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.TAVL_SCREEN_Change_Log), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Opening the change log also finishes this screen.
                new MenuController(getApplicationContext()).Menu_ChangeLog(ActivityName);
                finish();
            }
        });


        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.No), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        alertDialog.show();
    }

    //BACK BUTTON

    @Override
    public void onBackPressed()
    {
        // Back is replaced by the logout prompt, so it never simply closes the screen.
        LogoutAlert();
    }

}
