// Stand-in for Google Play Services and Google Maps (a device service and a map renderer): keeps
// what the app gives the map so a run can read it back; draws nothing. Only the members the app calls.
package com.google.android.gms.common.api;

/** Only used as a field type by the app; it never creates or calls one. */
public abstract class GoogleApiClient {
}
