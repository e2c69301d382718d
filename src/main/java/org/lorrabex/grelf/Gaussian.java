package org.lorrabex.grelf;

/**
 * A Gaussian bell of peak height 1, described by its mean and the distance from the mean at
 * which it falls to one half.
 */

public class Gaussian {

    private double mean, halfHeightRadius;

    public Gaussian( float mean, float halfHeightRadius ){
	this.mean = mean;
	this.halfHeightRadius = halfHeightRadius;
    }

    /**
     * 1 at the mean, 0.5 at mean +/- halfHeightRadius, 0.0625 at twice that distance.
     */

    public double calc( double x ){
	double u = ( x - mean ) / halfHeightRadius;
	// Same as exp(-ln2 * u * u), a normal curve whose half width at half height is
	// halfHeightRadius.
	return Math.pow( 0.5, u * u );
    }

}
