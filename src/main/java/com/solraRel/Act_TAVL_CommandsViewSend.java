/*
 * Lists the commands available for one tracked object and sends the command the user picks. The
 * object arrives as the serializable "CurrentLocation" extra, and the client and group names come
 * from static fields on Act_TAVL_ObjectList. Initialization starts asyncLoadGetObjectCommands,
 * whose reply is parsed into objectCommandDataList and shown through the adapter. Tapping a row
 * stores its position and asks for confirmation, and Yes starts asyncSendSMSCommands, which reads
 * the same list and position; the reply's leading code is then turned into a toast message. Any
 * failure in either background call becomes a ServiceResponse with code -4, which the binding
 * methods handle like any reply other than 200.
 */
package com.solraRel;

import Domains.ServiceResponse;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solraRel.Tavl.Domain.CurrentLocation;
import com.solraRel.Tavl.Domain.ObjectsCommandDataList;
import com.solraRel.Tavl.Domain.UserInfo;
import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
import com.solraRel.Tavl.Utilities.Conversion;
import com.solraRel.Tavl.WebAPI.ServiceCaller;
import com.solraRel.Tavl.menu.MenuController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Act_TAVL_CommandsViewSend extends Activity
{
	private TextView tvClientName;
	private TextView tvGroupName;
	private TextView tvObjectName;
	private ListView list;
	/**
	 * Filled from the intent extra; its object id is parsed as an int for both the load and the
	 * send calls.
	 */
	private CurrentLocation _currentLocation;
	private LazyAdapterViewSendCommands adapter;
	private String ActivityName = "TAVLCommandsViewSend";
	private final Logger LOG = LoggerFactory.getLogger(Act_TAVL_CommandsViewSend.class);
	/**
	 * Stays null until a load returns code 200; the confirmation dialog and the send task both
	 * index it by selectedCommandPosition.
	 */
	private ObjectsCommandDataList objectCommandDataList=null; 
	/**
	 * Set on each row tap before the dialog opens, so both the prompt text and the send call use
	 * the tapped row.
	 */
	private int selectedCommandPosition;
	
	@Override   public void onCreate(Bundle savedInstanceState) 
	{
		try
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_tavl_view_send_commands);
			new MenuController(getApplicationContext()).checklogin(ActivityName,this);
		    LOG.info("Authorization Verified..");
			Initialization(); 
			LOG.info("Initialized..");		
		}
		catch(Exception e)
		{
			// A setup exception is logged with the user's name, client code and role instead of
			// crashing the activity.
			new MenuController(getApplicationContext()).
			LogExpection(LOG,e,"UserName"+" : "+UserInfo.get_name()+", ClientID"+" : "+UserInfo.get_clientCode()+", ClientCode"+" : "+
			UserInfo.get_clientCode()+", Role"+" : "+UserInfo.getRoleId());
		}
	}
	
	private void Initialization()
	{
		// If the extra is absent this is null, and the objectName read below throws, which
		// onCreate's catch then logs.
		_currentLocation = (CurrentLocation) getIntent().getSerializableExtra("CurrentLocation");
		list = (ListView)findViewById(R.id.list);
		tvClientName = (TextView)findViewById(R.id.tvClientNameShow);
		tvGroupName = (TextView)findViewById(R.id.tvGroupNameShow);
		tvObjectName = (TextView)findViewById(R.id.tvObjectNameShow);
	
        tvClientName.setText(Act_TAVL_ObjectList.clientName);
        tvGroupName.setText(Act_TAVL_ObjectList.groupName);
        tvObjectName.setText(_currentLocation.objectName);
        
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
			public void onItemClick(AdapterView<?> parent, View arg1,int position, long arg3) 
			{
				selectedCommandPosition = position;
				sendCommandAlert();
			}
		});
        
        // Loading starts as soon as the views are wired, so the list stays empty until the reply
        // arrives.
        new asyncLoadGetObjectCommands().execute();
	}

	public class asyncLoadGetObjectCommands extends AsyncTask<Void, Void,ServiceResponse>
	{
		private ProgressDialog progressDialog;
	
		@Override
	  	 protected void onPreExecute() 
	  	{
           progressDialog = new ProgressDialog(Act_TAVL_CommandsViewSend.this); 

		   progressDialog.setTitle(getResources().getString(R.string.app_name));
		   progressDialog.setMessage(getResources().getString(R.string.Commands_Loading));
		   progressDialog.setCancelable(false);
	  	   progressDialog.show();
      }
    
      @Override
	  	protected ServiceResponse doInBackground(Void... params) 
	  	{
    	  ServiceResponse response;
          try
          {
        	  // A non-numeric object id makes parseInt throw here, and the catch turns that into a
        	  // -4 response.
        	  response = new ServiceCaller().GetObjectCommands(Integer.parseInt(_currentLocation.getObjectId()),LOG);
          }
          catch(Exception e) 
    	  {
    		  // Code -4 is built here from the exception's message and stack trace, so
    		  // onPostExecute always receives a response object and never null.
    		  response = new ServiceResponse(-4,e.getMessage(),(new ServiceCaller()).getExceptionStackTrackString(e));
              LOG.error("Service Call Response (Activity Side) :  ResponseCode : "+response.getResponseCode()+", \n ResponseContent : "+response.getContent()+", \n ResponseExpection : "+response.getException());
          }	
          return response;
      }
            
      public void onPostExecute(ServiceResponse serviceResponse) 
	  {
           // The list is bound before the dialog is dismissed, so the rows are in place by the
           // time the progress dialog closes.
           bindingListAsyncGetObjectCommands(serviceResponse);		
           progressDialog.dismiss();
      }
	}//Async

	private void bindingListAsyncGetObjectCommands(ServiceResponse serviceResponse) 
	{
		// Only code 200 is parsed. Every other code, including -4, shows the server-problem text
		// with the response content appended. For example, a reply of [{...},{...}] becomes
		// {"objectCommandDataList":  [{...},{...}]} before parsing.
		if(serviceResponse.getResponseCode()==200)
		{
			// wrap the returned JSON array so it maps onto ObjectsCommandDataList
			serviceResponse.setContent("{\"objectCommandDataList\":  "+serviceResponse.getContent()+"}");
			// The order of the parsed list sets the row positions that selectedCommandPosition
			// later indexes.
			objectCommandDataList =(ObjectsCommandDataList)(new Conversion().getObjectFromJson(serviceResponse.getContent(),ObjectsCommandDataList.class)); 
			
			adapter = new LazyAdapterViewSendCommands(this,objectCommandDataList);
		    list.setAdapter(adapter);
		}
		else
		{
			new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side)+serviceResponse.getContent(),LOG);
		}
	}

	public class asyncSendSMSCommands extends AsyncTask<Void, Void,ServiceResponse>
	{
		private ProgressDialog progressDialog;
	
		@Override
	  	 protected void onPreExecute() 
	  	{
          progressDialog = new ProgressDialog(Act_TAVL_CommandsViewSend.this); 

		   progressDialog.setTitle(getResources().getString(R.string.app_name));
		   progressDialog.setMessage(getResources().getString(R.string.Sending_Commands));
		   progressDialog.setCancelable(false);
	  	   progressDialog.show();
      }
    
      @Override
	  	protected ServiceResponse doInBackground(Void... params) 
	  	{
    	  ServiceResponse response;
          try
          {
        	  // The arguments are the parsed object id, the tapped entry's command id, an empty
        	  // string and the client id parsed from SELECTED_CLIENT_DATA. A parse failure or a
        	  // bad index ends in the catch as -4.
        	  response = new ServiceCaller().GetSendSMSCommand(Integer.parseInt(_currentLocation.getObjectId()),objectCommandDataList.getObjectCommandDataList().get(selectedCommandPosition).getCommandId(),"",Integer.parseInt(ApplicationStatistics.SELECTED_CLIENT_DATA.clientId),LOG);
          }
          catch(Exception e) 
    	  {
    		  response = new ServiceResponse(-4,e.getMessage(),(new ServiceCaller()).getExceptionStackTrackString(e));
              LOG.error("Service Call Response (Activity Side) :  ResponseCode : "+response.getResponseCode()+", \n ResponseContent : "+response.getContent()+", \n ResponseExpection : "+response.getException());
          }	
          
          return response;
      }
            
      public void onPostExecute(ServiceResponse serviceResponse) 
	  {
           bindingResponseAsyncSendSMSCommands(serviceResponse);
           progressDialog.dismiss();
      }
	}//Async
	
	private void bindingResponseAsyncSendSMSCommands(ServiceResponse serviceResponse) 
	{
		// A 200 reply is not parsed as JSON; its text goes to getCommandSendResponse to choose the
		// toast.
		if(serviceResponse.getResponseCode()==200)
		{
            new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,getCommandSendResponse(serviceResponse.getContent()),LOG);
		}
		else
		{
			new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side)+serviceResponse.getContent(),LOG);
		}
	}

	/**
	 * For example, "7:x" yields the invalid-command text and "5:x" yields the SMS-limit text.
	 */
	private String getCommandSendResponse(String serviceResponse) 
	{
		// The reply's leading code decides, so "10:" is not read as "0:". A reply matching none
		// of the three shows the SMS limit message.
		if(serviceResponse.startsWith("0:"))
			return getResources().getString(R.string.Command_Send_Response_Success);
		else if(serviceResponse.startsWith("2:"))
			return getResources().getString(R.string.Command_Send_Response_Server_Error);
		else if(serviceResponse.startsWith("7:"))
			return getResources().getString(R.string.Command_Send_Response_Invalid);
		else
			return getResources().getString(R.string.Command_Send_Response_SMS_Limit);
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main,menu);
		return super.onCreateOptionsMenu(menu);
    }
   
   @Override
   public boolean onOptionsItemSelected(MenuItem item) 
   {
		// Every handled item runs its action and then finishes this activity; unmatched ids go to
		// the superclass.
		switch (item.getItemId()) 
		{
		case R.id.action_logout:
			new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
			this.finish();				
			return true;
		case R.id.action_home:
			new MenuController(getApplicationContext()).Menu_Home(ActivityName,Act_TAVL_Login.loginstatus,Act_TAVL_Login.filterAdminUser);
			this.finish();				
			return true;
		case R.id.action_search:
			new MenuController(getApplicationContext()).Menu_Search(ActivityName);				
			this.finish();
			return true;
		case R.id.action_about:				
			new MenuController(getApplicationContext()).Menu_About(ActivityName);
			this.finish();
			return true;
		case R.id.action_refresh:
			// Refresh starts a new copy of this screen with the same CurrentLocation, and the
			// finish() below then closes the current one.
			Refresh();
			this.finish();
			return true;
		case R.id.action_setting:
			new MenuController(getApplicationContext()).Menu_Settings(ActivityName);
			this.finish();				
			return true;
		case R.id.action_visit_site:
			new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName,getResources().getString(R.string.teltonika_website_url));
			this.finish();
			return true;	
		// The toolbar home icon does the same as the visit-site item and opens the configured
		// website URL.
		case android.R.id.home:
			new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName,getResources().getString(R.string.teltonika_website_url));
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
   }
   
   public void Refresh()
   {
		Intent intent = new Intent(this, Act_TAVL_CommandsViewSend.class);
		intent.putExtra("CurrentLocation",_currentLocation);
		// FLAG_ACTIVITY_NEW_TASK is added because the new copy is started just before this
		// instance finishes.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
   		startActivity(intent);
    }
   
   private void sendCommandAlert() {
	   	
	   AlertDialog dialog = new AlertDialog.Builder(this).create();
	   dialog.setTitle(getResources().getString(R.string.app_name));
	   // The prompt quotes the tapped command's description, so objectCommandDataList must already
	   // be loaded when a row is tapped.
	   dialog.setMessage(getResources().getString(R.string.Command_Sending_Prompt_Msg)+"\""+objectCommandDataList.getObjectCommandDataList().get(selectedCommandPosition).getDescription()+"\"");
	   dialog.setIcon(R.drawable.ic_dialog_warning);
	   dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(R.string.Yes),new DialogInterface.OnClickListener() 
	   {
		   public void onClick(DialogInterface dialog, int which) 
		   {
			   // A new task instance is made on every Yes press, since an AsyncTask can be
			   // executed only once.
			   new asyncSendSMSCommands().execute();
		   }
	   });

	   // No has an empty listener; the dialog closes on the button press and nothing is sent.
	   dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.No),new DialogInterface.OnClickListener() 
	   {
		   public void onClick(DialogInterface dialog, int which) 
		   {
		   }
	   });
	   
      dialog.show();
 }
}
