/*
 * Shows the object menu for one tracked location and sends taps on to the object-operation,
 * command and report screens through MenuController. onCreate checks the login first, then reads
 * the CurrentLocation from the launching intent, and every navigation method passes that same
 * object on. The options menu hands each known item to MenuController and closes this screen, and
 * Refresh reopens it with the same location.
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

public class Act_TAVL_MenuObject extends Activity {
	private String ActivityName = "TAVLMenuObject";
	private final Logger LOG = LoggerFactory.getLogger(Act_TAVL_MenuObject.class);
	private CurrentLocation _currentLocation;
	/**
	 * The login check runs before Initialization, so the location is read only after
	 * authorization. Any exception from the layout, the login check or initialization is caught
	 * and logged with the user's name, client code and role, and the activity stays open as far as
	 * it got.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		try 
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_tavl_menu_object);	
			new MenuController(getApplicationContext()).checklogin(ActivityName,this);
			LOG.info("Authorization Verified..");
			Initialization();
			LOG.info("Initialized..");
		} 
		catch (Exception e) {
			new MenuController(getApplicationContext()).LogExpection(LOG, e, "UserName : "+UserInfo.get_name()+", ClientID : "+UserInfo.get_clientCode()+", ClientCode : "+UserInfo.get_clientCode()+", Role : "+UserInfo.getRoleId());
		}
	}
	/**
	 * Reads the CurrentLocation extra. If the intent carries none, the field stays null and the
	 * navigation methods pass it on as null.
	 */
	private void Initialization() 
	{
		Intent intent=getIntent();
		_currentLocation=(CurrentLocation)intent.getSerializableExtra("CurrentLocation");
		

	}
	public void View_MenuObjectOperations(View view) 
	{
		new MenuController(getApplicationContext()).MoveToMenuObjectOperation(ActivityName, _currentLocation, LOG);
	}
	public void View_MenuCommands(View view) 
	{
		new MenuController(getApplicationContext()).MoveToMenuCommands(ActivityName, _currentLocation, LOG);			
	}
	public void View_MenuReports(View view) 
	{
		new MenuController(getApplicationContext()).MoveToMenuReport(ActivityName, _currentLocation, LOG);			
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	/**
	 * Each handled item calls MenuController and then finish(), so this screen does not stay on
	 * the back stack. The visit-site item and the Up home item take the same path, using the
	 * website URL from resources. Unknown ids go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    switch (item.getItemId()) 
		{
	    case R.id.action_visit_site:
	    	new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName, getResources().getString(R.string.teltonika_website_url));
	    	finish();
    		return true;
		    
	    case R.id.action_refresh:
	    	Refresh();
	    	finish();
    		return true;
    		
	    case R.id.action_setting:
	    	new MenuController(getApplicationContext()).Menu_Settings(ActivityName);
	    	finish();
	    	return true;
	    case android.R.id.home:
	    	new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName, getResources().getString(R.string.teltonika_website_url));
	    	finish();
	        return true;
	    case R.id.action_about:
	    	new MenuController(getApplicationContext()).Menu_About(ActivityName);
	    	finish();
    		return true;
		    
	    case R.id.action_logout:
	    	new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
	    	finish();
    		return true;
		    
	    case R.id.action_home:
	    	new MenuController(getApplicationContext()).Menu_Home(ActivityName,Act_TAVL_Login.loginstatus,Act_TAVL_Login.filterAdminUser);
	    	finish();
    		return true;
		    
	    case R.id.action_search:
	    	new MenuController(getApplicationContext()).Menu_Search(ActivityName);
	    	finish();
    		return true;
		    
	    default:
	        return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * Starts a fresh copy of this screen with the same location. The options handler finishes the
	 * current copy right after, so the two steps together act as a reload.
	 */
	public void Refresh() 
	{
		Intent i_Refresh=new Intent(Act_TAVL_MenuObject.this,Act_TAVL_MenuObject.class);
		i_Refresh.putExtra("CurrentLocation", _currentLocation);
		i_Refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i_Refresh);
	}
}
