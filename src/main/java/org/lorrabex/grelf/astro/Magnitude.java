package org.lorrabex.grelf.astro;

/**
 * A brightness in magnitudes, measured in a photometric band such as V.
 */
public class Magnitude {

	private float value;
	private String band;

	public Magnitude(float value, String band) {
		this.value = value;
		this.band = band;
	}

	public float getValue() {
		return value;
	}

	@Override
	public String toString() {
		// Prints e.g. "V mag 0.45"; the starting-point list shows this text in each row.
		return band + " mag " + value;
	}
}
