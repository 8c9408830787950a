/*
 * Lists the descriptions of an object's commands, one list_row_view_send_commands row per
 * ObjectsCommandData in the wrapped ObjectsCommandDataList. getItem and getItemId return the
 * position, not the command.
 */
package com.solraRel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solraRel.Tavl.Domain.ObjectsCommandData;
import com.solraRel.Tavl.Domain.ObjectsCommandDataList;

public class LazyAdapterViewSendCommands extends BaseAdapter {

	private Activity activity;
	private ObjectsCommandDataList objectCommandDataList;
	private static LayoutInflater inflater = null;	
	public  ImageLoader imageLoader; 	
	public LazyAdapterViewSendCommands(Activity a, ObjectsCommandDataList d) {
		activity = a;
		objectCommandDataList =d;
		inflater = (LayoutInflater)activity.
	    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity.getApplicationContext());
		
		super.notifyDataSetChanged();
	}
	
	public int getCount() { 
		// The wrapped list is read on each call rather than copied, so its current size is the row
		// count.
		return objectCommandDataList.getObjectCommandDataList().size(); 
	}
 
	public Object getItem(int position) { 
		return position; 
	}
	
	public long getItemId(int position) { 
		return position; 
	}
		
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		if(convertView == null)
			vi = inflater.inflate(R.layout.list_row_view_send_commands, null);
			
		TextView description = (TextView)vi.findViewById(R.id.title);
		
		// Only the description is shown, taken from the command at the position the list asks for.
		ObjectsCommandData commandData = objectCommandDataList.getObjectCommandDataList().get(position);
		description.setText(commandData.getDescription());	
		return vi;
	}
}
