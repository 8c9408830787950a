// Stand-in for Google Play Services and Google Maps (a device service and a map renderer): keeps
// what the app gives the map so a run can read it back; draws nothing. Only the members the app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move as built by {@link CameraUpdateFactory}; it records what built it.
 * Members a factory method does not set are null, {@code Float.NaN} (zoom) or 0 (padding).
 */
public final class CameraUpdate {
    /** Name of the factory method that built it, e.g. "newLatLngZoom". */
    public final String method;
    public final LatLng target;
    public final float zoom;
    public final LatLngBounds bounds;
    public final int padding;

    CameraUpdate(String method, LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.method = method;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    @Override
    public String toString() {
        return "CameraUpdate{" + method + ", target=" + target + ", zoom=" + zoom
                + ", bounds=" + bounds + ", padding=" + padding + "}";
    }
}
