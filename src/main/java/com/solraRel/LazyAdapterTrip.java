/*
 * Renders the trip maps built by Act_TAVL_Trip into list_row_trip views, reading each field with
 * that activity's KEY_ constants. getView reuses convertView when it is given and inflates a new
 * row otherwise; getItem and getItemId both return the position.
 */
package com.solraRel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class LazyAdapterTrip extends BaseAdapter  {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so constructing another adapter replaces the inflater for every instance.
	 */
	private static LayoutInflater inflater = null;	
	public ImageLoader imageLoader; 
	
	public LazyAdapterTrip(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data=d;
		inflater = (LayoutInflater)activity.
	    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity.getApplicationContext());
	}
	
	public int getCount() {		
		return data.size(); 
	}
 
	public Object getItem(int position) { 	
		return position; 
	}
	
	public long getItemId(int position) { 
		return position; 
	}
		
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		if(convertView == null)
			vi = inflater.inflate(R.layout.list_row_trip, null);
			
			
		TextView tripNumber		= (TextView)vi.findViewById(R.id.TripNumber);
		TextView tripStartTime	= (TextView)vi.findViewById(R.id.tripStartTimeShow);
		TextView tripStarLocation	= (TextView)vi.findViewById(R.id.tripStarLocation);
		
		TextView tripStopTime= (TextView)vi.findViewById(R.id.tripStopTimeShow);
		TextView tripStopLocation  = (TextView)vi.findViewById(R.id.tripStopLocation);
		
		TextView tripDistance= (TextView)vi.findViewById(R.id.tripTotalDistanceShow);
		TextView tripDuration= (TextView)vi.findViewById(R.id.tripTotalTimeShow);
        
		// When the default locale's language name is the Arabic name for Arabic, the time,
		// distance and duration fields are aligned to START, while the number and location fields
		// keep the layout's gravity. Gravity is set only in this case and is not reset on a
		// recycled view.
		if((Locale.getDefault().getDisplayLanguage().equals("العربية"))){
			
			tripStartTime.setGravity(Gravity.START);
			tripStopTime.setGravity(Gravity.START);
			tripDistance.setGravity(Gravity.START);
			tripDuration.setGravity(Gravity.START);

		}
		
		HashMap<String, String> trip = data.get(position);
		// Setting all values in listview
		Log.d("listing3", "getlist3 "+data.get(position).toString());
		// Every lookup uses the Act_TAVL_Trip key constants, so the maps must have been filled
		// with those same keys.
		tripStartTime.setText(trip.get(Act_TAVL_Trip.KEY_TripStartTime));
		tripStarLocation.setText(trip.get(Act_TAVL_Trip.KEY_TripStartLocation));
		tripStopTime.setText(trip.get(Act_TAVL_Trip.KEY_TripStopTime));
		tripStopLocation.setText(trip.get(Act_TAVL_Trip.KEY_TripStopLocation));
		tripNumber.setText(trip.get(Act_TAVL_Trip.KEY_TripNumber));
		tripDistance.setText(trip.get(Act_TAVL_Trip.KEY_TripTotalDistance));
		tripDuration.setText(trip.get(Act_TAVL_Trip.KEY_TripDuration));
		
		return vi;
	}
}
