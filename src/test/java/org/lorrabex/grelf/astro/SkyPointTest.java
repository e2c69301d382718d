/*
 * Checks the coordinate classes: the sexagesimal text RA and Dec write, what their parsers accept
 * or refuse, separations and position angles from SkyPoint, and the order in which a star picks
 * its id.
 */
package org.lorrabex.grelf.astro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.lorrabex.grelf.Angle;

/**
 * Reading and writing RA and Dec, separations and position angles, star ids.
 */
public class SkyPointTest {

	private static SkyPoint point(double raHrs, double decDegs) {
		return new SkyPoint(new RA(raHrs, Angle.Units.HOURS), new Dec(decDegs, Angle.Units.DEGREES), Epoch.J2000);
	}

	@Test
	public void raAndDecWriteSexagesimalThatParsesBack() {
		// 5.91953 h is 5 h 55.1718 min, that is 55 min 10.308 s, written to one decimal as 10.3;
		// read back it is off by at most that 0.05 s of rounding.
		RA ra = new RA(5.91953, Angle.Units.HOURS);
		assertEquals("5h55m10.3s", ra.toString());
		assertEquals(5.91953, RA.parseRA(ra.toString()).toHours(), 0.05 / 3600);
		assertEquals(5.91953, RA.parseRA("05:55:10.308").toHours(), 1e-6);
		assertEquals(5.91953, RA.parseRA("5.91953").toHours(), 1e-9);
		assertEquals(12, RA.parseRA("12").toHours(), 1e-9);
		assertEquals(-45, Dec.parseDec("-45").toDegrees(), 1e-9);
		Dec dec = new Dec(-0.5, Angle.Units.DEGREES);
		assertEquals("-0d30m00.0s", dec.toString());
		assertEquals(-0.5, Dec.parseDec(dec.toString()).toDegrees(), 1e-9);
		assertEquals("7d24m25.6s", new Dec(7.4071, Angle.Units.DEGREES).toString());
		assertEquals(-5.39111, Dec.parseDec("-05:23:28").toDegrees(), 1e-5);
	}

	@Test
	public void secondsRoundedUpToSixtyCarryIntoTheMinutes() {
		assertEquals("0h42m59.7s", new RA(42 / 60.0 + 59.7 / 3600, Angle.Units.HOURS).toString());
		// 59.97 s rounds to 60.0, which must carry into 43 min rather than print as 60.0 s.
		assertEquals("0h43m00.0s", new RA(42 / 60.0 + 59.97 / 3600, Angle.Units.HOURS).toString());
		assertEquals("41d17m00.0s", new Dec(41 + 16 / 60.0 + 59.99 / 3600, Angle.Units.DEGREES).toString());
	}

	@Test
	public void badOrEmptyCoordinatesThrowNumberFormatException() {
		// Empty text, letters, two fields, and a unit with no number each fail both parsers.
		for (String bad : new String[] { "", "abc", "34:56", "5h" }) {
			try {
				RA.parseRA(bad);
				fail("RA " + bad);
			} catch (NumberFormatException expected) {
			}
			try {
				Dec.parseDec(bad);
				fail("Dec " + bad);
			} catch (NumberFormatException expected) {
			}
		}
	}

	@Test
	public void separationAndPositionAngleFromNorthThroughEast() {
		SkyPoint origin = point(6.0, 20.0);
		double arcsec = 1 / 3600.0;
		// One arcsecond in hours of RA is divided by 15 degrees an hour and by cos 20 degrees, so
		// the east and west points also lie one arcsecond away; north, east, south and west give
		// position angles 0, 90, 180 and 270.
		double raArcsecHrs = arcsec / 15 / Math.cos(Math.toRadians(20));
		SkyPoint[] around = { point(6, 20 + arcsec), point(6 + raArcsecHrs, 20), point(6, 20 - arcsec), point(6 - raArcsecHrs, 20) };
		for (int i = 0; i < around.length; i++) {
			SkyVector v = origin.calculateSeparation(around[i]);
			assertEquals(arcsec, v.getSeparation().getValue(Angle.Units.DEGREES), 1e-9);
			assertEquals(90 * i, v.getPa().getValue(Angle.Units.DEGREES), 0.01);
		}
		assertEquals(90, point(0, 0).calculateSeparation(point(6, 0)).getSeparation().getValue(Angle.Units.DEGREES), 1e-9);
		// Two points at +89 on opposite RAs are 1 + 1 degrees apart across the pole, reached by
		// heading due north.
		SkyVector overPole = point(0, 89).calculateSeparation(point(12, 89));
		assertEquals(2, overPole.getSeparation().getValue(Angle.Units.DEGREES), 1e-9);
		assertEquals(0, overPole.getPa().getValue(Angle.Units.DEGREES), 1e-9);
	}

	@Test
	public void starIdFallsBackFromNameToHipToTycAndIsNeverNull() {
		SkyPoint p = point(0, 0);
		assertEquals("58 alp Ori", new Star("58 alp Ori", "27989", null, p, null, null).getId());
		assertEquals("HIP 27989", new Star(null, "27989", null, p, null, null).getId());
		// An empty HIP number counts as absent, so the TYC number is used.
		assertEquals("TYC 1-2-3", new Star(null, "", "1-2-3", p, null, null).getId());
		assertEquals("", new Star(null, "", null, p, null, null).getId());
	}
}
