// Stand-in for Google Play Services and Google Maps (a device service and a map renderer): keeps
// what the app gives the map so a run can read it back; draws nothing. Only the members the app calls.
package com.google.android.gms.maps.model;

/** What a new marker will hold; each setter returns this options object. */
public final class MarkerOptions {
    LatLng position;
    String title;
    String snippet;
    BitmapDescriptor icon;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
