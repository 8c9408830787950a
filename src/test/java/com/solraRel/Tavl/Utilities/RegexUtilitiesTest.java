/*
 * Checks how RegexUtilities turns a 12-hour timestamp with an AM or PM marker into a Date, which
 * is read back through a 24-hour pattern.
 */
package com.solraRel.Tavl.Utilities;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class RegexUtilitiesTest {

	private static String parsed(String input) {
		String regex = "(\\d{4})-(\\d{2})-(\\d{2}) (\\d{2}):(\\d{2}):(\\d{2}) (AM|PM)";
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new RegexUtilities().StringToDateUsingCalenderRegex(input, regex));
	}

	@Test
	public void twelveOClockAndLowerCaseSessionsReadAsWritten() {
		// 12 AM becomes hour 0, 12 PM stays 12, and a lowercase pm still adds twelve hours to 01.
		assertEquals("2024-05-06 00:05:00", parsed("2024-05-06 12:05:00 AM"));
		assertEquals("2024-05-06 12:05:00", parsed("2024-05-06 12:05:00 PM"));
		assertEquals("2024-05-06 13:15:30", parsed("2024-05-06 01:15:30 pm"));
	}
}
