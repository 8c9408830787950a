/*
 * Shows a list of change-log entries from the shared static ApplicationStatistics.changeLogItems,
 * and loads from the web service only when that list is null or empty. onCreate checks the login
 * first and stops if that check finished the activity. Initialization then wires the row click and
 * either binds the cached items at once or starts asyncLoadChangeLogList. The task's result string
 * goes to bindingChangeLogList, which turns "OK", "NODATA" or anything else into a bound list, a
 * no-data message or an error message. Tapping a row opens that entry's apkURL through an
 * ACTION_VIEW intent.
 */
package com.solraRel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solraRel.Tavl.Domain.UserInfo;
import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
import com.solraRel.Tavl.WebAPI.ServiceCaller;
import com.solraRel.Tavl.menu.MenuController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Act_TAVL_ChangeLog extends Activity
{
	public TextView tvChangeLogStatus;
	public ListView list;
	private String ActivityName = "TAVLAdmin";
	public LazyAdapterChangeLog adapter;
	/**
	 * These three are overwritten on every row tap with the tapped entry's values, and downloadApk
	 * receives apkURL.
	 */
	public String apkURL = "";
	public String logURL = "";
	public String changeLogId = "";
	
	private final Logger LOG = LoggerFactory.getLogger(" ChangeLog_SCREEN "); 
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		try
		{
			// checklogin may call finish(), and the isFinishing return then keeps Initialization
			// from running for a session that has just been logged out.
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_tavl_change_log);
			checklogin();
			if (isFinishing()) return;
		    LOG.info("Authorization Verified..");
			Initialization(); 
			LOG.info("Initialized..");			
		}
		catch(Exception e)
		{
			// Any exception during setup is logged with the current user's name, client code and
			// role, so the screen stays open instead of crashing.
			new MenuController(getApplicationContext()).LogExpection(LOG,e,"UserName : " + UserInfo.get_name()
					+ ", ClientID : " + UserInfo.get_clientCode() + ", ClientCode : " + UserInfo.get_clientCode()
					+ ", Role : " + UserInfo.getRoleId());
		}
	}
	
	private void checklogin()
	{
		new MenuController(getApplicationContext()).load_menuItems(ActivityName,this);
		// A session counts as logged in only when loginstatus is exactly 1 and filterAdminUser is
		// non-null and non-empty; the null test comes first so equals is never called on null.
		if(Act_TAVL_Login.loginstatus != 1 || Act_TAVL_Login.filterAdminUser == null|| Act_TAVL_Login.filterAdminUser.equals(""))
		{
			new MenuController(getApplicationContext()).Menu_Logout(ActivityName);	
			finish();
		}						
	}

	private void Initialization()
	{		
		list = (ListView)findViewById(R.id.list_change_log);
		tvChangeLogStatus = (TextView)findViewById(R.id.tvChangeLogStatus);
		
		// The click position indexes straight into the static changeLogItems, so it lines up only
		// because the adapter was built from that same list in bindingChangeLogList.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View arg1,int position, long arg3) 
			{
				logURL = ApplicationStatistics.changeLogItems.get(position).get("logURL");
				apkURL = ApplicationStatistics.changeLogItems.get(position).get("apkURL");
				changeLogId = ApplicationStatistics.changeLogItems.get(position).get("id");
				downloadApk(apkURL);
			}
	    });
		
		// Cached entries are bound at once with "OK"; a null or empty list triggers a fresh load
		// instead.
		if(ApplicationStatistics.changeLogItems !=null && ApplicationStatistics.changeLogItems.size()!=0)
			bindingChangeLogList("OK");
		else
			new asyncLoadChangeLogList().execute();
	}
	
	private void downloadApk(String url)
	{		
		LOG.info("APK Download Link("+url+") Clicked..");
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
		// FLAG_ACTIVITY_NEW_TASK opens the link in its own task, apart from this activity's back
		// stack.
		browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(browserIntent);
	}
	
	/**
	 * The status string picks the branch: "OK" builds the adapter from the static list and does
	 * not read the response text, "NODATA" shows the no-change-log text, and any other value, such
	 * as "ERROR", shows the error text.
	 */
	public void bindingChangeLogList(String status)
	{
		if(status.equals("OK"))
		{
			adapter=new LazyAdapterChangeLog(this,ApplicationStatistics.changeLogItems);
		    list.setAdapter(adapter);
		    tvChangeLogStatus.setText(getResources().getString(R.string.AVL_Change_Log_List));
		}
		else if(status.equals("NODATA"))
		{
			new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,getResources().getString(R.string.No_Change_Log));
			tvChangeLogStatus.setText(getResources().getString(R.string.No_Change_Log));
		}
		else
		{
			new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,getResources().getString(R.string.Error_Change_Log));
			tvChangeLogStatus.setText(getResources().getString(R.string.Error_Change_Log));
		}
	}
	
	public class asyncLoadChangeLogList extends AsyncTask<Void, Void,String>
	{
		private ProgressDialog progressDialog ;
	
		@Override
	  	 protected void onPreExecute() 
	  	{
           progressDialog = new ProgressDialog(Act_TAVL_ChangeLog.this); 

			   progressDialog.setTitle(getResources().getString(R.string.app_name));
			   progressDialog.setMessage(getResources().getString(R.string.Change_Log_Loading));
			   progressDialog.setCancelable(false);
			   // The Cancel button only closes the dialog; the background call keeps running and
			   // onPostExecute still binds the result and dismisses again.
			   progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() 
			   {
				   public void onClick(DialogInterface dialog, int which) 
				   {
					  dialog.dismiss();
				   }
			   });		   
	  	   progressDialog.show();
      }
    
      @Override
	  	protected String doInBackground(Void... params) 
	  	{
    	  String serviceResponse = "";
          try
          {
        	  // The service's reply string is passed unchanged to bindingChangeLogList as its
        	  // status.
        	  serviceResponse = new ServiceCaller().getChangeLogList(LOG);
          }
          catch(Exception e) 
          {
			 new MenuController(getApplicationContext()).LogExpection(LOG,e,"In Async task doInBackGround!");
			 // A thrown exception is reduced to "ERROR", which falls into the error branch of
			 // bindingChangeLogList.
			 serviceResponse = "ERROR" ; 
          }	
          return serviceResponse;
      }
            
      public void onPostExecute(String serviceResponse) 
	  {
           bindingChangeLogList(serviceResponse);		
           progressDialog.dismiss();
      }
	}
}
