/*
 * Turns a coordinate pair into a one-line address with the platform Geocoder, and returns the text
 * "latitude, longitude" for the 0,0 point or when the lookup fails.
 */
package com.solraRel.Tavl.Utilities;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.util.List;

public class GeoCoding {	
	public String getAddressFromLatLong(double latitude,double longitude,Context c){
		try{
			Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(c);
            if(latitude==0 && longitude==0){
            	return latitude+", "+longitude;
            }
            System.out.println("GeoCoding latitude:"+latitude+", longitude:"+longitude);
            
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // Only the first line of at most one result is used. An empty result list throws
            // IndexOutOfBoundsException, which is caught like a Geocoder IOException, so both
            // cases yield the coordinate text, such as "12.5, 77.1".
            return addresses.get(0).getAddressLine(0);
         }catch(Exception e){
     	    e.printStackTrace();
     	    return latitude+", "+longitude;
     	}
	}
}
