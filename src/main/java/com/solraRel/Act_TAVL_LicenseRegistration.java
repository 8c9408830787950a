/*
 * Lets the user send a license key and an IP address, together with the device IMEI, to a SOAP
 * license service, and opens the login screen when the reply contains "true". btnLicense_Click
 * checks connectivity first. execute() then picks a path by API level: below 11 it calls
 * legacyLicenseAuthentication on the calling thread and handles the reply inline; otherwise
 * asyncLicenseAuthentication runs the call in the background and its onPostExecute passes the
 * reply to bindingList. Both paths send the same four string properties. When there is no
 * connection, an alert is shown and its OK button closes this screen.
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
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solraRel.Tavl.Utilities.ConnectionDetector;
import com.solraRel.Tavl.menu.MenuController;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParserException;

public class Act_TAVL_LicenseRegistration extends Activity {

    /**
     * Set once in Initialization from the IP field's text at creation, before the user can type,
     * so later edits to the field do not change it.
     */
    public static String LicenceIpAddress = "";
    static int selectedfilterindex; // filter index deafult
    public static String btnclickNameFilter = ""; // filter keyword default
    int mFlipping = 0;
    TextView tvIMEI;
    EditText tb_licenseKey;
    EditText tb_ipAddress;
    public static String IPAddress;
    /**
     * Filled in Initialization; doInBackground logs these creation-time values, while the request
     * itself sends values read again when the task is constructed.
     */
    public String IMEINumber, License_Key;

    private String ActivityName = "TAVLLicense";
    private final Logger LOG = LoggerFactory.getLogger(" LICENSE_SCREEN ");

    /**
     * Any exception from layout inflation or Initialization is logged through MenuController with
     * the tag "NONE", so it does not propagate out of onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_tavl_license_registration);

            Initialization();
            LOG.info("Initialized..");
        } catch (Exception e) {
            new MenuController(getApplicationContext()).LogExpection(LOG, e, "NONE");
        }
    }

    public void HidingActionBar() {

        ActionBar actionBar;
        actionBar = getActionBar();
        actionBar.hide();

    }

    /**
     * Binds the views, reads the two fields' starting text, and shows the IMEI from
     * TelephonyManager.getDeviceId prefixed with "IMEI: ".
     */
    private void Initialization() {
        HidingActionBar();

        tb_licenseKey = (EditText) findViewById(R.id.etLicensekey);
        tb_ipAddress = (EditText) findViewById(R.id.etIPAddress);

        tvIMEI = (TextView) findViewById(R.id.tvImei);


        License_Key = tb_licenseKey.getText().toString();
        IPAddress = tb_ipAddress.getText().toString();


        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        IMEINumber = tm.getDeviceId();
        tvIMEI.setText("IMEI: " + IMEINumber);

        LicenceIpAddress = IPAddress;

    }


    /**
     * The public void method taking a View matches the signature Android requires for a click
     * handler that a layout names; no request is made unless the connection check passes.
     */
    public void btnLicense_Click(View v) {
        // get Internet status
        Boolean isInternetPresent = false;
        // Connection detector class
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

        // get Internet status
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // Internet Connection is Present
            // make HTTP requests
            execute();
        } else {
            // Internet connection is not present
            // Ask user to connect to Internet
            showAlertDialog(Act_TAVL_LicenseRegistration.this, getResources().getString(R.string.app_name), getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), false);
        }

    }

    /**
     * status chooses the success or failure icon; the OK handler always calls finish() on this
     * activity, whatever context is passed in, so dismissing the alert also closes the screen.
     */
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
     * Starts the login screen with request code 0 but does not finish this one; the legacy branch
     * of execute() finishes explicitly afterwards, and bindingList does not.
     */
    private void callnewclass() {
        LOG.info("MOVING TO LOGIN Screen");
        Intent i = new Intent();
        i.setClass(this, Act_TAVL_Login.class);
        startActivityForResult(i, 0);
    }

    /**
     * The field initializers run when execute() constructs the task on the UI thread, so key, ip
     * and imei capture the field contents at the moment of the click.
     */
    public class asyncLicenseAuthentication extends AsyncTask<Void, Void, String> {
        public String key = tb_licenseKey.getText().toString();
        public String ip = tb_ipAddress.getText().toString();

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();

        public String SOAP_ACTION_IsValidUser = "http://tempuri.org/androidLicenseCheck_UpdateOne";
        public String OPERATION_NAME_IsValidUser = "androidLicenseCheck_UpdateOne";
        public String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
        public String SOAP_ADDRESS = "http://license-server.example/LicenseApp/WebService1.asmx";
        /**
         * Created in onPreExecute and dismissed in onPostExecute once bindingList has run.
         */
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Act_TAVL_LicenseRegistration.this);

            progressDialog.setTitle(getResources().getString(R.string.app_name));
            progressDialog.setMessage(getResources().getString(R.string.License_Authentication_Loading));
            // Not cancelable, so the user cannot dismiss it while the call is in progress.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Builds the request from key, imei, ip and ApplicationId "1", all typed as String, and
         * sends it in a SOAP 1.1 envelope. A transport failure yields "1" and a parse failure
         * yields "2". Neither contains "true", so bindingList shows the failure toast with the
         * code appended, for example the fail message followed by " 1".
         */
        @Override
        protected String doInBackground(Void... params) {
            // Building The Request ( SoapObject )
            SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME_IsValidUser);

            // Adding Properties
            PropertyInfo pi = new PropertyInfo();
            pi.setName("key");
            pi.setValue(key);
            pi.setType(String.class);
            Request.addProperty(pi);

            pi = new PropertyInfo();
            pi.setName("imei");
            pi.setValue(imei);
            pi.setType(String.class);
            Request.addProperty(pi);

            pi = new PropertyInfo();
            pi.setName("ip");
            pi.setValue(ip);
            pi.setType(String.class);
            Request.addProperty(pi);

            pi = new PropertyInfo();
            pi.setName("ApplicationId");
            pi.setValue("1");
            pi.setType(String.class);
            Request.addProperty(pi);

            // Build Envelope
            SoapSerializationEnvelope Envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the request in the form a .NET web service expects.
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

                // The reply must be a SoapPrimitive. Any other reply type throws
                // ClassCastException, which neither catch below handles.
                SoapPrimitive ResponseFromServer = (SoapPrimitive) Envelope
                        .getResponse();
                valReturned = ResponseFromServer.toString();
                Log.d("imei no : "+IMEINumber, "test");
                Log.d("Code : "+License_Key, "test");
                Log.d("response no : "+valReturned.toString(), "test");


            } catch (IOException e) {
                // transport failure
                valReturned = "1";
            } catch (XmlPullParserException e) {
                // malformed response
                valReturned = "2";
            }
            // The key is masked in the log, while imei and ip are written as sent.
            LOG.info("key:***, imei:" + this.imei + ", ip:" + this.ip + ", ApplicationId:1, Result:" + valReturned.toString());
            valReturned = valReturned + "";
            return valReturned;
        }


        @Override
        public void onPostExecute(String result) {
            // bindingList runs before the dialog is dismissed, so the toast and any navigation
            // start while the progress dialog is still showing.
            bindingList(result);
            progressDialog.dismiss();
        }

    }

    /**
     * The test is a substring match, so any reply containing "true" counts as success. Success
     * shows a toast and opens login. Anything else, including the "1" and "2" codes, shows the
     * failure toast with the raw reply appended.
     */
    private void bindingList(String result) {

        if (result.contains("true")) {
            Toast.makeText(Act_TAVL_LicenseRegistration.this, getResources().getString(R.string.License_Authentication_Successful), Toast.LENGTH_LONG).show();
            callnewclass();
        } else {
            Toast.makeText(Act_TAVL_LicenseRegistration.this, getResources().getString(R.string.License_Authentication_Fail) + " " + result, Toast.LENGTH_LONG).show();
        }

    }


/**
 * Sends the same request as the async task but blocks the calling thread. Every exception is
 * caught and leaves the result as "", which then fails the "true" check and appends an empty
 * suffix to the failure toast. The reply is read as a plain Object, so no primitive cast is
 * needed.
 */
private String legacyLicenseAuthentication() {
    String valReturned = "";
    String key = tb_licenseKey.getText().toString();
    String ip = tb_ipAddress.getText().toString();
    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    String imei = tm.getDeviceId();
    String SOAP_ACTION_IsValidUser = "http://tempuri.org/androidLicenseCheck_UpdateOne";
    String OPERATION_NAME_IsValidUser = "androidLicenseCheck_UpdateOne";
    String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
    String SOAP_ADDRESS = "http://license-server.example/LicenseApp/WebService1.asmx";


    try {
        // Building The Request ( SoapObject )
        SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME_IsValidUser);

        // Adding Properties
        PropertyInfo pi = new PropertyInfo();
        pi.setName("key");
        pi.setValue(key);
        pi.setType(String.class);
        Request.addProperty(pi);

        pi = new PropertyInfo();
        pi.setName("imei");
        pi.setValue(imei);
        pi.setType(String.class);
        Request.addProperty(pi);

        pi = new PropertyInfo();
        pi.setName("ip");
        pi.setValue(ip);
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

        HttpTransportSE AndroidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
        AndroidHttpTransport.call(SOAP_ACTION_IsValidUser, Envelope);

        Object ResponseFromServer = Envelope.getResponse();
        valReturned = ResponseFromServer.toString();
    } catch (Exception e) {

    }
    LOG.info("key:***, imei:" + imei + ", ip:" + ip + ", ApplicationId:1, Result:" + valReturned);
    valReturned = valReturned + "";
    return valReturned;
}

    /**
     * Below API 11 the reply is handled here, and after success this screen is finished. From API
     * 11 up the async task takes over. The second condition is always true when it is reached.
     */
    private void execute() {
        if (Build.VERSION.SDK_INT < 11) {
            String result = legacyLicenseAuthentication();

            if (result.contains("true")) {
                Toast.makeText(Act_TAVL_LicenseRegistration.this, getResources().getString(R.string.License_Authentication_Successful), Toast.LENGTH_LONG).show();
                callnewclass();
                Act_TAVL_LicenseRegistration.this.finish();
            } else {
                Toast.makeText(Act_TAVL_LicenseRegistration.this, getResources().getString(R.string.License_Authentication_Fail) + " " + result, Toast.LENGTH_LONG).show();
            }
        } else if (Build.VERSION.SDK_INT >= 11) {
            new asyncLicenseAuthentication().execute();
        }
    }


}
