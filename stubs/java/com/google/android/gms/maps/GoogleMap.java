// Stand-in for Google Play Services and Google Maps (a device service and a map renderer): keeps
// what the app gives the map so a run can read it back; draws nothing. Only the members the app calls.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of one {@link SupportMapFragment}. It keeps everything the app gives it; tests read it
 * back through the public fields and getters.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    /** Builds the contents of a marker's info window. */
    public interface InfoWindowAdapter {
        /** The whole window, or null to use the default frame filled by getInfoContents. */
        View getInfoWindow(Marker marker);

        /** The inside of the default frame, or null for the default contents. */
        View getInfoContents(Marker marker);
    }

    /** Told when an animated camera move ends. */
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /** Markers now on the map, in the order they were added. */
    public final List<Marker> markers = new ArrayList<Marker>();
    /** Polylines now on the map, in the order they were added. */
    public final List<Polyline> polylines = new ArrayList<Polyline>();
    /** The last update given to moveCamera or animateCamera, or null. */
    public CameraUpdate lastCamera;
    /** Every update given to moveCamera or animateCamera, in order. */
    public final List<CameraUpdate> cameras = new ArrayList<CameraUpdate>();

    private int mapType = MAP_TYPE_NORMAL;
    private InfoWindowAdapter infoWindowAdapter;

    public GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /** Removes every marker and polyline. */
    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        this.mapType = type;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void moveCamera(CameraUpdate update) {
        record(update);
    }

    /** Moves at once; the callback, when given, is told the move finished. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        record(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    private void record(CameraUpdate update) {
        if (update == null) {
            throw new NullPointerException("CameraUpdate");
        }
        lastCamera = update;
        cameras.add(update);
    }
}
