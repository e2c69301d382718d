package org.lorrabex.grelf.astro;

/**
 * Epochs to which sky coordinates are referred.
 */
public enum Epoch {
	/**
	 * The only constant; SkyPoint takes an epoch but does not keep it.
	 */
	J2000;
}
