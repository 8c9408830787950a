// Stand-in for Google Play Services and Google Maps (a device service and a map renderer): keeps
// what the app gives the map so a run can read it back; draws nothing. Only the members the app calls.
package com.google.android.gms.maps.model;

/** Makes {@link BitmapDescriptor}s. */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
