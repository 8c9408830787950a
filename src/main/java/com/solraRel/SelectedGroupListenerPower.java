/*
 * Listens to the group spinner of the power screen. It toasts the chosen entry with a selection
 * message, stores the index in Act_TAVL_Power.positionGroup, and passes the matching GroupId and
 * GroupName entries to ApplicationStatistics, so both arrays must follow the spinner's order.
 */
package com.solraRel;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.solraRel.Tavl.StaticContent.ApplicationStatistics;

public class SelectedGroupListenerPower implements AdapterView.OnItemSelectedListener {
 
	public static String filter="";
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int positionGroup, long id) {
		Toast.makeText(
				parent.getContext(),parent.getItemAtPosition(positionGroup).toString() +" "+ ApplicationStatistics.TAVL_Object_List_Msg_Pmt_Group_Selected, Toast.LENGTH_SHORT).show();
		Act_TAVL_Power.positionGroup = positionGroup;
		ApplicationStatistics.setSelectedGroupData(Act_TAVL_Power.GroupId[positionGroup],Act_TAVL_Power.GroupName[positionGroup]);
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	 
	}
}
