/*
 * Turns each event map into a list_row_events view, writing the parameter, status and time values
 * into three text views. The rows are read from the list passed to the constructor, indexed by
 * position, and only rows that are not recycled are inflated.
 */
package com.solraRel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Event row adapter. It reads the maps filled by Act_TAVL_Events under its KEY_ constants.
 */
public class LazyAdapterEvents extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static and shared by all instances; each constructor replaces it with an inflater from its
	 * own activity.
	 */
	private static LayoutInflater inflater = null;

	public LazyAdapterEvents(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data=d;
		inflater = (LayoutInflater)activity.
	    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// The list is held by reference, so the row count follows later changes to it.
		return data.size();
	}

	/**
	 * Returns the position, not the row map, so callers must index the data list themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		// Rows are inflated only when no recycled view is offered; a recycled one keeps its
		// layout, and only its texts are overwritten below.
		if(convertView == null)
			vi = inflater.inflate(R.layout.list_row_events, null);

		TextView parameter = (TextView)vi.findViewById(R.id.tvParameter);
		TextView status = (TextView)vi.findViewById(R.id.tvStatus);
		TextView timeStamp = (TextView)vi.findViewById(R.id.tvTimeStamp);

		// A key missing from the map yields null, which leaves that text view empty.
		HashMap<String, String> event = data.get(position);
		parameter.setText(event.get(Act_TAVL_Events.KEY_Parameter));
		status.setText(event.get(Act_TAVL_Events.KEY_Status));
		timeStamp.setText(event.get(Act_TAVL_Events.KEY_Time));

		return vi;
	}
}
