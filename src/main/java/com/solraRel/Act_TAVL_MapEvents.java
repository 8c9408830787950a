/*
 * Shows one tracking event's position on a Google map, reading the event's latitude, longitude and
 * details from static fields of Act_TAVL_Events and the vehicle name from Act_TAVL_ObjectList.
 * onCreate inflates the layout, runs the login check, stores a localized speed label into shared
 * statistics, then either centres on a default point or drops a marker at the event. MapLoc is a
 * public static holding whichever position was chosen. Menu items delegate to MenuController,
 * tagged with ActivityName.
 */
package com.solraRel;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
import com.solraRel.Tavl.menu.MenuController;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class Act_TAVL_MapEvents extends FragmentActivity {
    
    private GoogleMap gm ;
    
    private String ActivityName = "TAVLMainActivityAlerts";
    public static LatLng MapLoc ;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.layout_tavl_map);
	    // Runs after setContentView and before the map is set up; a failed login check starts
	    // logout and ends onCreate here.
	    checklogin();
	    // isFinishing is true once checklogin has called finish(), so the map is never built for a
	    // rejected session.
	    if (isFinishing()) return;
 	  
 	    // Copies the localized speed label into a shared static so code outside this activity can
 	    // read it.
 	    ApplicationStatistics.MapSpeedGetFromResources = getResources().getString(R.string.Speed);
 	   
	   // No event position: show the default location without a marker
	   if (Double.valueOf(Act_TAVL_Events.latitude) == 0)
	    { 
		   // A latitude string such as "0.0" parses to zero and lands here. A value that is not a
		   // number throws in the test above, before either branch runs.
		   MapLoc = new LatLng( 24.9376256, 67.1842432);		 
		   // Play Services is checked before the map fragment is touched; on failure an error
		   // dialog with request code 10 is shown and gm stays unset.
		   int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
		         
		        if(statusCode == ConnectionResult.SUCCESS)
		    	       {       	  
		    	       gm = ((SupportMapFragment ) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();		       
		    	       // Jumps to zoom 12 at once, then animates in to 15 over 2000 ms.
		    	       gm.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 12));
		    	       gm.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null); 	    	       
		    	       }else{
		    	      GooglePlayServicesUtil.getErrorDialog(statusCode , this, 10).show();
		          	 }
		 
	    }
	    else
	    {
	    	 Log.d("map in if " + Act_TAVL_ObjectList.LandMark.toString(),  "test");
	    	
	    	// Both coordinates are parsed here; the longitude is never looked at before this
	    	// point.
	    	MapLoc = new LatLng(Double.parseDouble(Act_TAVL_Events.latitude), Double.parseDouble(Act_TAVL_Events.longitude));
	    
	    	 int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
	         
	         if(statusCode == ConnectionResult.SUCCESS)
	    	       {
	        	 // For example, parameter "Speed", status "60" and a timestamp give "Speed : 60, "
	        	 // followed by the timestamp.
	        	 String snip = Act_TAVL_Events.parameter + " : " + Act_TAVL_Events.status +  ", " + Act_TAVL_Events.timestamp;	     	      
	    	       gm = ((SupportMapFragment ) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	    	       gm.addMarker(new MarkerOptions()
	    	           .position(MapLoc)
	    	   	   .title(getResources().getString(R.string.Vehicle) + ": "+Act_TAVL_ObjectList.ObjectName)
	    	   	   .snippet(snip)
	    	   	   .icon(BitmapDescriptorFactory
	    	   	   .fromResource(R.drawable.purpledot)));
	    	       // The camera is already at zoom 15, so the following animation leaves the zoom
	    	       // level unchanged.
	    	       gm.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15));
	    	       gm.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null); 	    	       
	    	       }
	          else
	    	    {
	    	      GooglePlayServicesUtil.getErrorDialog(statusCode , this, 10).show();
	          	 }
	     }			
	}
    
    
    
    
    /**
     * The session counts as valid only when loginstatus is 1 and filterAdminUser is non-null and
     * non-empty; menu items are loaded before that check either way.
     */
    public void checklogin()
  		{
      	// Check login for menu controller
      	 new MenuController(getApplicationContext()).load_menuItems(ActivityName,this);
      	
      	if (Act_TAVL_Login.loginstatus != 1 || Act_TAVL_Login.filterAdminUser == null || Act_TAVL_Login.filterAdminUser.isEmpty())
      		{
      		new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
      		finish();
      		}   
  		}


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		
		switch (item.getItemId())
			{
			// Each handled item hands ActivityName to MenuController; most branches then finish
			// this activity so it leaves the back stack.
			case R.id.action_home:
				new MenuController(getApplicationContext()).Menu_Home(ActivityName, Act_TAVL_Login.loginstatus, Act_TAVL_Login.filterAdminUser);
				finish();
				return true;
				
			
			case R.id.action_refresh:
				new MenuController(getApplicationContext()).Menu_Refresh(ActivityName);
				finish();
			return true;
			// Unlike the other handled items, logout returns without calling finish here.
			case R.id.action_logout:
				new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
				return true;
			case R.id.action_setting:
				new MenuController(getApplicationContext()).Menu_Settings(ActivityName);
				finish();
			return true;
			case R.id.action_about:
				new MenuController(getApplicationContext()).Menu_About(ActivityName);
				finish();
			return true;
			case R.id.action_search:
				new MenuController(getApplicationContext()).Menu_Search(ActivityName);
				finish();
			return true;
			
			case R.id.action_visit_site:
				new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName,getResources().getString(R.string.teltonika_website_url));
				finish();
			return true;
			// The up/home icon takes the same path as the visit-site item, passing the website URL
			// string.
			case android.R.id.home:
				new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName,getResources().getString(R.string.teltonika_website_url));
				finish();
			return true;
			
			// Ids not listed fall through to the framework's default handling.
			default:
				return super.onOptionsItemSelected(item);
			}
	}

}
