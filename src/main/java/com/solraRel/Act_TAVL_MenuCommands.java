/*
 * Menu screen for the commands features of one location. It reads a serialised CurrentLocation
 * from the launching intent and hands it to MenuController when the user taps a button. One button
 * opens the view/send commands screen and the other opens the SMS mailbox. The options menu routes
 * to the same MenuController actions as other screens, except Refresh, which restarts this screen
 * with the same location.
 */
package com.solraRel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.solraRel.Tavl.Domain.CurrentLocation;
import com.solraRel.Tavl.Domain.UserInfo;
import com.solraRel.Tavl.menu.MenuController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Act_TAVL_MenuCommands extends Activity {
	
	private String ActivityName = "TAVLMenuCommands";
	private final Logger LOG = LoggerFactory.getLogger(Act_TAVL_MenuObject.class);

	/**
	 * Location received in the "CurrentLocation" extra; it is forwarded unchanged to the next
	 * screen and to a refreshed copy of this one.
	 */
	private CurrentLocation _currentLocation;
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	try{
    		super.onCreate(savedInstanceState);
    		setContentView(R.layout.layout_tavl_menu_commands);
    		
    		
    		// The login check is left to MenuController; Initialization runs right after it in
    		// this method.
    		new MenuController(getApplicationContext()).checklogin(ActivityName, Act_TAVL_MenuCommands.this);
    		LOG.info("Authorization Verified..");
    		
    		Initialization();
    		LOG.info("Initialized..");
    	} 
    	catch (Exception e) 
        {
           // Setup exceptions are logged with the user details, and the screen stays open.
           new MenuController(getApplicationContext()).LogExpection(LOG, e, 
           									"UserName : " + UserInfo.get_name() 
        		   							+", ClientID : "+  UserInfo.get_clientCode() 
        		   							+ ", ClientCode : " +  UserInfo.get_clientCode()
        		   							+", Role : " + UserInfo.getRoleId());
        }
    }
    
    
    private void Initialization(){
    	
		// getSerializableExtra returns null when the extra is absent, and that null is what the
		// button handlers then forward.
		_currentLocation = (CurrentLocation)getIntent().getSerializableExtra("CurrentLocation");
	}
    
    /*Start view send commands activity*/
	public void View_VeiwSendCommands(View view)
	{
		new MenuController(getApplicationContext()).MoveToViewSendCommands(ActivityName, _currentLocation,LOG);
	}

	public void View_SMSMailBox(View view)
	{
		new MenuController(getApplicationContext()).MoveToSMSMailBox(ActivityName, _currentLocation,LOG);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle item selection
		switch (item.getItemId()) 
		{
		// Refresh starts a new copy of this screen, and finish then closes the current one, so
		// only one stays on the stack.
		case R.id.action_refresh:
			//Refresh - To reopen this screen
			Refresh();
			finish();
			return true;
		case R.id.action_setting:
			//Settings - Used to open settings menu
			new MenuController(getApplicationContext()).Menu_Settings(ActivityName);
			finish();
			return true;
		case R.id.action_about:
			//About - To view about information.
			new MenuController(getApplicationContext()).Menu_About(ActivityName);
			finish();
			return true;
		case R.id.action_home:
			//Home - To go back to menu screen
			new MenuController(getApplicationContext()).Menu_Home(ActivityName, Act_TAVL_Login.loginstatus,Act_TAVL_Login.filterAdminUser);
			finish();
			return true;
		
		case R.id.action_logout:
			//Logout - To log out the application
			new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
			finish();
			return true;
		
		case R.id.action_search:
			//Search - To go search screen
			new MenuController(getApplicationContext()).Menu_Search(ActivityName);
			finish();
			return true;
		
		case R.id.action_visit_site:
			//Visit our website  - To teltonika devices website.
			new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName, getResources().getString(R.string.teltonika_website_url));
			finish();
			return true;
			
		case android.R.id.home://Handle when home icon on action bar is clicked
			new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName, getResources().getString(R.string.teltonika_website_url));
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}
	
	/**
	 * Restarts this screen with the same location extra, so the new copy keeps its target.
	 */
	public void Refresh()
	{
		Intent i = null;
		i = new Intent(this, Act_TAVL_MenuCommands.class);
		i.putExtra("CurrentLocation", _currentLocation);
		// FLAG_ACTIVITY_NEW_TASK lets the start proceed from any context; here it is called on
		// this Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}
	
}
