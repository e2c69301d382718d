package org.lorrabex.grelf.astro;

import org.lorrabex.grelf.Angle;

/**
 * The way from one sky point to another: the separation along the great circle and the position
 * angle, from north through east.
 */
public class SkyVector {

	private Angle separation;
	private Angle pa;

	/**
	 * Both are taken in degrees; calculateSeparation passes a separation from 0 to 180 and a pa in
	 * [0, 360).
	 */
	public SkyVector(double separationDegs, double paDegs) {
		separation = new Angle(separationDegs, Angle.Units.DEGREES);
		pa = new Angle(paDegs, Angle.Units.DEGREES);
	}

	public Angle getSeparation() {
		return separation;
	}

	public Angle getPa() {
		return pa;
	}
}
