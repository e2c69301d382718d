package org.lorrabex.grelf;

/**
 * RangeDouble holds a range of double values, from low to high. The
 * ends can be swapped into ascending order with the order() action.
 *
 */

public class RangeDouble{

    public double low, high;

    /**
     * Creates a range with the given ends, as given (not reordered).
     */

    public RangeDouble( double lowValue, double highValue ){
	low=lowValue;
	high=highValue;
    }

    /**
     * Swap the ends if they are in the wrong order. Report whether
     * a swap was made.
     */

    public boolean order(){
	// Strict comparison, so equal ends are left alone and false is returned.
	if ( low > high ){
	    double temp = low;
	    low = high;
	    high=temp;
	    return true;
	} else
	    return false;
    }
    
    /**
     * Describes the range by its two ends.
     */

    @Override
    public String toString(){
	return "RangeDouble: from " + low + " to " + high;
    }

    /**
     * Equal when both ends are exactly equal.
     */

    @Override
	public boolean equals( Object other ){
	if ( null == other ) return false;
	if ( !other.getClass().equals( getClass() ) ) return false;
	RangeDouble otherRangeDouble = (RangeDouble) other;
	// Uses exact double comparison, so NaN ends never compare equal.
	if ( otherRangeDouble.low != low ) return false;
	if ( otherRangeDouble.high != high ) return false;
	return true;
    }

    @Override
	public int hashCode() {
	// The weighted ends are truncated to int, so ranges that differ only in fractions can share a
	// hash. Ends that are exactly equal always give equal hashes.
	return (int) ( low*31. + high*11 );
    }


}
