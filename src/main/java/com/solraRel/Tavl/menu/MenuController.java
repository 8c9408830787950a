/*
 * Moves the user between the app's screens and shows toasts, log entries and dialogs for the
 * activities that own a MenuController. Every screen change builds an explicit Intent on the
 * stored context and adds FLAG_ACTIVITY_NEW_TASK, which startActivity needs when the context is
 * not an Activity. Session state is shared through statics on other classes:
 * Act_TAVL_Login.loginstatus and filterAdminUser decide in checklogin whether a screen may stay
 * open, Act_TAVL_ObjectList.ObjectListisLoaded steers Menu_Home, and the object list in
 * ApplicationStatistics gates Menu_Search. Menu_Logout resets these before returning to the login
 * screen, so code running after it sees a logged-out session.
 */
package com.solraRel.Tavl.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.solraRel.Act_TAVL_AboutUs;
import com.solraRel.Act_TAVL_Admin;
import com.solraRel.Act_TAVL_ChangeLog;
import com.solraRel.Act_TAVL_CommandsViewSend;
import com.solraRel.Act_TAVL_DateTimeSelection;
import com.solraRel.Act_TAVL_DistanceReport;
import com.solraRel.Act_TAVL_Events;
import com.solraRel.Act_TAVL_IOElements;
import com.solraRel.Act_TAVL_Login;
import com.solraRel.Act_TAVL_Map;
import com.solraRel.Act_TAVL_MapEvents;
import com.solraRel.Act_TAVL_MapTrack;
import com.solraRel.Act_TAVL_MapTrip;
import com.solraRel.Act_TAVL_MenuCommands;
import com.solraRel.Act_TAVL_MenuObject;
import com.solraRel.Act_TAVL_MenuObjectOperations;
import com.solraRel.Act_TAVL_MenuReports;
import com.solraRel.Act_TAVL_ObjectList;
import com.solraRel.Act_TAVL_Power;
import com.solraRel.Act_TAVL_Search;
import com.solraRel.Act_TAVL_Settings;
import com.solraRel.Act_TAVL_Trip;
import com.solraRel.R;
import com.solraRel.Tavl.Domain.CurrentLocation;
import com.solraRel.Tavl.StaticContent.ApplicationStatistics;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.slf4j.Logger;

public class MenuController {

	/**
	 * Context behind every toast and startActivity call here; any Context can be passed in, hence
	 * NEW_TASK on each intent.
	 */
	Context _context;
        
    public MenuController(Context context)
    {
    	this._context = context;
    }
    
    /**
     * getActionBar exists only from API 11 (Honeycomb), so the version check guards it and the
     * lint annotation silences the new-API warning. On older devices nothing happens.
     */
    @SuppressLint("NewApi") 
	public void load_menuItems(String TAG,Activity activity)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			activity.getActionBar().setDisplayShowHomeEnabled(false);
			activity.getActionBar().setDisplayShowTitleEnabled(false);
		}
	}
    
    /**
     * Toasts use the long duration; makeText needs a thread with a Looper, normally the UI thread.
     */
    public void Show_Toast_message(String TAG,String message)
	{
		// TAG is not used.
		Toast.makeText(this._context,message,Toast.LENGTH_LONG).show();
	}
    
    /**
     * This overload logs the toast text at info level; the next one logs a separate message, so
     * the log and the screen can differ.
     */
    public void Show_Toast_message(String TAG,String toastMessage, Logger logger)
	{
		logger.info(toastMessage);
		Toast.makeText(this._context,toastMessage,Toast.LENGTH_LONG).show();
	}
    
    public void Show_Toast_message(String TAG,String toastMessage, String loggerMesage, Logger logger)
	{
		logger.info(loggerMesage);
		Toast.makeText(this._context,toastMessage,Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Reopens the screen matching TAG, compared without regard to case. The whole string must
	 * match, so TAVLMainActivity does not catch TAVLMainActivityAlerts. Some tags open screens
	 * under other names, such as TAVLClientGroup to Act_TAVL_Power and TAVLEventsParamMap to
	 * Act_TAVL_MenuObjectOperations. An unknown tag starts nothing, and a null TAG throws
	 * NullPointerException. No extras are added, so the target starts from a bare intent.
	 */
	public void Menu_Refresh(String TAG)
	{
		if(TAG.equalsIgnoreCase("TAVLAdmin")){
			Intent intent = new Intent(this._context, Act_TAVL_Admin.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this._context.startActivity(intent);
		}else if(TAG.equalsIgnoreCase("TAVLAboutUs")){
			Intent intent = new Intent(this._context, Act_TAVL_AboutUs.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this._context.startActivity(intent);
		}else if(TAG.equalsIgnoreCase("TAVLClientGroup")){
			Intent intent = new Intent(this._context, Act_TAVL_Power.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this._context.startActivity(intent);
		}else if(TAG.equalsIgnoreCase("TAVLCustomizedListView")){
			Intent intent = new Intent(this._context, Act_TAVL_ObjectList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this._context.startActivity(intent);
		}else if(TAG.equalsIgnoreCase("TAVLCustomizedListViewAlerts")){
			Intent intent = new Intent(this._context, Act_TAVL_Events.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this._context.startActivity(intent);
		}else if(TAG.equalsIgnoreCase("TAVLCustomizedListViewParameter")){
			Intent intent = new Intent(this._context, Act_TAVL_IOElements.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this._context.startActivity(intent);
		}else if(TAG.equalsIgnoreCase("TAVLCustomizedListViewTrip")){
			Intent intent = new Intent(this._context, Act_TAVL_Trip.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this._context.startActivity(intent);
		}else if(TAG.equalsIgnoreCase("TAVLDistanceReport")){
			Intent intent = new Intent(this._context, Act_TAVL_DistanceReport.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this._context.startActivity(intent);
		}else if(TAG.equalsIgnoreCase("TAVLEventsParamMap")){
			Intent intent = new Intent(this._context, Act_TAVL_MenuObjectOperations.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this._context.startActivity(intent);
		}else if(TAG.equalsIgnoreCase("TAVLMainActivity")){
			Intent intent = new Intent(this._context, Act_TAVL_Map.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this._context.startActivity(intent);
		}else if(TAG.equalsIgnoreCase("TAVLMainActivityAlerts")){
			Intent intent = new Intent(this._context, Act_TAVL_MapEvents.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this._context.startActivity(intent);
		}else if(TAG.equalsIgnoreCase("TAVLMainActivityTrackSelection")){
			Intent intent = new Intent(this._context, Act_TAVL_MapTrack.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this._context.startActivity(intent);
		}else if(TAG.equalsIgnoreCase("TAVLMainActivityTripTrackSelection")){
			Intent intent = new Intent(this._context, Act_TAVL_MapTrip.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this._context.startActivity(intent);
		}else if(TAG.equalsIgnoreCase("TAVLReportSelection")){
			Intent intent = new Intent(this._context, Act_TAVL_MenuReports.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this._context.startActivity(intent);
		}else if(TAG.equalsIgnoreCase("TavlSettings")){
			Intent intent = new Intent(this._context, Act_TAVL_Settings.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this._context.startActivity(intent);
		}else if(TAG.equalsIgnoreCase("TAVLTripDateTimeSelection")){
			Intent intent = new Intent(this._context, Act_TAVL_DateTimeSelection.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this._context.startActivity(intent);
		}else if(TAG.equalsIgnoreCase("TAVLSearch")){
			Intent intent = new Intent(this._context, Act_TAVL_Search.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this._context.startActivity(intent);
		}
	}
	
	/**
	 * Settings, About and ChangeLog ignore TAG and always open their fixed screen.
	 */
	public void Menu_Settings(String TAG)
	{
		Intent intent = new Intent(this._context, Act_TAVL_Settings.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this._context.startActivity(intent);
	}
	
	public void Menu_About(String TAG)
	{
		Intent intent = new Intent(this._context, Act_TAVL_AboutUs.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this._context.startActivity(intent);
	}

	/**
	 * Search needs a loaded object list; a null or empty map shows a toast asking to load objects
	 * first, which is also the case after Menu_Logout sets the map to null.
	 */
	public void Menu_Search(String TAG)
	{
		if(ApplicationStatistics._ObjectListMap != null && ApplicationStatistics._ObjectListMap.size() > 0)
		{
			Intent intent = new Intent(this._context, Act_TAVL_Search.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this._context.startActivity(intent);
		}else
		{
			this.Show_Toast_message(TAG, ApplicationStatistics.TAVL_Object_List_Msg_Pmt_Load_Object_Fisrt);
		}
	}

	public void Menu_ChangeLog(String TAG)
	{
		Intent intent = new Intent(_context, Act_TAVL_ChangeLog.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		_context.startActivity(intent);
	}
	
	/**
	 * Hands serverUrl to whichever installed app handles ACTION_VIEW for that URI, such as a
	 * browser; if none does, startActivity throws ActivityNotFoundException.
	 */
	public void Menu_Home_Icon(String TAG,String serverUrl)
	{
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(serverUrl));
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		_context.startActivity(it);
	}
	
	/**
	 * Clears the cached object data and resets the login statics, so checklogin on any later
	 * screen fails. CLEAR_TASK works only together with NEW_TASK and empties the task before the
	 * login screen starts, so Back cannot return to earlier screens.
	 */
	public void Menu_Logout(String TAG)
	{
		ApplicationStatistics.TAVLSearch_ObjectListArray = null;
		ApplicationStatistics.TAVLSearch_ObjectNameArray = null;		
		ApplicationStatistics._ObjectListMap = null;
		Act_TAVL_Login.loginstatus = 0; 
		Act_TAVL_Login.filterAdminUser = "";
		Intent intent = new Intent(_context, Act_TAVL_Login.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		_context.startActivity(intent);
	}
	
	public void Menu_Home(String TAG,int loginstatus,String userRole)
	{
		// Only a loginstatus of exactly 1 counts as logged in; any other value goes through
		// Menu_Logout. Roles are compared case-sensitively, unlike the tags in Menu_Refresh.
		if(loginstatus == 1){
			Act_TAVL_Login.count = 1;			
			// Once the object list is marked loaded, all three roles return to it. Before that,
			// power users go to Act_TAVL_Power and admins to Act_TAVL_Admin. Any other userRole
			// starts nothing, though count is still set to 1.
			if("YES".equals(Act_TAVL_ObjectList.ObjectListisLoaded)){
				if("user".equals(userRole)){
					Intent intent = new Intent(_context, Act_TAVL_ObjectList.class);
					// CLEAR_TASK leaves the chosen screen as the only one in its task.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					_context.startActivity(intent);
				}else if("power".equals(userRole)){
					Intent intent = new Intent(_context, Act_TAVL_ObjectList.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					_context.startActivity(intent);
				}else if("admin".equals(userRole)){
					Intent intent = new Intent(_context, Act_TAVL_ObjectList.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					_context.startActivity(intent);
				}
			}else{
				if("user".equals(userRole)){
					Intent intent = new Intent(_context, Act_TAVL_ObjectList.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					_context.startActivity(intent);
				}else if("power".equals(userRole)){
					Intent intent = new Intent(_context, Act_TAVL_Power.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					_context.startActivity(intent);
				}else if("admin".equals(userRole)){
					Intent intent = new Intent(_context, Act_TAVL_Admin.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					_context.startActivity(intent);
				}
			}
		}else{
			this.Menu_Logout(TAG);
		}
	}
	
	/**
	 * Each MoveTo method logs a line, attaches currentlocation under the key CurrentLocation and
	 * opens its screen; the receiving screen has to use that same key to get it back.
	 */
	public void MoveToMenuObject(String TAG,CurrentLocation currentlocation, Logger logger)
	{
		logger.info("Moving to Menu Object Screen.");
		Intent intent = new Intent(this._context, Act_TAVL_MenuObject.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("CurrentLocation",currentlocation);
		this._context.startActivity(intent);
	}
	
	public void MoveToMenuObjectOperation(String TAG,CurrentLocation currentlocation, Logger logger)
	{
		logger.info("Moving to Menu Object Operation Screen.");
		Intent intent = new Intent(this._context, Act_TAVL_MenuObjectOperations.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("CurrentLocation",currentlocation);
		this._context.startActivity(intent);
	}

	
	public void MoveToMenuCommands(String TAG,CurrentLocation currentlocation, Logger logger)
	{
		logger.info("Moving to Menu Commands Screen.");
		Intent intent = new Intent(this._context, Act_TAVL_MenuCommands.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("CurrentLocation",currentlocation);
		this._context.startActivity(intent);
	}
	
	public void MoveToViewSendCommands(String TAG,CurrentLocation currentlocation, Logger logger)
	{
		logger.info("Moving to View Send Commands Screen.");
		Intent intent = new Intent(this._context, Act_TAVL_CommandsViewSend.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("CurrentLocation",currentlocation);
		this._context.startActivity(intent);
	}
	
	/**
	 * Opens Act_TAVL_MenuReports and logs the same line as MoveToMenuReport, so both calls lead to
	 * the same screen.
	 */
	public void MoveToSMSMailBox(String TAG,CurrentLocation currentlocation, Logger logger)
	{
		logger.info("Moving to Menu Report Screen.");
		Intent intent = new Intent(this._context, Act_TAVL_MenuReports.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("CurrentLocation",currentlocation);
		this._context.startActivity(intent);
			
	}
	
	public void MoveToMenuReport(String TAG,CurrentLocation currentlocation, Logger logger)
	{
		logger.info("Moving to Menu Report Screen.");
		Intent intent = new Intent(this._context, Act_TAVL_MenuReports.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("CurrentLocation",currentlocation);
		this._context.startActivity(intent);
	}
	
	/**
	 * A session is valid only when loginstatus is 1 and filterAdminUser is neither null nor empty.
	 * Otherwise the user is logged out and the activity finished. The action bar is set up in
	 * either case.
	 */
	public void checklogin(String TAG,Activity activity)
	{
		this.load_menuItems(TAG, activity);
		
		// filterAdminUser is checked for null before isEmpty, so a null value fails the test
		// instead of throwing. The empty branch lets the activity carry on.
		if(Act_TAVL_Login.loginstatus == 1 && Act_TAVL_Login.filterAdminUser != null && !Act_TAVL_Login.filterAdminUser.isEmpty()) {
        		
		}else{
			Menu_Logout(TAG);
			// Menu_Logout has already started the login screen; finish then closes this activity
			// so it does not keep running behind it.
			activity.finish();
		}
	}
	
	/**
	 * Writes the full stack trace, causes included, into one string and logs it as a single error
	 * entry. A non-empty relatedInfor adds an info line, and a null one throws
	 * NullPointerException at equals.
	 */
	public void LogExpection(Logger logger,Exception ex,String relatedInfor){
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		logger.error(sw.toString());
		if(!relatedInfor.equals("")){
			logger.info("Expection Related Info : " + relatedInfor);
		}
	}
	/**
	 * The icon follows status, true for the success drawable and false for the fail one; a null
	 * Boolean throws NullPointerException on unboxing. The OK listener does nothing, and the
	 * dialog closes on the press by default. The passed context is used rather than _context,
	 * since a dialog needs an Activity window.
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting alert dialog icon
        alertDialog.setIcon((status) ? R.drawable.ic_dialog_succeess : R.drawable.ic_dialog_fail);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }
}
