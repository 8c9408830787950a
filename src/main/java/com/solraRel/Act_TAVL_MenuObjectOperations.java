/*
 * Shows the operations for one tracked object: events, I/O parameters, three map modes, commands
 * and reports. onCreate checks the login, finds the commands row and shows it for admins, then
 * reads the CurrentLocation extra that the button handlers pass along. The three map actions share
 * one pattern. They refuse to open when the latitude is zero; otherwise they hand the location and
 * a mode string to the map screen through static fields of ApplicationStatistics. Each handled
 * options-menu item closes this screen, and Refresh reopens it with the same location.
 */
package com.solraRel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableRow;
import android.widget.Toast;

import com.solraRel.Tavl.Domain.CurrentLocation;
import com.solraRel.Tavl.Domain.UserInfo;
import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
import com.solraRel.Tavl.menu.MenuController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Act_TAVL_MenuObjectOperations extends Activity
{
    int mFlipping = 0;
    public static String btnclickNameFilter = "";
    static int selectedfilterindex;
	private TableRow tableRowBtnCommands;
	private String ActivityName = "TAVLEventsParamMap";
	private final Logger LOG = LoggerFactory.getLogger(" OBJECT_OPERATION_SCREEN ");
	private CurrentLocation _currentLocation;
	/**
	 * The login is verified before Initialization. An exception in any step is logged with the
	 * user's details, and the screen stays open as far as it got.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		try 
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_tavl_menu_object_operations);	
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
	 * Makes the commands row visible only for the role "admin". For any other value, including
	 * null, the row keeps the visibility the layout gives it.
	 */
	private void showHideControlls()
	{
		String sRoleID=Act_TAVL_Login.filterAdminUser;
		if ("admin".equals(sRoleID))
			{
			tableRowBtnCommands.setVisibility(View.VISIBLE);
			}
	}
	/**
	 * The row is looked up first because showHideControlls uses it.
	 */
	private void Initialization() 
	{
		tableRowBtnCommands=(TableRow)findViewById(R.id.tableRowBtnCommands);
		showHideControlls();
		Intent intent=getIntent();
		_currentLocation=(CurrentLocation)intent.getSerializableExtra("CurrentLocation");
		

	}
	public void View_Events(View view) {
		callEventsclass();
	}
	public void View_ObjParameter(View view) {
		callParamclass();
	}
	public void View_CurrentLoc(View view) {
		
		callMapclass(_currentLocation);
	}
	public void View_FindMyCar(View view) {
		
		callFindMyCar(_currentLocation);
	}
	public void View_LiveTrack(View view) {
		
		callLiveTrack(_currentLocation);
	}
	public void View_MenuCommands(View view) {
		
		new MenuController(getApplicationContext()).MoveToViewSendCommands(ActivityName, _currentLocation, LOG);	
	}
	public void View_MenuReports(View view) {
		new MenuController(getApplicationContext()).MoveToMenuReport(ActivityName, _currentLocation, LOG);			
	}
	
	
	/**
	 * Passes the location, plus ActivityEventValue under the VaribleDateTimeSelection key. The
	 * reports screen uses the same key with its track and trip values.
	 */
	private void callEventsclass() 
	{
		LOG.info("Moving to Date Time Selection Screen");
		Intent i_Events=new Intent();
		i_Events.setClass(Act_TAVL_MenuObjectOperations.this,Act_TAVL_DateTimeSelection.class);
		i_Events.putExtra("CurrentLocation", _currentLocation);
		i_Events.putExtra(ApplicationStatistics.VaribleDateTimeSelection, ApplicationStatistics.ActivityEventValue);
		startActivityForResult(i_Events,0);
	}

	
	/**
	 * Unlike the events path, this intent carries no location and no mode.
	 */
	private void callParamclass() 
	{
		LOG.info("Moving to Event Parameter Screen");
		Intent i_Param=new Intent();
		i_Param.setClass(Act_TAVL_MenuObjectOperations.this,Act_TAVL_IOElements.class);
		startActivityForResult(i_Param,0);
	}
	/**
	 * The latitude string must parse as a double, or parseDouble throws. A value such as "0" or
	 * "0.0" counts as no position, so only a Toast is shown; "54.68" goes on to the map.
	 */
	private void callMapclass(CurrentLocation currentLocation) 
	{		
		if (Double.parseDouble(currentLocation.getLatitude())==0)
		{
			Toast.makeText(Act_TAVL_MenuObjectOperations.this, getResources().getString(R.string.Status_N_A), Toast.LENGTH_SHORT).show();
		}
		else
		{
			LOG.info("Moving to Main Map Screen");
			Intent i_CurrentLocation=new Intent();
			// The intent has no extras. The location and the mode string go into shared static
			// fields, so they are set before the map activity is started.
			ApplicationStatistics._CurrentLocation=currentLocation;
			ApplicationStatistics.MapsScreenAction="TAVLCurrentLocation";
			i_CurrentLocation.setClass(Act_TAVL_MenuObjectOperations.this,Act_TAVL_Map.class);
			startActivityForResult(i_CurrentLocation,0);
		}
	}
	/**
	 * Uses the same zero-latitude check as callMapclass; only the mode string TAVLFindMyCar
	 * differs.
	 */
	private void callFindMyCar(CurrentLocation currentLocation) 
	{		
		if (Double.parseDouble(currentLocation.getLatitude())==0)
		{
			Toast.makeText(Act_TAVL_MenuObjectOperations.this, getResources().getString(R.string.Status_N_A), Toast.LENGTH_SHORT).show();
		}
		else
		{
			LOG.info("Moving to Main Map Screen For Find May Car Operation");
			Intent i_CurrentLocation=new Intent();
			ApplicationStatistics._CurrentLocation=currentLocation;
			ApplicationStatistics.MapsScreenAction="TAVLFindMyCar";
			i_CurrentLocation.setClass(Act_TAVL_MenuObjectOperations.this,Act_TAVL_Map.class);
			startActivityForResult(i_CurrentLocation,0);
		}
	}
	/**
	 * Works the same as callFindMyCar but sets the TAVLLiveTrack mode.
	 */
	private void callLiveTrack(CurrentLocation currentLocation) 
	{		
		if (Double.parseDouble(currentLocation.getLatitude())==0)
		{
			Toast.makeText(Act_TAVL_MenuObjectOperations.this, getResources().getString(R.string.Status_N_A), Toast.LENGTH_SHORT).show();
		}
		else
		{
			LOG.info("Moving to Main Map Screen For Find Live Track Operation");
			Intent i_CurrentLocation=new Intent();
			ApplicationStatistics._CurrentLocation=currentLocation;
			ApplicationStatistics.MapsScreenAction="TAVLLiveTrack";
			i_CurrentLocation.setClass(Act_TAVL_MenuObjectOperations.this,Act_TAVL_Map.class);
			startActivityForResult(i_CurrentLocation,0);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Every handled item delegates to MenuController and then finishes this screen. Unmatched ids
	 * go to the superclass.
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
	 * Relaunches this screen with the same location. onOptionsItemSelected finishes the current
	 * instance afterwards.
	 */
	public void Refresh() 
	{
		Intent i_Refresh=new Intent(Act_TAVL_MenuObjectOperations.this,Act_TAVL_MenuObjectOperations.class);
		i_Refresh.putExtra("CurrentLocation", _currentLocation);
		i_Refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i_Refresh);
	}
}
