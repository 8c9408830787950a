/*
 * Shows the splash layout and then opens the license-check screen, after making sure the runtime
 * permissions it needs have been asked for. From API 23 up, CheckPermission works out which of
 * four fixed permissions are not yet granted and requests them in one batch; the answer arrives in
 * onRequestPermissionsResult, which either schedules the launch or shows a toast and closes. Below
 * API 23 the launch is simply scheduled after SPLASH_DISPLAY_LENGTH. Default SharedPreferences
 * hold one boolean per permission name: true, the default, means it may be asked, and false means
 * it was asked and not yet reset.
 */
package com.solraRel;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

public class Act_Splash extends Activity {

    /**
     * Duration of wait
     **/
    private int SPLASH_DISPLAY_LENGTH = 3000;

    /**
     * Request codes matched in onRequestPermissionsResult. Only ALL_PERMISSIONS_RESULT is passed
     * to requestPermissions in this class, so the single-permission cases run only if a request
     * with one of the other codes reaches this activity.
     */
    private static final int COARSE_LOCATION_RESULT = 100;
    private static final int FINE_LOCATION_RESULT = 101;
    private static final int CALL_PHONE_RESULT = 102;
    private static final int READ_PHONE_STATE_RESULT = 103;
    private static final int READ_CONTACTS_RESULT = 104;
    private static final int WRITE_EXTERNAL_RESULT = 105;
    private static final int RECORD_AUDIO_RESULT = 106;
    private static final int ALL_PERMISSIONS_RESULT = 107;

    private GoogleApiClient client;
    private SharedPreferences sharedPreferences;
    /**
     * Filled by CheckPermission before the request is sent, and read again in the
     * ALL_PERMISSIONS_RESULT case to learn what was asked.
     */
    private ArrayList<String> permissionsToRequest;
    /**
     * Grows through add calls and is only ever appended to, so the same permission can appear more
     * than once.
     */
    private ArrayList<String> permissionsRejected;
    private View coordinatorLayoutView;
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        HidingActionBar();
        // Must be assigned before CheckPermission, because shouldWeAsk and markAsAsked read this
        // instance.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // LOLLIPOP_MR1 is API 22, so this branch means API 23 or later, where permissions are
        // granted at run time. Older devices grant them at install and skip the check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            CheckPermission();
        } else {
            // The Handler posts to the main thread's looper. finish() removes the splash, so Back
            // from the next screen does not return here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    /* Start the license-check activity. */
                    Intent menu = new Intent(Act_Splash.this, Act_TAVL_LoadingLicenseCheck.class);
                    startActivity(menu);
                    finish();
                }
            }, SPLASH_DISPLAY_LENGTH);

        }
    }

    public void HidingActionBar() {
        // Needs a theme that provides an action bar, since getActionBar returns null without one.
        getActionBar().hide();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void CheckPermission() {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_PHONE_STATE);

        // Example: if both location permissions are already granted but storage and phone state
        // are not, this yields [WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE], in the order of the
        // list above.
        permissionsToRequest = findUngrantedPermissions(permissions);
        //get the permissions we have asked for before but are not granted..
        permissionsRejected = findRejectedPermissions(permissions);


        if (permissionsToRequest.size() > 0) //we need to ask for permissions
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The system dialog is asynchronous. This branch starts nothing; the launch or
                // close is decided in onRequestPermissionsResult under ALL_PERMISSIONS_RESULT.
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), ALL_PERMISSIONS_RESULT);
            }
            for (String p : permissionsToRequest) {
                // Flags are set to false as soon as the request is sent, before any answer.
                // clearRejectedAskFlags later sets them back to true for any that were refused.
                markAsAsked(p);
            }
        } else {
            // Reached when all four permissions are already granted: the license check starts
            // after the usual delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    /* Start the license-check activity. */
                    Intent menu = new Intent(Act_Splash.this, Act_TAVL_LoadingLicenseCheck.class);
                    startActivity(menu);
                    finish();
                }
            }, SPLASH_DISPLAY_LENGTH);
            if (permissionsRejected.size() > 0) {
                Toast.makeText(this, "Allow permissions to continue ! ", Toast.LENGTH_LONG).show();
                finish();
            } //permissions not needed to request
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Each single-permission case reads the current grant state. If the permission is
            // still missing, it is added to permissionsRejected and the ask flag of every rejected
            // entry is reset.
            case COARSE_LOCATION_RESULT:
                if (hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {

                } else {
                    permissionsRejected.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    clearRejectedAskFlags();
                }
                break;

            case FINE_LOCATION_RESULT:
                if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {

                } else {
                    permissionsRejected.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    clearRejectedAskFlags();
                }
                break;

            case CALL_PHONE_RESULT:
                if (hasPermission(Manifest.permission.CALL_PHONE)) {

                } else {
                    permissionsRejected.add(Manifest.permission.CALL_PHONE);
                    clearRejectedAskFlags();
                }
                break;

            case READ_PHONE_STATE_RESULT:
                if (hasPermission(Manifest.permission.READ_PHONE_STATE)) {

                } else {
                    permissionsRejected.add(Manifest.permission.READ_PHONE_STATE);
                    clearRejectedAskFlags();
                }
                break;

            case READ_CONTACTS_RESULT:
                if (hasPermission(Manifest.permission.READ_CONTACTS)) {

                } else {
                    permissionsRejected.add(Manifest.permission.READ_CONTACTS);
                    clearRejectedAskFlags();
                }
                break;

            case WRITE_EXTERNAL_RESULT:
                if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                } else {
                    permissionsRejected.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    clearRejectedAskFlags();
                }
                break;

            case RECORD_AUDIO_RESULT:
                if (hasPermission(Manifest.permission.RECORD_AUDIO)) {

                } else {
                    permissionsRejected.add(Manifest.permission.RECORD_AUDIO);
                    clearRejectedAskFlags();
                }
                break;

            // Grant state is read again through hasPermission rather than from grantResults. If at
            // least one requested permission is granted, the license check starts even when others
            // were refused; with none granted the splash asks for them and closes.
            case ALL_PERMISSIONS_RESULT:
                boolean anyRejected = false;
                boolean isWorking = false;
                // The loop visits every requested permission; the continue only skips to the next
                // one once a refusal is recorded.
                for (String perms : permissionsToRequest) {
                    if (!hasPermission(perms)) {
                        anyRejected = true;
                        permissionsRejected.add(perms);
                        continue;
                    } else {
                        isWorking = true;
                    }

                }

                // permissionsRejected is never cleared in this class. Entries from CheckPermission
                // or from earlier callbacks keep anyRejected true.
                if (permissionsRejected.size() > 0) {
                    anyRejected = true;
                }
                // Example: [WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE] were requested and the user
                // allows only storage. isWorking and anyRejected are both true, phone state is
                // added to permissionsRejected, the launch is scheduled, and the flags are reset
                // below.
                if (isWorking) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                    /* Start the license-check activity. */
                            Intent menu = new Intent(Act_Splash.this, Act_TAVL_LoadingLicenseCheck.class);
                            startActivity(menu);
                            finish();
                        }
                    }, SPLASH_DISPLAY_LENGTH);
                } else {
                    // No requested permission was granted, so nothing is scheduled and the splash
                    // closes at once after the toast.
                    Toast.makeText(this, "Allow permissions to continue ! ", Toast.LENGTH_LONG).show();
                    finish();
                }

                if (anyRejected) {
                    // With the flags reset to true, the next CheckPermission leaves these
                    // permissions out of permissionsRejected and puts them back in the request
                    // batch.
                    clearRejectedAskFlags();
                }

        }

    }

    /**
     * Writes true for every entry, so duplicate entries just rewrite the same key.
     */
    private void clearRejectedAskFlags() {
        for (String p : permissionsRejected) {
            clearMarkAsAsked(p);
        }


    }

    /**
     * Below API 23 this always returns true, because install-time permissions are granted whenever
     * the app is installed.
     */
    private boolean hasPermission(String permission) {
        if (isRuntimePermissionApi()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            }
        }
        return true;
    }

    private boolean shouldWeAsk(String permission) {
        // A permission with no stored value defaults to true, so one never asked counts as
        // askable.
        return (sharedPreferences.getBoolean(permission, true));
    }

    private void markAsAsked(String permission) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so shouldWeAsk sees the new value right away.
        sharedPreferences.edit().putBoolean(permission, false).apply();
    }


    private void clearMarkAsAsked(String permission) {
        sharedPreferences.edit().putBoolean(permission, true).apply();
    }

    /**
     * Keeps the order of wanted. An empty list means nothing needs requesting.
     */
    private ArrayList<String> findUngrantedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<String>();

        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }

        return result;
    }

    private ArrayList<String> findRejectedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<String>();

        for (String perm : wanted) {
            if (!hasPermission(perm) && !shouldWeAsk(perm)) {
                result.add(perm);
            }
        }

        return result;
    }


    /**
     * Uses the same threshold as onCreate: API 23 and up.
     */
    private boolean isRuntimePermissionApi() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * onStart and onStop only pass through to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
