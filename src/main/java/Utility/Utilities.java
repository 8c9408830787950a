package Utility;

import StaticContent.SecurityConfiguration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utilities {

	/**
	 * The current time in GMT as RFC 1123 text with English names, e.g.
	 * "Tue, 05 Mar 2024 14:07:09 GMT". This is the Date header value that gets signed, so it
	 * must not depend on the device locale or zone.
	 */
	public String getServerTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(SecurityConfiguration.RFC1123, Locale.US);
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		return dateFormat.format(new Date());
	}
}
