// Stand-in for Google Play Services and Google Maps (a device service and a map renderer): keeps
// what the app gives the map so a run can read it back; draws nothing. Only the members the app calls.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

/** A marker on a {@link GoogleMap}, made by GoogleMap.addMarker. */
public final class Marker {
    private final GoogleMap map;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;

    /** The view the map's InfoWindowAdapter gave at the last showInfoWindow(), or null. */
    public View infoWindow;

    /** Used by GoogleMap.addMarker. */
    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** Takes this marker off its map. */
    public void remove() {
        map.markers.remove(this);
        infoWindow = null;
    }

    /**
     * Asks the map's InfoWindowAdapter for the window: getInfoWindow first, then, when that gives
     * null, getInfoContents; keeps the result in {@link #infoWindow}. Without an adapter, or once
     * removed from the map, nothing is shown.
     */
    public void showInfoWindow() {
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        if (adapter == null || !map.markers.contains(this)) {
            infoWindow = null;
            return;
        }
        View view = adapter.getInfoWindow(this);
        if (view == null) {
            view = adapter.getInfoContents(this);
        }
        infoWindow = view;
    }

    @Override
    public String toString() {
        return "Marker{" + title + ", " + position + "}";
    }
}
