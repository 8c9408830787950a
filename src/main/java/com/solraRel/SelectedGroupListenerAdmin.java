/*
 * Listens to the group spinner of the admin screen. It toasts the chosen entry's text with a
 * selection message, stores the index in static Act_TAVL_Admin.positionGroup, and records that
 * group's id and name in ApplicationStatistics.
 */
package com.solraRel;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.solraRel.Tavl.StaticContent.ApplicationStatistics;

public class SelectedGroupListenerAdmin implements AdapterView.OnItemSelectedListener {
 
	public static String filter="";
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int positionGroup, long id) {
		
		Toast.makeText(
				parent.getContext(),parent.getItemAtPosition(positionGroup).toString() +" "+ ApplicationStatistics.TAVL_Object_List_Msg_Pmt_Group_Selected, Toast.LENGTH_SHORT).show();
		
		// Add Position value for Group Selected
		Act_TAVL_Admin.positionGroup = positionGroup; 
		// GroupId and GroupName must be filled in the same order as the spinner entries, since the
		// spinner position indexes both; a shorter array throws.
		ApplicationStatistics.setSelectedGroupData(Act_TAVL_Admin.GroupId[positionGroup],
				Act_TAVL_Admin.GroupName[positionGroup]);
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	 
	}
}
