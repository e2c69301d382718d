/*
 * Eight categories of sky body, from sun and moon to constellations.
 */
package org.lorrabex.grelf.astro;

public enum BodyKind {
	SUN,
	MOON,
	PLANET,
	ASTEROID,
	COMET,
	CONSTELLATION,
	GENERAL,
	STATIC;
}
