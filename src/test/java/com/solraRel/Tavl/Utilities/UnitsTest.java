/*
 * Checks Units.ConvertTo, which returns the converted value in the given format pattern joined to
 * the target unit's sign by a hyphen, or an empty string for a pair it does not handle.
 */
package com.solraRel.Tavl.Utilities;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

public class UnitsTest {

	@BeforeClass
	public static void englishNumbers() {
		// Fixes the default locale so the format patterns print a dot as the decimal separator.
		Locale.setDefault(Locale.US);
	}

	@Test
	public void convertsDistanceAndSpeedWithTheTargetSign() {
		Units units = new Units();
		// 1 km = 0.621371 mi
		assertEquals("0.62-Mi", units.ConvertTo("1", Units.Kilo_Meter, Units.Mile, "%.2f", Units.UnitTypeDistance));
		// 36 km/h = 10 m/s
		assertEquals("10.0-m/s", units.ConvertTo("36", Units.Kilo_Meter_Per_Hour, Units.Meter_Per_Second, "%.1f", Units.UnitTypeSpeed));
		// 2 m/s = 120 m/min
		assertEquals("120.0-m/m", units.ConvertTo("2", Units.Meter_Per_Second, Units.Meter_Per_Minute, "%.1f", Units.UnitTypeSpeed));
	}

	@Test
	public void emptyZeroAndSameUnitSkipTheConversion() {
		Units units = new Units();
		// Empty and zero input give a bare 0 with no decimals. When the source and target unit are
		// the same, and here the target is passed as a literal, the result is 12.3 rather than the
		// 12.340 that the pattern would print.
		assertEquals("0-Km", units.ConvertTo("", Units.Kilo_Meter, Units.Kilo_Meter, "%.1f", Units.UnitTypeDistance));
		assertEquals("0-Mi", units.ConvertTo("0", Units.Kilo_Meter, Units.Mile, "%.1f", Units.UnitTypeDistance));
		assertEquals("12.3-Km/h", units.ConvertTo("12.34", Units.Kilo_Meter_Per_Hour, "Km/h", "%.3f", Units.UnitTypeSpeed));
	}

	@Test
	public void anUnhandledPairGivesNothing() {
		Units units = new Units();
		assertEquals("", units.ConvertTo("5", Units.Mile, Units.Kilo_Meter, "%.1f", Units.UnitTypeDistance));
		assertEquals("", units.ConvertTo("5", Units.Mile_Per_Hour, Units.Kilo_Meter_Per_Hour, "%.1f", Units.UnitTypeSpeed));
	}
}
