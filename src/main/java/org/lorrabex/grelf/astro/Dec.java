package org.lorrabex.grelf.astro;

import org.lorrabex.grelf.Angle;

/**
 * Declination, read and written in degrees.
 */
public class Dec extends Angle {

	public Dec(double value, Angle.Units units) {
		super(value, units);
	}

	public double toDegrees() {
		return getValue(Units.DEGREES);
	}

	/**
	 * Reads any form that Angle.parseAngle knows, e.g. -5.4, -05:23:28 or -5d23m28.0s. Bad or
	 * empty text throws NumberFormatException.
	 */
	public static Dec parseDec(String s) throws NumberFormatException {
		// parseAngle reads the number as degrees, so its degree value is the declination as typed,
		// e.g. -45 is -45°.
		return new Dec(parseAngle(s).getValue(Units.DEGREES), Units.DEGREES);
	}

	/**
	 * Sexagesimal degrees such as -5d23m28.0s, which parseDec reads back.
	 */
	@Override
	public String toString() {
		return toString(Format.DMS, 1);
	}
}
