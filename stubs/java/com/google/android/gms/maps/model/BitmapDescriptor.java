// Stand-in for Google Play Services and Google Maps (a device service and a map renderer): keeps
// what the app gives the map so a run can read it back; draws nothing. Only the members the app calls.
package com.google.android.gms.maps.model;

/** A marker image; it records the drawable resource it came from. */
public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public String toString() {
        return "BitmapDescriptor{resourceId=0x" + Integer.toHexString(resourceId) + "}";
    }
}
