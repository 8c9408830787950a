/*
 * Holds four date-time patterns and two reverse-geocoding setting values offered as choices,
 * returned singly or as arrays whose order callers can index into: named month with AM/PM, named
 * month 24-hour, numeric month with AM/PM, numeric month 24-hour.
 */
package com.solraRel.Tavl.Utilities;

public class DateTimeFormat {
	
	String DateTimeFormat1A="dd-MMM-yyyy hh:mm:ss a";
	String DateTimeFormat124="dd-MMM-yyyy HH:mm:ss";
	String DateTimeFormat2A="dd-MM-yyyy hh:mm:ss a";
	String DateTimeFormat224="dd-MM-yyyy HH:mm:ss";
	
	String ReverseGeoCodingEnable="ENABLE";
	String ReverseGeoCodingDisable="DISABLE";
	public String getDateTimeAM_PMFormat()
	{
		return DateTimeFormat1A;
	}
	public String getDateTime24H()
	{
		return DateTimeFormat124;
	}
	public String[] GetDateFormatArray()
	{
		return new String[]{DateTimeFormat1A,DateTimeFormat124,DateTimeFormat2A,DateTimeFormat224};
	}
	public String[] GetReverseGeoCodingArray()
	{
		return new String[]{ReverseGeoCodingEnable,ReverseGeoCodingDisable};
	}
	
}
