// Stand-in for Google Play Services and Google Maps (a device service and a map renderer): keeps
// what the app gives the map so a run can read it back; draws nothing. Only the members the app calls.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/** Availability check of Play services: this stand-in always reports them present. */
public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /** Always {@link ConnectionResult#SUCCESS}. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** A plain {@link AlertDialog} naming the error code (not shown; the caller shows it). */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("Google Play services error " + errorCode)
                .create();
    }
}
