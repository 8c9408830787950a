/*
 * Renders object rows into list_row_object_list views; each row is a map with Number, LandMarks,
 * TimeStamp and VectorSpeed entries, and the speed picks a moving or stopped icon. Views are
 * recycled through convertView, and getItem returns the position rather than the map.
 */
package com.solraRel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class LazyAdapterObjectList extends BaseAdapter {
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so each new adapter replaces the inflater used by all instances.
	 */
	private static LayoutInflater inflater = null;	
	public  ImageLoader imageLoader; 	
	public LazyAdapterObjectList(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data=d;
		inflater = (LayoutInflater)activity.
	    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity.getApplicationContext());
		
		super.notifyDataSetChanged();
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
			vi = inflater.inflate(R.layout.list_row_object_list, null);
			
		TextView number = (TextView)vi.findViewById(R.id.title);
		TextView landMarks = (TextView)vi.findViewById(R.id.artist);
		TextView time  = (TextView)vi.findViewById(R.id.duration);
		ImageView thumb_image=(ImageView)vi.findViewById(R.id.list_image); // thumb image 	
		HashMap<String, String> objectRow = data.get(position);
		// Setting all values in listview
		Log.d("listing2", "getlist2 "+data.get(position).toString());
		Log.d("listing", "getlist Number");
		number.setText(objectRow.get("Number"));
		landMarks.setText(objectRow.get("LandMarks"));
		time.setText(objectRow.get("TimeStamp"));
	
		System.out.println("Lazy Adapter Speed : "+ objectRow.get("VectorSpeed"));
		
		// With an English display language the speed is parsed as it is. Any other language first
		// has commas mapped to points and passes through Tools.arabicToDecimal. In both cases the
		// text from the first hyphen onward is cut off, e.g. "45-km/h" becomes "45", which is
		// above 3 and selects the green icon; exactly 3 shows the red one. A row without
		// VectorSpeed makes getView throw.
		if(Locale.getDefault().getDisplayLanguage().toLowerCase().contains("english") ){
			if(Double.parseDouble(objectRow.get("VectorSpeed").replaceAll("-.+", "")) > 3){					
				thumb_image.setImageResource(R.drawable.greenstart);
			}else{
				thumb_image.setImageResource(R.drawable.redstop);
			}	
		}else{
			if(Double.parseDouble(Tools.arabicToDecimal(objectRow.get("VectorSpeed").replaceAll(",", ".")).replaceAll("-.+", "")) > 3){					
				thumb_image.setImageResource(R.drawable.greenstart);
			}else{
				thumb_image.setImageResource(R.drawable.redstop);
			}	
		}
	
		return vi;
	}
}
