/*
 * Pulls values out of text with caller-supplied regular expressions, each compiled
 * case-insensitively, using only the first match. It extracts a speed number, a pair of time
 * parts, or a full date and time built from seven capture groups.
 */
package com.solraRel.Tavl.Utilities;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtilities {

	public double GetSpeedFromString(String PotentialSpeedString, String SpeedPageRegex){
		// -1 is returned when nothing matches or when any step throws, such as a bad pattern, a
		// missing group 1 or an unparseable number.
		double Speed=-1;
		Matcher regexMatcher=null;
		Pattern regex=null;
		try{
			regex= Pattern.compile(SpeedPageRegex, Pattern.CASE_INSENSITIVE);
			regexMatcher= regex.matcher(PotentialSpeedString);
			if(regexMatcher.find()){
				// When the default locale's language name does not contain "english", commas are
				// read as decimal points, so "12,5" becomes 12.5.
				if(Locale.getDefault().getDisplayLanguage().toLowerCase().contains("english")){
					Speed=Double.parseDouble(regexMatcher.group(1));
				}else{
					Speed=Double.parseDouble(regexMatcher.group(1).replace(",", "."));
				}
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return Speed;

	}
	
	public String[] GetTimeSeperation(String PotentialTimeString,String TimeRegex){
		Pattern regex=null;
	    String[] ReturningTimeSeperation=null;
	    Matcher regexMatcher=null;
	    // There is no catch here. A bad pattern throws PatternSyntaxException, a match with fewer
	    // than two groups throws IndexOutOfBoundsException, and no match returns null.
	    regex= Pattern.compile(TimeRegex, Pattern.CASE_INSENSITIVE);
	    regexMatcher= regex.matcher(PotentialTimeString);
		if(regexMatcher.find()){
			ReturningTimeSeperation=new String[]{regexMatcher.group(1), regexMatcher.group(2)};
		}
		return ReturningTimeSeperation;
	}
	
	public  Date StringToDateUsingCalenderRegex(String Input,String RegexString){
		Matcher m=null;
		Pattern p=null;
		Date NewDate=null;
		 p = Pattern.compile(RegexString, Pattern.CASE_INSENSITIVE);
		 m = p.matcher(Input);
		 if(m.find()){
			 // Starts from the current time, so the millisecond field keeps its current value.
			 Calendar TempCalendar=Calendar.getInstance();
			 
			 // Groups must be year, month, day, 12-hour hour, minute, second and AM/PM text, in
			 // that order. A non-numeric group throws NumberFormatException.
			 int year=Integer.parseInt(m.group(1));
			 int month=Integer.parseInt(m.group(2));
			 int day=Integer.parseInt(m.group(3));
			 int h_12=Integer.parseInt(m.group(4));
			 int minute=Integer.parseInt(m.group(5));
			 int second=Integer.parseInt(m.group(6));
			 String time_session=m.group(7);
			 
			 TempCalendar.set(Calendar.YEAR, year);
			 // Calendar months start at 0, so a captured month of 7 is stored as 6.
			 TempCalendar.set(Calendar.MONTH, month-1);
			 TempCalendar.set(Calendar.DAY_OF_MONTH, day);
			 // HOUR runs 0-11, so 12 AM is midnight and 12 PM noon.
			 TempCalendar.set(Calendar.HOUR, h_12 % 12);
			 TempCalendar.set(Calendar.MINUTE, minute);
			 TempCalendar.set(Calendar.SECOND, second);
			 // Any session text containing "PM" sets PM and everything else sets AM, so hour 3
			 // with "pm" gives 15 on the 24-hour clock.
			 TempCalendar.set(Calendar.AM_PM, (time_session.toUpperCase(Locale.ROOT).contains("PM")?Calendar.PM:Calendar.AM));
			 NewDate=TempCalendar.getTime();
		 }
		return NewDate;
	}
}
