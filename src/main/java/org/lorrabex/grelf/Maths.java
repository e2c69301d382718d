package org.lorrabex.grelf;

/**
 * Static arithmetic on angles given in degrees.
 */

public class Maths {

    /**
     * Normalise to the range [0, 360), e.g. -30 becomes 330.
     */

    public static double in360( double degs ){
	double x360 = degs % 360.0;
	// Java's % keeps the sign of the dividend, so -30 % 360 is -30 and needs 360 added.
	if ( x360 < 0 )
	    x360 += 360.0;
	return x360;
    }

    public static double cosDegs( double degs ){
	return Math.cos( Math.toRadians( degs ) );
    }

    public static double sinDegs( double degs ){
	return Math.sin( Math.toRadians( degs ) );
    }

}
