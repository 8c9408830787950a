/*
 * Holds process-wide settings for the web API and for showing dates and units, and builds the
 * request URLs the app sends. Static fields keep the server address, unit choices and date
 * patterns that any screen can read or change. The instance methods join ServAddres with a fixed
 * path and query, formatted with Locale.US so numbers print with ASCII digits. Static helpers
 * parse and format dates, shift a Date between time zones and count whole days between two dates.
 * Every URL starts from ServAddres, so that field must hold the real server before any URL is
 * built.
 */
package com.solraRel.Tavl.WebAPI;

import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
import com.solraRel.Tavl.Utilities.Conversion;
import com.solraRel.Tavl.Utilities.Units;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceStatistics {

	public static String ServerIP = "";
	
	/**
	 * Built once when the class loads, from ServerIP as it is then (empty), so assigning ServerIP
	 * later leaves this value unchanged; ServAddres itself has to be reassigned.
	 */
	public static String ServAddres = "http://" + ServerIP + "/";
	
	public static String Content = "";
	
	public static String JsonPreantTag = "TavlData";
	
	public static String ServerDateTime = "";
	public static String ServerTimeZoneId = "";
	/**
	 * 12-hour pattern with an AM/PM marker; with Locale.US the month prints as an English
	 * abbreviation, and 14:05 shows as 02:05 PM.
	 */
	public static String DateStandardFormat = "dd-MMM-yyyy hh:mm:ss a";
	
	public static String CurrentUnitFormat = "Metric";
	
	public static String CurrentUnit = "KM";
	/**
	 * Start from the first entry of the metric arrays in Units, in line with CurrentUnitFormat
	 * being Metric.
	 */
	public static String CurrentUnitDistance = (new Units()).GetMetricDistanceUnitArray()[0];
	public static String CurrentUnitSpeed = (new Units()).GetMetricSpeedUnitArray()[0];
	
	public static String CurrentDecimalPlaces = "%.1f";
	
	public static String ServerUnitDistacne = (new Units()).GetMetricDistanceUnitArray()[0];
	public static String ServerUnitSpeed = (new Units()).GetMetricSpeedUnitArray()[0];
	
	
	/**
	 * 24-hour clock with a literal T between date and time, while the trip pattern below uses a
	 * 12-hour clock with AM/PM.
	 */
	public static String LandMarkServiceDateFormat = "yyyy-MM-dd'T'HH:mm:ss";
	public static String TripStartStopDateFormat = "yyyy-MM-dd hh:mm:ss a";
	
	public static String AppricationVersionDate = "03 Mar 2014"; 
	
	/**
	 * Form-encodes a value as UTF-8, so spaces become '+' and characters such as & and = become
	 * %XX escapes. Null passes through, and String.format then prints the text null. Every Java
	 * platform must support UTF-8, so the catch only wraps a checked exception that does not occur
	 * there.
	 */
	private static String encodeQueryValue(String value)
	{
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	public String GetUserGeneralInforamtionUrl(String userName)
	{
		return ServAddres + "WebAPI/api/Security?username=" + encodeQueryValue(userName);
	}
	
	/**
	 * ServAddres becomes part of the format pattern itself, so it must not contain a '%' sign.
	 */
	public String GetClientGroupUserUrl_1(int loginId, int roleId, int version)
	{
		//WebAPI/api/Group?loginId={loginId}&roleId={roleId}&version_1={version}	
		return String.format(Locale.US,ServAddres + "WebAPI/api/Group?loginId=%d&roleId=%d&version_1=%d", loginId, roleId, version);
	}

	public String GetAdminClientGroupsUrl(int clientCode)
	{
		return String.format(Locale.US, ServAddres + "WebAPI/api/Group?clientCode=%d", clientCode);
	}
	
	public String GetLandMarksUrl(int loginId, String isReverseGeocoding)
	{
		//WebAPI/api/LandMark?loginId={loginId}&isReverseGeocoding={isReverseGeocoding}	
		return String.format(Locale.US,ServAddres + "WebAPI/api/LandMark?loginId=%d&isReverseGeocoding=%s", loginId, isReverseGeocoding);
	}
	
	public String GetUnitCurrentInformation(int objectId, String isReverseGeocoding)
	{
		//WebAPI/api/LandMark?ObjectId={ObjectId}&isReverseGeocoding={isReverseGeocoding}
		return String.format(Locale.US,ServAddres + "WebAPI/api/LandMark?ObjectId=%d&isReverseGeocoding=%s", objectId, isReverseGeocoding);
	}
	
	/**
	 * The object id list and stage are encoded, but isReverseGeocoding is inserted as given.
	 */
	public String GetSearchUnitsUrl(int loginId, int roleId, String ObjectIdList, String stage, String isReverseGeocoding)
	{
		//WebAPI/api/LandMark?loginId={loginId}&roleId={roleId}&objectIdList={objectIdList}&searchStage={searchStage}&isReverseGeocoding={isReverseGeocoding}
		return String.format(Locale.US,ServAddres + "WebAPI/api/LandMark?loginId=%d&roleId=%d&objectIdList=%s&searchStage=%s&isReverseGeocoding=%s", loginId,roleId,encodeQueryValue(ObjectIdList),encodeQueryValue(stage),isReverseGeocoding);
	}
	
	public String GetLandMarksUrl(int clientId,int groupId,int state, String isReverseGeocoding)
	{
		//WebAPI/api/LandMark?clientId={clientId}&groupId={groupId}&state={state}&isReverseGeocoding={isReverseGeocoding}
		return String.format(Locale.US,ServAddres + "WebAPI/api/LandMark?clientId=%d&groupId=%d&state=%d&isReverseGeocoding=%s", clientId, groupId, state, isReverseGeocoding);
	}
	
	public String GetAlertsUrl(int unitId)
	{
		return String.format(Locale.US,ServAddres + "WebAPI/api/Alert?unitId=%d", unitId);
	}

	/**
	 * Dates only have spaces turned into '+', which form-style query decoding reads back as
	 * spaces; other characters such as ':' or '/' pass through unchanged. A null date throws
	 * NullPointerException from replace.
	 */
	public String GetAlertsUrl(int unitId,String fromDate, String toDate)
	{
		return String.format(Locale.US,ServAddres + "WebAPI/api/Alert?unitId=%d&dateFrom=%s&dateTo=%s", unitId, fromDate.replace(" ","+"), toDate.replace(" ","+"));
	}
	
	public String GetParameterUrl(long messageId)
	{
		//WebAPI/api/Alert?messageId={messageId}
		return String.format(Locale.US,ServAddres + "WebAPI/api/Alert?messageId=%d", messageId);
	}
	
	public String GetDistanceDataUrl(int unitId)
	{
		//WebAPI/api/Distance?unitId={unitId}
		return String.format(Locale.US,ServAddres + "WebAPI/api/Distance?unitId=%d", unitId);
	}
	
	public String GetTripDataUrl(int unitId,String fromDate, String toDate, String isReverseGeocoding)
	{
		//WebAPI/api/Trip?unitId={unitId}&dateFrom={dateFrom}&dateTo={dateTo}&isReverseGeocoding={isReverseGeocoding}

		return String.format(Locale.US,ServAddres + "WebAPI/api/Trip?unitId=%d&dateFrom=%s&dateTo=%s&isReverseGeocoding=%s", unitId, fromDate.replace(" ","+"), toDate.replace(" ","+"), isReverseGeocoding);
	}
	
	
	public String GetTrackDateSelectionUrl(int unitId,String fromDate, String toDate)
	{
		//WebAPI/api/Track?unitId={unitId}&dateFrom={dateFrom}&dateTo={dateTo}
		return String.format(Locale.US,ServAddres + "WebAPI/api/Track?unitId=%d&dateFrom=%s&dateTo=%s", unitId, fromDate.replace(" ","+"), toDate.replace(" ","+"));
	}
	
	public String GetObjectCommandsUrl(int unitId)
	{
		//WebAPI/api/Command?keyToken={keyToken}&objectId={objectId}
		
		Conversion conversion = new Conversion();    	
		// keyToken is whatever a new Conversion's getToken returns for
		// ApplicationStatistics.ECODED_SECRET, inserted without encoding.
		return String.format(Locale.US,ServAddres + "WebAPI/api/Command?keyToken=%s&objectId=%d", conversion.getToken(ApplicationStatistics.ECODED_SECRET),unitId);
	}
	
	public String GetSendSMSCommandUrl(int unitId,int commandId,String smsCommand,int clientId)
	{		
		// WebAPI/api/Command?keyToken={keyToken}&objectId={objectId}&commandId={commandId}&parameter={parameter}&clientId={clientId}
		
		Conversion conversion = new Conversion();
		// The SMS command is free text that may hold spaces or '&', so it is encoded.
		return String.format(Locale.US,ServAddres + "WebAPI/api/Command?keyToken=%s&objectId=%d&commandId=%d&parameter=%s&clientId=%d", conversion.getToken(ApplicationStatistics.ECODED_SECRET),unitId,commandId,encodeQueryValue(smsCommand),clientId);
	}
	
	/**
	 * Shifts the instant by the difference between the two zones' offsets at that same instant,
	 * each being the raw offset plus DST savings when that zone is in daylight time then. Example:
	 * UTC (offset 0) to a zone at UTC+5:30 without DST adds 19,800,000 ms, so the result formatted
	 * in UTC shows the target zone's wall-clock time.
	 */
	public static Date convertTimeZone(Date date, TimeZone fromTZ, TimeZone toTZ)
    {
        Logger _logger = LoggerFactory.getLogger(" DATE_TIME_CONVERT_TIME_ZONE ");
		
		long fromTZDst = 0;
		if (fromTZ.inDaylightTime(date))
		{
		    fromTZDst = fromTZ.getDSTSavings();
		}
		
		long fromTZOffset = fromTZ.getRawOffset() + fromTZDst;
		
		long toTZDst = 0;
		if (toTZ.inDaylightTime(date))
		{
		    toTZDst = toTZ.getDSTSavings();
		}
		
		long toTZOffset = toTZ.getRawOffset() + toTZDst;
		
		Date _date = new Date(date.getTime() + (toTZOffset - fromTZOffset));
		
		_logger.info("INPUTS to convertTimeZone :- date"+ date + ", fromTZ:"+ fromTZ.getID() + ", toTZ:"+  toTZ.getID()+ ", _date"+ _date);
			
		return _date;
    }
	
	/**
	 * A fresh SimpleDateFormat parses in the device's default time zone and throws ParseException
	 * when the start of the text does not match formate.
	 */
	public static Date GetConvertedDate(String date, String formate) throws ParseException{
		return new SimpleDateFormat(formate,Locale.US).parse(date);
	}
	
	public static String GetDateStandardFormat(Date date)
	{
		return new SimpleDateFormat(ServiceStatistics.DateStandardFormat,Locale.US).format(date);
	}
	
	public static String GetDateStandardFormat(Date date,String standardDateTimeFormat)
	{
		return new SimpleDateFormat(standardDateTimeFormat,Locale.US).format(date);
	}
	
	// Whole days from date2 to date1
	public static int dateDiff(Date date1, Date date2) {
		// 86400000 is the milliseconds in a day, and integer division truncates toward zero: 36
		// hours gives 1, minus 36 hours gives -1. Calendar day boundaries and DST shifts are not
		// considered.
		long diff = date1.getTime() - date2.getTime();
		return (int) (diff / 86400000L);
		
	}
}
