/*
 * Checks the URL builders and date helpers of ServiceStatistics, the full-username helper of
 * UserInfo and the JSON wrapping of ServiceCaller.
 */
package com.solraRel.Tavl.WebAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.solraRel.Tavl.Domain.UserInfo;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;

public class ServiceStatisticsTest {

	@Before
	public void server() {
		// ServAddres is static and begins every built URL, so it is set again before each test.
		ServiceStatistics.ServAddres = "http://127.0.0.1:1492/";
	}

	@Test
	public void urlsEncodeTheUserAndSearchValuesAndPlusTheDateSpaces() throws Exception {
		ServiceStatistics statistics = new ServiceStatistics();
		assertEquals("http://127.0.0.1:1492/WebAPI/api/Security?username=a+b%26c%40d",
				statistics.GetUserGeneralInforamtionUrl("a b&c@d"));
		assertEquals("http://127.0.0.1:1492/WebAPI/api/LandMark?loginId=3&roleId=1&objectIdList=1%2C2&searchStage=1&isReverseGeocoding=ENABLE",
				statistics.GetSearchUnitsUrl(3, 1, "1,2", "1", "ENABLE"));
		// Dates are not form-encoded like the other values: only their spaces become plus signs,
		// and the colons stay.
		assertEquals("http://127.0.0.1:1492/WebAPI/api/Alert?unitId=7&dateFrom=2014-03-03+02:05:00+PM&dateTo=2014-03-04+02:05:00+PM",
				statistics.GetAlertsUrl(7, "2014-03-03 02:05:00 PM", "2014-03-04 02:05:00 PM"));
	}

	@Test
	public void convertTimeZoneShiftsByTheOffsetDifference() {
		Date utc = new Date(0);
		// Epoch zero moved from UTC to GMT+05:30 gains 5.5 hours, which is 19800000 ms.
		assertEquals(19800000L, ServiceStatistics.convertTimeZone(utc, TimeZone.getTimeZone("UTC"), TimeZone.getTimeZone("GMT+05:30")).getTime());
		// New York is in daylight time in July: UTC-4
		Date july = new Date(1404216000000L);
		assertEquals(july.getTime() + 4 * 3600000L, ServiceStatistics.convertTimeZone(july, TimeZone.getTimeZone("America/New_York"), TimeZone.getTimeZone("UTC")).getTime());
	}

	@Test
	public void dateDiffCountsWholeDaysTowardZero() {
		// 36 hours is 1.5 days, truncated to 1. Swapping the arguments gives -1, and 23 hours
		// gives 0.
		assertEquals(1, ServiceStatistics.dateDiff(new Date(36 * 3600000L), new Date(0)));
		assertEquals(-1, ServiceStatistics.dateDiff(new Date(0), new Date(36 * 3600000L)));
		assertEquals(0, ServiceStatistics.dateDiff(new Date(23 * 3600000L), new Date(0)));
	}

	@Test
	public void fullUsernameJoinsNameAndClientCode() throws Exception {
		assertEquals("ali@C1", UserInfo.GetFullUsername("ali", "C1"));
		// A null client code leaves an empty suffix, while a null name throws.
		assertEquals("ali@", UserInfo.GetFullUsername("ali", null));
		assertThrows(NullPointerException.class, () -> UserInfo.GetFullUsername(null, "C1"));
	}

	@Test
	public void parentTagWrapsOnlyTheListedReplies() {
		ServiceCaller caller = new ServiceCaller();
		// Only the exact name GetAlerts is wrapped under TavlData; other names and other casings
		// come back unchanged.
		assertEquals("{ \"TavlData\" :  [1,2]}", caller.AddParentTagToJson("[1,2]", "GetAlerts"));
		assertEquals("[1,2]", caller.AddParentTagToJson("[1,2]", "GetLandMarks"));
		assertEquals("[1,2]", caller.AddParentTagToJson("[1,2]", "getalerts"));
	}
}
