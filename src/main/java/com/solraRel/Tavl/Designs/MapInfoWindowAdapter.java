/*
 * Fills map marker info windows with a title, the snippet, and a start or stop icon chosen from a
 * speed parsed out of the snippet. One row layout is inflated at construction and refilled for
 * every marker. getInfoWindow returns null, so the maps library keeps its default frame and asks
 * getInfoContents for the inner view.
 */
package com.solraRel.Tavl.Designs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solraRel.R;
import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
import com.solraRel.Tavl.Utilities.RegexUtilities;
import com.solraRel.Tools;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private final View myContentsView;

    public MapInfoWindowAdapter(Context context) {
        myContentsView = LayoutInflater.from(context).inflate(
                R.layout.list_row_object_list, null);
    }

    @Override
    public View getInfoContents(Marker marker) {

        RegexUtilities regexUtilities = new RegexUtilities();

        TextView tvTitle = ((TextView) myContentsView.findViewById(R.id.title));
        TextView tvSnippet = ((TextView) myContentsView.findViewById(R.id.artist));
        TextView tvTime = ((TextView) myContentsView.findViewById(R.id.duration));

        ImageView startStopImage = ((ImageView) myContentsView.findViewById(R.id.list_image));

        String description = marker.getSnippet();

        tvTitle.setText(marker.getTitle());
        // The regex is the ApplicationStatistics speed label plus " : " and a number. The match
        // passes through arabicToDecimal so that non-ASCII digits parse. Text that is still not
        // numeric makes Double.valueOf throw NumberFormatException.
        Double _speed = Double.valueOf(Tools.arabicToDecimal(
                String.valueOf(
                        regexUtilities.GetSpeedFromString(description,
                                ApplicationStatistics.MapSpeedGetFromResources + " : (\\d{0,4}|[0-9]+.[0-9]+)-|,"))));
        // The threshold is strict: 4 gives the green start icon, while 3 or less gives the red
        // stop icon.
        if (_speed > 3) {
            startStopImage.setImageResource(R.drawable.greenstart);
        } else {
            startStopImage.setImageResource(R.drawable.redstop);
        }
        tvSnippet.setText(marker.getSnippet());

        tvTime.setText("");

        return myContentsView;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }
}
