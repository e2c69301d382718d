package org.lorrabex.grelf.astro;

import org.lorrabex.grelf.Angle;

/**
 * Right ascension, read and written in hours.
 */
public class RA extends Angle {

	public RA(double value, Angle.Units units) {
		super(value, units);
	}

	public double toHours() {
		return getValue(Units.HOURS);
	}

	/**
	 * Reads any form that Angle.parseAngle knows, taking the number as hours, e.g. 5.9195,
	 * 05:55:10.3 or 5h55m10.3s. Bad or empty text throws NumberFormatException.
	 */
	public static RA parseRA(String s) throws NumberFormatException {
		// parseAngle takes the number as degrees, and that value is reused as hours, so "12" gives
		// 12h, not 0.8h.
		return new RA(parseAngle(s).getValue(Units.DEGREES), Units.HOURS);
	}

	/**
	 * Sexagesimal hours such as 5h55m10.3s, which parseRA reads back.
	 */
	@Override
	public String toString() {
		return toString(Format.HMS, 1);
	}
}
