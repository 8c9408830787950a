/*
 * Turns each row map into a list_row_change_log view by writing its versionName, date and
 * newFeatures values into three text views. getCount and getView read the list given to the
 * constructor directly, so changes to that list appear on the next redraw.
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
 * Change-log row adapter over the maps that ServiceCaller.getChangeLogList puts in
 * ApplicationStatistics.changeLogItems.
 */
public class LazyAdapterChangeLog extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so all adapters of this class share it, and each constructor replaces it with one
	 * from its own activity.
	 */
	private static LayoutInflater inflater = null;

	public LazyAdapterChangeLog(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data=d;
		inflater = (LayoutInflater)activity.
	    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// The list is not copied, so the ListView sees its current size.
		return data.size();
	}

	/**
	 * Returns the position, not the row map; Act_TAVL_ChangeLog indexes changeLogItems with it.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		// A recycled row is reused as it is; only when none is given is a row inflated, without a
		// parent.
		if(convertView == null)
			vi = inflater.inflate(R.layout.list_row_change_log, null);

		TextView versionName = (TextView)vi.findViewById(R.id.tvVersionName);
		TextView date = (TextView)vi.findViewById(R.id.tvDate);
		TextView newFeatures = (TextView)vi.findViewById(R.id.tvNewFeatures);

		// A missing key gives null, and the text view then shows nothing.
		HashMap<String, String> entry = data.get(position);
		versionName.setText(entry.get("versionName"));
		date.setText(entry.get("date"));
		newFeatures.setText(entry.get("newFeatures"));

		return vi;
	}
}
