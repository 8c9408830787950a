/*
 * Startup screen that decides whether the device license must be checked again before login.
 * Initialization stores the IMEI in ApplicationStatistics.IMEI, opens SessionManager and, when
 * online, calls preExecuteCheck. That method either goes straight to login, based on the cached
 * status and date, or calls the SOAP service with the IMEI through execute(). A reply containing
 * "true" caches the status and today's date and opens login. A reply containing "false" clears the
 * status and opens the registration screen. Any other reply, or no connection, shows an alert
 * whose OK button closes this screen.
 */
package com.solraRel;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.EditText;

import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
import com.solraRel.Tavl.Storage.SessionManager;
import com.solraRel.Tavl.Utilities.ConnectionDetector;
import com.solraRel.Tavl.WebAPI.ServiceStatistics;
import com.solraRel.Tavl.menu.MenuController;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParserException;

public class Act_TAVL_LoadingLicenseCheck extends Activity {

    static int selectedfilterindex; // filter index deafult
    public static String btnclickNameFilter = ""; // filter keyword default
    int mFlipping = 0;
    EditText licenseKey;
    /**
     * Holds the cached keys "lastLicenseAthenticationStatus" and "lastLicenseAthenticationDate".
     * preExecuteCheck reads them; bindingList and the legacy branch of execute write them.
     */
    private SessionManager session;

    private String ActivityName = "TAVLLoading";
    private final Logger LOG = LoggerFactory.getLogger(" LOADING_SCREEN ");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_tavl_loading_license_check);
            // Logs the application name and creation-date string from resources at every launch.
            LOG.info("Application Start.. Application Name : " + getResources().getString(R.string.app_name) + ", Created : " + getResources().getString(R.string.app_creation_date));

            Initialization();
            LOG.info("Initialized..");
        } catch (Exception e) {
            new MenuController(getApplicationContext()).LogExpection(LOG, e, "");
        }
    }

    public void HidingActionBar() {

        ActionBar actionBar;
        actionBar = getActionBar();
        actionBar.hide();

    }

    /**
     * The IMEI is stored statically because both request builders read ApplicationStatistics.IMEI
     * rather than a field of this class. In the offline alert the connection-failure text is the
     * title and the message is empty.
     */
    private void Initialization() {
        HidingActionBar();
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        ApplicationStatistics.IMEI = tm.getDeviceId();

        session = new SessionManager(getApplicationContext());

        // get Internet status
        Boolean isInternetPresent = false;
        // Connection detector class
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

        // get Internet status
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // Internet Connection is Present
            // make HTTP requests
            preExecuteCheck();

        } else {
            // Internet connection is not present
            // Ask user to connect to Internet
            showAlertDialog(Act_TAVL_LoadingLicenseCheck.this, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
        }

    }

    /**
     * A missing status defaults to "false", so the first launch always calls the service. For any
     * other cached status, the stored date is parsed with LoadingCheckDateFormat and
     * ServiceStatistics.dateDiff(now, stored) is compared with LoadingCheckMaxDaysLimit: reaching
     * or exceeding the limit checks again, and a smaller difference opens login directly. If the
     * stored date does not parse, the ParseException is only printed and no navigation happens, so
     * this screen stays open.
     */
    private void preExecuteCheck() {
        String lastAuthenStatus = session.getInformationUsingKey("lastLicenseAthenticationStatus", "false");
        if (lastAuthenStatus.equals("false")) {
            execute();
        } else {
            Date mCurrentDate = null;
            try {
                mCurrentDate = ServiceStatistics.GetConvertedDate(session.getInformationUsingKey("lastLicenseAthenticationDate", ""), ApplicationStatistics.LoadingCheckDateFormat);
                Date curDate = new Date();
                long daysDiff = ServiceStatistics.dateDiff(curDate, mCurrentDate);
                if (daysDiff >= ApplicationStatistics.LoadingCheckMaxDaysLimit) {
                    execute();
                } else {
                    callnewclass();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Finishes after starting login, so going back from login does not return to this screen.
     */
    private void callnewclass() {
        LOG.info("MOVING LOGIN SCRENN");
        Intent i = new Intent();
        i.setClass(this, Act_TAVL_Login.class);
        startActivityForResult(i, 0);
        finish();
    }

    /**
     * "true" is tested first, so a reply containing both words counts as success. Only a "false"
     * reply clears the cached status. Transport or parse codes ("1", "2") and other text leave the
     * cache untouched and show the alert, with the server text appended after the
     * connection-failure message.
     */
    private void bindingList(String result) {
        if (result.contains("true")) {
            session.setInformationUsingkeyValue("lastLicenseAthenticationStatus", "true");
            session.setInformationUsingkeyValue("lastLicenseAthenticationDate", ServiceStatistics.GetDateStandardFormat(new Date(), ApplicationStatistics.LoadingCheckDateFormat));
            callnewclass();
        } else if (result.contains("false")) {
            session.setInformationUsingkeyValue("lastLicenseAthenticationStatus", "false");
            callLicenseclass();
        } else {
            showAlertDialog(Act_TAVL_LoadingLicenseCheck.this, getResources().getString(R.string.app_name), getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail) + ". " + getResources().getString(R.string.Meesage_From_Server) + ": " + result, false);
        }
    }

    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        alertDialog.setIcon((status) ? R.drawable.ic_dialog_succeess : R.drawable.ic_dialog_fail);

        alertDialog.setButton(getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();

            }
        });
        alertDialog.show();
    }

    /**
     * Unlike the registration task, this one captures no field values; it reads the static IMEI on
     * the background thread.
     */
    public class asyncCheckingLicense extends AsyncTask<Void, Void, String> {

        /**
         * The action and operation differ from the registration call; the namespace and address
         * are the same.
         */
        public String SOAP_ACTION_IsValidUser = "http://tempuri.org/androidLicenseLoadingCheck_UpdateOne";
        public String OPERATION_NAME_IsValidUser = "androidLicenseLoadingCheck_UpdateOne";
        public String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
        public String SOAP_ADDRESS = "http://license-server.example/LicenseApp/WebService1.asmx";
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Act_TAVL_LoadingLicenseCheck.this);

            progressDialog.setTitle(getResources().getString(R.string.app_name));
            progressDialog.setMessage(getResources().getString(R.string.Checking_License_Wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Sends only imei and ApplicationId "1". A transport failure returns "1" and a parse
         * failure returns "2", and bindingList routes both to the alert branch.
         */
        @Override
        protected String doInBackground(Void... params) {
            // Building The Request ( SoapObject )
            SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME_IsValidUser);

            // Adding Properties
            PropertyInfo pi = new PropertyInfo();
            pi.setName("imei");
            pi.setValue(ApplicationStatistics.IMEI);
            pi.setType(String.class);
            Request.addProperty(pi);

            pi = new PropertyInfo();
            pi.setName("ApplicationId");
            pi.setValue("1");
            pi.setType(String.class);
            Request.addProperty(pi);

            // Build Envelope
            SoapSerializationEnvelope Envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Envelope.dotNet = true;
            Envelope.setOutputSoapObject(Request);

            // Making Call To Web Server
            String valReturned = "";
            try {
                HttpTransportSE AndroidHttpTransport = new HttpTransportSE(
                        SOAP_ADDRESS);
                AndroidHttpTransport.call(
                        SOAP_ACTION_IsValidUser,
                        Envelope);

                // A reply that is not a SoapPrimitive makes this cast throw ClassCastException,
                // which neither catch handles.
                SoapPrimitive ResponseFromServer = (SoapPrimitive) Envelope
                        .getResponse();
                valReturned = ResponseFromServer.toString();


            } catch (IOException e) {
                // transport failure
                valReturned = "1";
            } catch (XmlPullParserException e) {
                // malformed response
                valReturned = "2";

            }
            LOG.info("imei," + ApplicationStatistics.IMEI + ", ApplicationId:1, Result:" + valReturned.toString());

            valReturned = valReturned + "";

            return valReturned;
        }

        @Override
        public void onPostExecute(String result) {
            // The cached status is written and navigation starts before the progress dialog is
            // dismissed.
            bindingList(result);
            progressDialog.dismiss();
        }

    }

    /**
     * Same request as asyncCheckingLicense, with the values written inline, but run synchronously
     * on the calling thread. Every exception is caught and leaves "", which contains neither
     * "true" nor "false" and so reaches the alert branch in execute().
     */
    public String legacyCheckingLicense() {
        String valReturned = "";
        try {
            SoapObject Request = new SoapObject("http://tempuri.org/", "androidLicenseLoadingCheck_UpdateOne");

            // Adding Properties
            PropertyInfo pi = new PropertyInfo();
            pi.setName("imei");
            pi.setValue(ApplicationStatistics.IMEI);
            pi.setType(String.class);
            Request.addProperty(pi);

            pi = new PropertyInfo();
            pi.setName("ApplicationId");
            pi.setValue("1");
            pi.setType(String.class);
            Request.addProperty(pi);

            SoapSerializationEnvelope Envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Envelope.dotNet = true;
            Envelope.setOutputSoapObject(Request);

            HttpTransportSE AndroidHttpTransport = new HttpTransportSE("http://license-server.example/LicenseApp/WebService1.asmx");

            Log.d("response ", " before call http: ");
            AndroidHttpTransport.call("http://tempuri.org/androidLicenseLoadingCheck_UpdateOne", Envelope);
            Log.d("response ", " after call http: ");
            Object ResponseFromServer = Envelope.getResponse();
             Log.d("response value", ""+ResponseFromServer.toString());
            valReturned = ResponseFromServer.toString();

        } catch (Exception e) {

        }
        LOG.info("imei," + ApplicationStatistics.IMEI + ", ApplicationId:1, Result:" + valReturned.toString());

        valReturned = valReturned + "";
        return valReturned;
    }

    /**
     * The legacy branch repeats bindingList's three-way handling inline, including the cache
     * writes. From API 11 up, bindingList handles the reply instead. The second condition is
     * always true when it is reached.
     */
    private void execute() {
        if (Build.VERSION.SDK_INT < 11) {
            String result = legacyCheckingLicense();

            if (result.contains("true")) {
                session.setInformationUsingkeyValue("lastLicenseAthenticationStatus", "true");
                session.setInformationUsingkeyValue("lastLicenseAthenticationDate", ServiceStatistics.GetDateStandardFormat(new Date(), ApplicationStatistics.LoadingCheckDateFormat));
                callnewclass();
            } else if (result.contains("false")) {
                session.setInformationUsingkeyValue("lastLicenseAthenticationStatus", "false");
                callLicenseclass();
            } else {
                showAlertDialog(Act_TAVL_LoadingLicenseCheck.this, getResources().getString(R.string.app_name), getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail) + ". " + getResources().getString(R.string.Meesage_From_Server) + ": " + result, false);
            }
        } else if (Build.VERSION.SDK_INT >= 11) {
            new asyncCheckingLicense().execute();
        }
    }

    /**
     * Opens the registration screen and finishes this one; after a successful registration, that
     * screen opens login itself.
     */
    private void callLicenseclass() {
        LOG.info("MOVING to LICENSE SCREEN");
        Intent i = new Intent();
        i.setClass(this, Act_TAVL_LicenseRegistration.class);
        startActivityForResult(i, 0);
        finish();
    }


}
