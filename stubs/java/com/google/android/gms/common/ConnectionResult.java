// Stand-in for Google Play Services and Google Maps (a device service and a map renderer): keeps
// what the app gives the map so a run can read it back; draws nothing. Only the members the app calls.
package com.google.android.gms.common;

/** Result codes of the Play services availability check. */
public final class ConnectionResult {
    /** The services are present and usable. */
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
