/*
 * Lets the user pick a report for one tracked object and opens the matching screen. onCreate
 * verifies the login, then reads the CurrentLocation extra. The track and trip handlers pass it to
 * the date-time selection screen along with a mode value. The distance, reports and alerts
 * handlers all open the distance report screen with no extras. Each handled options-menu item
 * closes this screen, and Refresh reopens it with the same location.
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
import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
import com.solraRel.Tavl.menu.MenuController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Act_TAVL_MenuReports extends Activity
{
    public static String btnclickReportFilter = "";
	private String ActivityName = "TAVLReportSelection";
	private final Logger LOG = LoggerFactory.getLogger(" REPORT_SELECTION_SCREEN ");
	private CurrentLocation _currentLocation;

	/**
	 * The location is read only after the login check passes. An exception in any step is logged
	 * with the user's name, client code and role.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		try 
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_tavl_menu_reports);	
			new MenuController(getApplicationContext()).checklogin(ActivityName,this);
			LOG.info("Authorization Verified..");
			Initialization();
			LOG.info("Initialized..");
		} 
		catch (Exception e) {
			new MenuController(getApplicationContext()).LogExpection(LOG, e, "UserName : "+UserInfo.get_name()+", ClientID : "+UserInfo.get_clientCode()+", ClientCode : "+UserInfo.get_clientCode()+", Role : "+UserInfo.getRoleId());
		}
	}
	private void Initialization() 
	{
		Intent intent=getIntent();
		_currentLocation=(CurrentLocation)intent.getSerializableExtra("CurrentLocation");

	}
	
	/**
	 * The distance screen is started before the static btnclickReportFilter is set to "Distance".
	 */
	public void btn_Dis(View view) {
		
		callDistanceclass();
		btnclickReportFilter = "Distance";
	}
	public void btn_Trip(View view) {
		
		callTripclass();		
	}
	/**
	 * View_Reports and View_Alerts both open the distance report, the same target as btn_Dis, but
	 * leave btnclickReportFilter unchanged.
	 */
	public void View_Reports(View view) {
		
		callDistanceclass();		
	}
	public void btn_Track(View view) {
		
		callTrackclass();
	}
	public void View_Alerts(View view) {
		
		callDistanceclass();		
	}
	
	/**
	 * Track and trip differ only in the value stored under VaribleDateTimeSelection:
	 * ActivityTrackValue here and ActivityTripValue in callTripclass.
	 */
	private void callTrackclass() 
	{
		LOG.info("Moving to Date Time Selection Screen For Track");
		Intent I_Track=new Intent();
		I_Track.setClass(Act_TAVL_MenuReports.this,Act_TAVL_DateTimeSelection.class);
		I_Track.putExtra("CurrentLocation", _currentLocation);
		I_Track.putExtra(ApplicationStatistics.VaribleDateTimeSelection, ApplicationStatistics.ActivityTrackValue);
		startActivityForResult(I_Track,0);	
	}
	/**
	 * No location or mode is put on this intent, so the distance screen gets nothing from it.
	 */
	private void callDistanceclass() 
	{
		LOG.info("Moving to Distance Report Screen");
		Intent I_Distance=new Intent();
		I_Distance.setClass(Act_TAVL_MenuReports.this,Act_TAVL_DistanceReport.class);
		startActivityForResult(I_Distance,0);
	}
	private void callTripclass() 
	{
		LOG.info("Moving to Date Time Selection Screen For Trip");
		Intent i_Trip=new Intent();
		i_Trip.setClass(Act_TAVL_MenuReports.this,Act_TAVL_DateTimeSelection.class);
		i_Trip.putExtra("CurrentLocation", _currentLocation);
		i_Trip.putExtra(ApplicationStatistics.VaribleDateTimeSelection, ApplicationStatistics.ActivityTripValue);
		startActivityForResult(i_Trip,0);	
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	/**
	 * Each known item calls MenuController and then finish(). Unknown ids go to the superclass.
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
	 * Starts a new instance that carries the same location, with FLAG_ACTIVITY_NEW_TASK.
	 * onOptionsItemSelected finishes the old instance right after, which turns the pair of steps
	 * into a reload.
	 */
	private void Refresh() 
	{
		LOG.info("Refresh ..");
		Intent I_Refresh =new Intent(Act_TAVL_MenuReports.this,Act_TAVL_MenuReports.class);
		I_Refresh.putExtra("CurrentLocation", _currentLocation);
		I_Refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(I_Refresh);
	}
}
