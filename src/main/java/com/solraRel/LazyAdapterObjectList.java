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

/**
 * Adapter for object rows. Every map must hold Number, LandMarks, TimeStamp and VectorSpeed.
 */
public class LazyAdapterObjectList extends BaseAdapter {
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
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
 
	/**
	 * Returns the position, not the row map.
	 */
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
			
		TextView Num = (TextView)vi.findViewById(R.id.title); // title
		TextView LandMar = (TextView)vi.findViewById(R.id.artist); // artist name
		TextView time  = (TextView)vi.findViewById(R.id.duration); // duration
		ImageView thumb_image=(ImageView)vi.findViewById(R.id.list_image); // thumb image 	
		HashMap<String, String> song = new HashMap<String, String>();
		song = data.get(position);
		// Setting all values in listview
		Log.d("listing2", "getlist2 "+data.get(position).toString());
		Log.d("listing", "getlist Number");
		Num.setText(song.get("Number"));
		LandMar.setText(song.get("LandMarks"));
		time.setText(song.get("TimeStamp"));
	
		System.out.println("Lazy Adapter Speed : "+ song.get("VectorSpeed"));
		
		if(Locale.getDefault().getDisplayLanguage().toLowerCase().contains("english") ){
			// Drops everything from the first "-", e.g. "12.5-km" becomes 12.5. Above 3 shows the
			// start icon, otherwise the stop icon. A missing VectorSpeed throws.
			if(Double.parseDouble(song.get("VectorSpeed").toString().replaceAll("-.+", "")) > 3){					
				thumb_image.setImageResource(R.drawable.greenstart);
			}else{
				thumb_image.setImageResource(R.drawable.redstop);
			}	
		}else{
			// For other languages, commas become dots and the text passes through
			// Tools.arabicToDecimal before the same "-" trim.
			if(Double.parseDouble(Tools.arabicToDecimal(song.get("VectorSpeed").toString().replaceAll(",", ".")).replaceAll("-.+", "")) > 3){					
				thumb_image.setImageResource(R.drawable.greenstart);
			}else{
				thumb_image.setImageResource(R.drawable.redstop);
			}	
		}
	
		return vi;
	}
}
