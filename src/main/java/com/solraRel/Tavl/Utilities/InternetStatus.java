/*
 * Reports whether the device has a connected network, tries to switch Wi-Fi and mobile data on or
 * off, and trims sets of characters from the ends of strings. CheckandEnableInterNet drives the
 * switching: it sets Wi-Fi through onWifi, rechecks with isConnectingToInternet, and only if still
 * offline sets mobile data through turnOnDataConnection. turnOnDataConnection reaches non-public
 * platform methods by reflection. The sdkVersion field, read once when the object is built, picks
 * which reflective path runs.
 */
package com.solraRel.Tavl.Utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class InternetStatus {
	int sdkVersion=Build.VERSION.SDK_INT;
	
	
	/**
	 * Returns true as soon as any network listed by getAllNetworkInfo is CONNECTED. A missing
	 * ConnectivityManager or a null list gives false, and isConnectingToInternet below applies the
	 * same test.
	 */
	public  boolean isInternetOn(Context c) {
        ConnectivityManager connectivityManager = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager!=null) {
            NetworkInfo[] netInfo=connectivityManager.getAllNetworkInfo();
            if (netInfo!=null)
                for (int i=0;i<netInfo.length;i++)
                    if (netInfo[i].getState()==NetworkInfo.State.CONNECTED){
                        return true;
                    }
        }
        return false;
    }

	public  boolean isConnectingToInternet(Context _context){
	        ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
	          if (connectivity != null)
	          {
	              NetworkInfo[] info = connectivity.getAllNetworkInfo();
	              if (info != null)
	                  for (int i = 0; i < info.length; i++)
	                      if (info[i].getState() == NetworkInfo.State.CONNECTED)
	                      {
	                          return true;
	                      }

	          }
	          return false;
	    }
	
	public boolean CheckandEnableInterNet(boolean Enable,Context c){
		  boolean InternetEnabled=false;
		  String LoggerMessage="";
		  LoggerMessage+="Checking Current Internet Status: "+isConnectingToInternet(c)+", ";
		  // Wi-Fi is set to Enable before the recheck, whether or not onWifi reported success.
		  LoggerMessage+="Try To On WIFI : "+onWifi(c,Enable)+", ";
		  if(isConnectingToInternet(c)){
			  LoggerMessage+="Verified Internet is Available . \n";
			  InternetEnabled=true;
		  }else{
			  // Mobile data is tried only when the recheck after the Wi-Fi step still finds no
			  // connected network.
			  LoggerMessage+="Wifi is not Available, Try to Connect with Mobile Data : "+turnOnDataConnection(Enable,c)+", ";
			  if(isConnectingToInternet(c)){
				  LoggerMessage+="Mobile Data is ON , ";
				  InternetEnabled=true;
			  } else {
				  InternetEnabled=false;
				  LoggerMessage+="Mobile Data is OFF, ";
			}
		  }
		  LoggerMessage+="Final Internet Status: "+InternetEnabled+".";
		  return InternetEnabled;
	  }

	 
	public boolean turnOnDataConnection(boolean Enable,Context _context) {
			try {
				// API level 8 uses TelephonyManager's hidden getITelephony and its enable or
				// disable method. Every other level calls setMobileDataEnabled on the
				// ConnectivityManager's internal mService object.
				if (sdkVersion == Build.VERSION_CODES.FROYO) {
					TelephonyManager dataManager = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
					final Method enableApnMethod;
					Method dm = Class.forName(dataManager.getClass().getName()).getDeclaredMethod("getITelephony");
					dm.setAccessible(true);
					Object telephonyService = dm.invoke(dataManager);
					Class<?> telephonyClass = Class.forName(telephonyService.getClass().getName());
				    if (Enable) {
				        enableApnMethod = telephonyClass.getDeclaredMethod("enableDataConnectivity");
				    } else {
				        enableApnMethod = telephonyClass.getDeclaredMethod("disableDataConnectivity");
				    }
					enableApnMethod.setAccessible(true);
					enableApnMethod.invoke(telephonyService);
				} else {
					ConnectivityManager dataManager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
					Field serviceField = Class.forName(dataManager.getClass().getName()).getDeclaredField("mService");
					serviceField.setAccessible(true);
					Object connectivityService = serviceField.get(dataManager);
					Method setBooleanMethod = Class.forName(connectivityService.getClass().getName()).getDeclaredMethod("setMobileDataEnabled",Boolean.TYPE);
					setBooleanMethod.setAccessible(true);
					setBooleanMethod.invoke(connectivityService, Enable);
				}
			} catch (Exception ex) {
				// Any reflective failure, such as a missing method or a security exception,
				// returns false instead of propagating.
				return false;
			}
			return true;
		}
		 
		   /**
		    * Static, so it can be called without an instance. Any exception from the Wi-Fi service
		    * gives false, and true means only that setWifiEnabled returned without throwing.
		    */
		   public static  boolean onWifi(Context _context, boolean Enable) {
		 	  try {
					WifiManager wifiManager = (WifiManager) _context.getSystemService(Context.WIFI_SERVICE);
					wifiManager.setWifiEnabled(Enable);
				} catch (Exception ex) {
					return false;
				}
		 	  return true;
		 }
	
	/**
	 * Checks Wi-Fi first, then mobile, then the active network, and returns true on the first
	 * connected one. Unlike isInternetOn, it does not guard against a null ConnectivityManager.
	 */
	public static boolean hasConnection(final Context  Con) {
		ConnectivityManager cm
			 = (ConnectivityManager) Con.getSystemService(Context.CONNECTIVITY_SERVICE);
		
	    NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    if (wifiNetwork != null && wifiNetwork.isConnected()) {
	        return true;
	    }

	    NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    if (mobileNetwork != null && mobileNetwork.isConnected()) {
	        return true;
	    }

	    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	    if (activeNetwork != null && activeNetwork.isConnected()) {
	        return true;
	    }

	    return false;
	}
	
	public String RemoveCharacterFromStrartorLeft(String text , String cutset)
	
	{
	// cutset is quoted inside a character class, so each of its characters is removed as a
	// literal. For "--ab-c--" with cutset "-", this gives "ab-c--", the right-hand variant gives
	// "--ab-c" and the both-ends variant gives "ab-c".
	return text.replaceAll("^["+Pattern.quote(cutset)+"]+", "");
	}
	
	public String RemoveCharacterFromEndorRight(String text , String cutset)
	{
	return text.replaceAll("["+Pattern.quote(cutset)+"]+$", "");
	}
	
	public String RemoveCharacterFromBothEnd(String text , String cutset)
	{
	return text.replaceAll("^["+Pattern.quote(cutset)+"]+|["+Pattern.quote(cutset)+"]+$", "");
	}
	
}
