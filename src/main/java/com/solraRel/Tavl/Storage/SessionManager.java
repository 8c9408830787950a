/*
 * Keeps the app's login state, credentials and display and map settings in one private
 * SharedPreferences file named TAVL, and sends the user to the login screen when no session
 * exists. The constructor opens the file and one editor that every write method reuses and commits
 * straight away, so settings and session keys share one namespace and logoutUser wipes both.
 * Readers return HashMaps built from the stored values. The unit and map readers fall back to
 * static defaults in ServiceStatistics and ApplicationStatistics for any key that has never been
 * written.
 */
package com.solraRel.Tavl.Storage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.solraRel.Act_TAVL_Login;
import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
import com.solraRel.Tavl.WebAPI.ServiceStatistics;

import java.util.HashMap;

public class SessionManager {
SharedPreferences pref;
	
	// Editor for Shared preferences
	SharedPreferences.Editor editor;
	
	// Context
	Context _context;
	
	// Shared pref mode
	int PRIVATE_MODE = Context.MODE_PRIVATE;
	
	// Sharedpref file name
	private static final String PREF_NAME = "TAVL";
	
	// All Shared Preferences Keys
	private static final String IS_LOGIN = "IsLoggedIn";
	
	
	
	// Constructor
	public SessionManager(Context context){
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		// The single editor is kept for the object's whole life. Puts not followed by a commit
		// stay pending on it and are written by whichever method commits next.
		editor = pref.edit();
	}
	
	/**
	 * Create login session
	 * */
	public void createLoginSession(String user,String Password,String clientcode,String ipAddress){
		// Setting this flag is what makes isLoggedIn and checkLogin treat the user as signed in.
		// commit writes synchronously, so the session is on disk before the method returns.
		editor.putBoolean(IS_LOGIN, true);		
		editor.putString("user", user);
		editor.putString("password", Password);
		editor.putString("clientcode", clientcode);
		editor.putString("ipAddress", ipAddress);
		editor.commit();
	}

	public void SaveUnitsInforamtionSession(String DateStandardFormat,String CurrentUnitFormat,String CurrentUnitDistance,String CurrentUnitSpeed,String MapGeoCoding,String MapPadding,String MapLiveTrackRefreshInterval,String MapLiveTrackMakerShown,String MapType,String MapDetailedTrackHistory)
	{
		editor.putString("Date_Format_Standard", DateStandardFormat);
		editor.putString("Current_Unit_Format", CurrentUnitFormat);
		editor.putString("Current_Unit_Distance", CurrentUnitDistance);
		editor.putString("Current_Unit_Speed", CurrentUnitSpeed);
		editor.putString("MapGeoCoding", MapGeoCoding);
		editor.putString("MapPadding", MapPadding);
		// The interval is stored multiplied by 1000, so "30" is saved as "30000". A null or
		// non-numeric value makes Long.parseLong throw NumberFormatException before commit, which
		// leaves the four earlier puts pending on the shared editor.
		editor.putString("MapLiveTrackRefreshInterval", ""+(Long. parseLong(MapLiveTrackRefreshInterval)*1000));
		editor.putString("MapLiveTrackMakerShown", MapLiveTrackMakerShown);
		editor.putString("MapType", MapType);
		editor.putString("MapDetailedTrackHistory", MapDetailedTrackHistory);
		editor.commit();
		
	}
	public HashMap<String, String> getUnitsInformationDetails(){
		HashMap<String, String> units = new HashMap<String, String>();
		System.out.println("Seesion Manager :- SDate:"+ServiceStatistics.DateStandardFormat+", UnitF:"+ServiceStatistics.CurrentUnitFormat+", CUD:"+ServiceStatistics.CurrentUnitDistance+", CUS"+ServiceStatistics.CurrentUnitSpeed);
		// Each key is read from preferences and taken from ServiceStatistics when absent. After
		// logoutUser clears the file, every entry falls back to these defaults.
		units.put("Date_Format_Standard", pref.getString("Date_Format_Standard",null)==null?ServiceStatistics.DateStandardFormat:pref.getString("Date_Format_Standard",null));
		units.put("Current_Unit_Format", pref.getString("Current_Unit_Format",null)==null?ServiceStatistics.CurrentUnitFormat:pref.getString("Current_Unit_Format", null));
		units.put("Current_Unit_Distance", pref.getString("Current_Unit_Distance",null)==null?ServiceStatistics.CurrentUnitDistance:pref.getString("Current_Unit_Distance", null));
		units.put("Current_Unit_Speed", pref.getString("Current_Unit_Speed",null)==null?ServiceStatistics.CurrentUnitSpeed:pref.getString("Current_Unit_Speed", null));
		
		// The map keys fall back to ApplicationStatistics instead. Values come back as stored, so
		// a saved refresh interval carries the x1000 factor, while the default is whatever
		// ApplicationStatistics holds.
		units.put("MapGeoCoding",pref.getString("MapGeoCoding",null)==null?ApplicationStatistics.MapGeoCoding:pref.getString("MapGeoCoding", null));
		units.put("MapPadding", pref.getString("MapPadding",null)==null?ApplicationStatistics.MapPadding:pref.getString("MapPadding", null));
		units.put("MapLiveTrackRefreshInterval", pref.getString("MapLiveTrackRefreshInterval",null)==null?ApplicationStatistics.MapLiveTrackRefreshInterval:pref.getString("MapLiveTrackRefreshInterval", null));
		units.put("MapLiveTrackMakerShown", pref.getString("MapLiveTrackMakerShown",null)==null?ApplicationStatistics.MapLiveTrackMakerShown:pref.getString("MapLiveTrackMakerShown", null));
		units.put("MapType", pref.getString("MapType",null)==null?ApplicationStatistics.MapType:pref.getString("MapType", null));
		units.put("MapDetailedTrackHistory", pref.getString("MapDetailedTrackHistory",null)==null?ApplicationStatistics.MapDetailedTrackHistory:pref.getString("MapDetailedTrackHistory", null));
		
		return units;
	}
	/**
	 * Check login method wil check user login status
	 * If false it will redirect user to login page
	 * Else won't do anything
	 * */
	public void checkLogin(){
		// Check login status
		if(!this.isLoggedIn()){
			// user is not logged in redirect him to Login Activity
			Intent i = new Intent(_context, Act_TAVL_Login.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			// Add new Flag to start new Activity
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 
			// Staring Login Activity
			_context.startActivity(i);
		}		
		
	}
	
	
	
	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getUserDetails(){
		HashMap<String, String> user = new HashMap<String, String>();
		// Any key never written comes back as null, so before createLoginSession all four values
		// are null.
		user.put("user", pref.getString("user", null));
		user.put("password", pref.getString("password", null));
		user.put("clientcode", pref.getString("clientcode", null));
		user.put("ipAddress", pref.getString("ipAddress", null));
		return user;
	}
	
	/**
	 * Clear session details
	 * */
	public void logoutUser(){
		// Clearing all data from Shared Preferences
		editor.clear();
		// clear followed by commit removes every key in the file, not only the login fields. This
		// includes the unit and map settings and anything written through
		// setInformationUsingkeyValue.
		editor.commit();
		
		// After logout redirect user to Loing Activity
		Intent i = new Intent(_context, Act_TAVL_Login.class);
		// Closing all the Activities
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		// Add new Flag to start new Activity
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 
		// Staring Login Activity
		_context.startActivity(i);
	}
	
	/**
	 * Quick check for login
	 * **/
	// Get Login State
	public boolean isLoggedIn(){
		// Gives false when the flag has never been written, and again after logoutUser.
		return pref.getBoolean(IS_LOGIN, false);
	}
	public void setInformationUsingkeyValue(String key,String Value)
	{
		// Writes into the same file as the session, so a key such as "user" or "MapType"
		// overwrites that value.
		editor.putString(key, Value);
		editor.commit();
	}
	public String getInformationUsingKey(String key,String DefaultValue)
	{
		// DefaultValue is returned only when the key is absent. If the key holds a non-string,
		// such as the IsLoggedIn boolean, SharedPreferences.getString throws ClassCastException.
		return pref.getString(key,null)!=null?pref.getString(key, null):DefaultValue;
	}
}
