/*
 * Listens to the client spinner of the power screen: it toasts the chosen entry's text with a
 * selection message and stores the index in static Act_TAVL_Power.positionClient. When nothing is
 * selected, nothing changes, so the last index stays.
 */
package com.solraRel;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.solraRel.Tavl.StaticContent.ApplicationStatistics;

public class SelectedClientListenerPower implements AdapterView.OnItemSelectedListener {
 
	public static String filter="";
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int positionClient, long id) {
		Toast.makeText(
				parent.getContext(),parent.getItemAtPosition(positionClient).toString() +" "+ ApplicationStatistics.TAVL_Object_List_Msg_Pmt_Client_Selected, Toast.LENGTH_SHORT).show();
		Act_TAVL_Power.positionClient = positionClient;
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	 
	}
}
