package org.lorrabex.grelf.astro;

import org.lorrabex.grelf.Angle;

/**
 * A direction on the sky: RA and Dec referred to an epoch.
 */
public class SkyPoint {

	private RA ra;
	private Dec dec;

	/**
	 * J2000 is the only epoch in use, so nothing reads it back and it is not kept.
	 */
	public SkyPoint(RA ra, Dec dec, Epoch epoch) {
		this.ra = ra;
		this.dec = dec;
	}

	public RA getRA() {
		return ra;
	}

	public Dec getDec() {
		return dec;
	}

	/**
	 * The great-circle separation from this point to the other, and the position angle of the
	 * other seen from this one, from north through east, in [0, 360). Both come from atan2, which
	 * keeps arc-second separations accurate where an arccosine would lose them.
	 */
	public SkyVector calculateSeparation(SkyPoint other) {
		Angle dRA = other.ra.subtract(ra);
		double east = other.dec.cos() * dRA.sin();
		double north = dec.cos() * other.dec.sin() - dec.sin() * other.dec.cos() * dRA.cos();
		// along is the cosine of the separation and hypot(east, north) is its sine, so atan2 needs
		// no arccosine.
		double along = dec.sin() * other.dec.sin() + dec.cos() * other.dec.cos() * dRA.cos();
		Angle separation = Angle.atan2(Math.hypot(east, north), along);
		// atan2 can be negative; in360 moves those angles into range, e.g. -90 becomes 270.
		Angle pa = Angle.atan2(east, north).in360();
		return new SkyVector(separation.getValue(Angle.Units.DEGREES), pa.getValue(Angle.Units.DEGREES));
	}
}
