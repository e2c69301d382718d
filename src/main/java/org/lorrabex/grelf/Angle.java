package org.lorrabex.grelf;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An angle is represented internally in radians. The interface
 * provides for specification of angles in arbitrary units (currently
 * radians, degrees, arcminutes, arcseconds, timehours, timeminutes
 * and timeseconds), and the extraction of values also in arbitrary
 * units. Functions provide conversion to and from common string
 * representations.
 *
 * Units: arcminutes, arcseconds, degrees, hours, radians, timeminutes, timeseconds.
 *
 * The constructor takes a value and a Unit.
 *
 * The getter method accepts a Unit for the desired value; a null Unit
 * gives the value in radians.
 *
 * The class provides various trigonometric methods, such as cos,
 * asin and so on.
 *
 * A static parsing method is provided to check if a String contains an angle expression,
 * and if so make an Angle. The forms it knows are decimal degrees (pure numbers) or
 * sign, degrees, two-digit minutes and two-digit (optionally fractional) seconds,
 * each separated by at most one character, e.g. +dd:mm:ss.s, ddhmmss or dd.mm.ss.
 *
 * There is a method to create a simple string of numeric value followed by the units
 * symbol (e.g. a degrees sign).
 * 
 * There is a method to create sexagesimal strings, with various separators.
 *
 */

public class Angle implements Cloneable
	, Comparable<Angle>
	, Serializable
{

    private double valueRadians;

    /**
     * Each factor below is the exact reciprocal of its partner, so a round trip through any unit
     * stays close to the original radians.
     */
    private final static double ARCMINUTES_TO_RADIANS /* rad per arcmin */ = 0.0002908882086657216;
    private final static double ARCSECONDS_TO_RADIANS /* rad per arcsec */ = 4.84813681109536e-06;
    private final static double DEGREES_TO_RADIANS /* rad per degree */ = 0.017453292519943295;
    private final static double HOURS_TO_RADIANS /* rad per timehour */ = 0.2617993877991494;
    private final static double TIMEMINUTES_TO_RADIANS /* rad per timemin */ = 0.004363323129985824;
    private final static double TIMESECONDS_TO_RADIANS /* rad per timesec */ = 7.27220521664304e-05;

    private final static double RADIANS_TO_ARCMINUTES /* arcmin per radian */ =  3437.7467707849396;
    private final static double RADIANS_TO_ARCSECONDS /* arcsec per radian */ =  206264.80624709636;
    private final static double RADIANS_TO_DEGREES /* degrees per radian */  =  57.29577951308232;
    private final static double RADIANS_TO_HOURS /* timehours per radian */ =  3.819718634205488;
    private final static double RADIANS_TO_TIMEMINUTES       /* timemin per radian */ =  229.1831180523293;
    private final static double RADIANS_TO_TIMESECONDS       /* timesec per radian */ =  13750.987083139758;

    public static final double TWO_PI = Math.PI * 2;

    public static enum Units {

	ARCMINUTES("\'"),
	    ARCSECONDS("\""),
	    DEGREES("\u00B0"),  // degree sign
	    HOURS("h"),
	    RADIANS(""),
	    TIMEMINUTES("m"),
	    TIMESECONDS("s") ;

	private String symbol;

	Units(String symb){ symbol = symb; }

	public String getSymbol(){ return symbol; }

    }

    public static enum Format {

	DMS_SYMBOL,
	    DMS,
	    HMS ;

    }

    /**
     * Construct an angle, given a value and a unit.
     */

    public Angle( double x, Units units ){
	// A null unit throws NullPointerException from the switch, since the constructor has no null
	// check.
	switch( units ){
	case ARCMINUTES:
	    valueRadians = x * ARCMINUTES_TO_RADIANS;
	    break;
	case ARCSECONDS:
	    valueRadians = x * ARCSECONDS_TO_RADIANS;
	    break;
	case DEGREES:
	    valueRadians = x * DEGREES_TO_RADIANS;
	    break;
	case HOURS:
	    valueRadians = x * HOURS_TO_RADIANS;
	    break;
	case RADIANS:
	    valueRadians = x;
	    break;
	case TIMEMINUTES:
	    valueRadians = x * TIMEMINUTES_TO_RADIANS;
	    break;
	case TIMESECONDS:
	    valueRadians = x * TIMESECONDS_TO_RADIANS;
	    break;

	}
    }

    /**
     * Static method to attempt to parse Angle from a String.
     */

    public static Angle parseAngle( String s )
	throws NumberFormatException
    {

	// Very simple case first... pure degrees, with or without a decimal point
	Pattern pureDegrees = Pattern.compile("^[+-]?\\d{1,4}(\\.\\d*|$)");
	Matcher degreesMatcher= pureDegrees.matcher( s );
	if ( degreesMatcher.find() ){
	    double n;
	    try {
		n = Double.parseDouble( s );
	    } catch ( NumberFormatException e ){
		// not a plain number (e.g. dd.mm.ss), try the general form below
		n = Double.NaN;
	    }
	    // NaN fails both comparisons, so text that is not a plain number falls through to the
	    // general form. Magnitudes of 10000 or more fall through too.
	    if ( ( n < 10000.0 ) && ( n > -10000.0 ) )
		return new Angle( n, Units.DEGREES );
	}

	// Degrees, then two-digit minutes and two-digit seconds, each optionally followed by one
	// separator character. For example, +12:34:56.7 gives 12 + 34/60 + 56.7/3600 = 12.582417
	// degrees.
	Pattern generalAngle = Pattern.compile("^([+-]?)(\\d*).?(\\d{2}).?(\\d{2}(\\.\\d*)?)s?$");
	Matcher generalMatcher= generalAngle.matcher( s );
	if ( generalMatcher.find() ){
	    int sign = 1;
	    String sSign = generalMatcher.group(1);
	    if ( null != sSign )
		if ( 0 < sSign.length() )
		    if ( sSign.charAt(0) == '-' )
			sign = -1;
	    String sDeg = generalMatcher.group(2);
	    if ( null != sDeg ){
		// An empty degrees group, as in 34:56, makes parseInt throw NumberFormatException.
		int degs = Integer.parseInt( sDeg );
		String sMin = generalMatcher.group(3);
		if ( null != sMin ){
		    int min = Integer.parseInt( sMin );
		    String sSec = generalMatcher.group(4);
		    if ( null != sSec ){
			double sec = Double.parseDouble( sSec );
			// The sign applies to the whole sum, so -00:30:00 gives -0.5 degrees.
			return new Angle( sign * (degs + min/60.0 + sec/3600.0), Units.DEGREES );
		    }
		}

	    }
	}

	throw new NumberFormatException( s + " is not a valid angle" );

    }

    /**
     * Definitions of pre-defined angles.
     */

    public final static Angle ZERO = new Angle( 0.0, Units.RADIANS );

    public final static Angle RIGHT_ANGLE = new Angle( Math.PI / 2.0, Units.RADIANS );

    public final static Angle HALF_TURN = new Angle( Math.PI, Units.RADIANS );

    public final static Angle FULL_CIRCLE = new Angle( TWO_PI, Units.RADIANS );

    private final static double TOLERANCE = 1e-15;

    /**
     * Give back value of the angle in units asked for.
     */

    public double getValue( Units units ){
	// A null unit gives radians, as documented.
	if ( null == units ) return valueRadians;
	switch ( units ){
        case ARCMINUTES:
            return  valueRadians * RADIANS_TO_ARCMINUTES;
        case ARCSECONDS:
            return  valueRadians * RADIANS_TO_ARCSECONDS;
        case DEGREES:
            return  valueRadians * RADIANS_TO_DEGREES;
        case HOURS:
            return  valueRadians * RADIANS_TO_HOURS;
        case TIMEMINUTES:
            return  valueRadians * RADIANS_TO_TIMEMINUTES;
        case TIMESECONDS:
            return  valueRadians * RADIANS_TO_TIMESECONDS;
	}
	// radians
	return valueRadians;
    }

    /**
     * Give back the cosine of the angle.
     */

    public double cos(){
	return StrictMath.cos( valueRadians );
    }

    /**
     * Give back the sine of the angle.
     */

    public double sin(){
	return StrictMath.sin( valueRadians );
    }

    /**
     * Give back the tangent of the angle.
     */

    public double tan(){
	return StrictMath.tan( valueRadians );
    }

    /**
     * Statically give the angle whose cosine is passed in.
     */

    public static Angle acos( double x ){
	return new Angle( StrictMath.acos( x ), Units.RADIANS );
    }

    /**
     * Statically give the angle whose sine is passed in.
     */

    public static Angle asin( double x ){
	return new Angle( StrictMath.asin( x ), Units.RADIANS );
    }

    /**
     * Statically give the angle whose tangent is passed in.
     */

    public static Angle atan( double x ){
	return new Angle( StrictMath.atan( x ), Units.RADIANS );
    }

    /**
     * Statically give the angle whose y and x are passed in.
     */

    public static Angle atan2( double y, double x ){
	return new Angle( StrictMath.atan2( y, x ), Units.RADIANS );
    }

    /**
     * Normalise to 0 -- 360 range.
     */

    public Angle in360(){
	// The remainder takes the sign of the value, so a negative result is lifted by one turn. For
	// example, -30 degrees becomes 330. The result lies in [0, 2pi).
	double x360 = valueRadians % TWO_PI;
	if ( x360 < 0 )
	    x360+=TWO_PI;
	return new Angle( x360, Units.RADIANS );
    }

    /**
     * Arithmetic
     */

    public Angle add( Angle other ){
	return new Angle( this.valueRadians + other.valueRadians, Units.RADIANS );
    }

    public Angle subtract( Angle other ){
	return new Angle( this.valueRadians - other.valueRadians, Units.RADIANS );
    }

    public Angle multiply( double factor ){
	return new Angle( this.valueRadians * factor, Units.RADIANS );
    }

    /**
     * Give back the smallest signed difference between this angle and
     * passed-in value. The unit circle is considered, so in range -pi
     * to +pi: the difference is this angle minus the other.
     */

    public Angle difference( Angle other ){
	// Java's % keeps the dividend's sign, so the remainder lies in (-2pi, 2pi) and is then folded
	// into [-pi, pi]. For example, 350 degrees minus 10 degrees is 340, which becomes -20.
	double diffRad = (this.valueRadians - other.valueRadians ) % TWO_PI;
	if ( diffRad < -Math.PI )
	    diffRad += TWO_PI;
	else if ( diffRad > Math.PI )
	    diffRad -= TWO_PI;
	return new Angle( diffRad, Units.RADIANS );
    }

    /**
     * Implemented to allow angles to be compared (interface
     * Comparable). The result is the sign of the difference between
     * "this" angle and the supplied other, as given by difference().
     */

    @Override
    public int compareTo( Angle other ){
	// Ordering is circular through difference(). For example, 350 degrees compares less than 10
	// degrees, so the order is not transitive around the circle.
	Angle diff = difference( other );
	if ( null == diff ) throw new NullPointerException("Null difference in Angle.compareTo (other)");
	double diffRads = diff.getValue( Units.RADIANS );
	if ( diffRads > 0.0 ) return 1;
	if ( diffRads < 0.0 ) return -1;
	return 0;
    }

    /**
     * Two Angles are considered equal if they represent the same angle
     * within a tolerance relative to the size of this angle.
     */

    @Override
	public boolean equals( Object obj ){
	if ( null == obj ) return false;
	if ( !getClass().equals( obj.getClass() ) ){
	    return false;
	}
	Angle other = ( Angle )obj;
	// The tolerance scales with this angle, so a zero angle equals only an exact zero, and the
	// test can differ when the operands are swapped.
	if ( Math.abs( this.valueRadians - other.valueRadians ) > Math.abs( valueRadians * TOLERANCE ) ) return false;
	return true;
    }

    /**
     * Hash code from the bits of the value in radians.
     */

    @Override
	public int hashCode() {
	return 413 + (int) ( Double.doubleToLongBits( valueRadians ) ^ ( Double.doubleToLongBits( valueRadians ) >>> 32 ) );
    }

    /**
     * Construct an explicit copy of this angle.
     */

    @Override
	public Angle clone(){
	// Built from the stored radians, so the copy holds the identical value.
	return new Angle( this.valueRadians, Units.RADIANS );
    }

    /**
     * Basic toString creates a String of the value in radians, with no units symbol.
     */

    @Override
	public String toString(){
	return toString( Units.RADIANS );
    }

    /**
     * String with specific units.
     */

    public String toString( Units units ){
	// Unlike getValue, a null unit here throws NullPointerException when the symbol is read.
	return getValue( units ) + units.getSymbol();
    }

    private static final DecimalFormat IF2 = new DecimalFormat( "00" );

    /**
     * Builds a pattern with two integer digits and exactly nFracDigits decimals. Zero or a
     * negative count gives whole seconds only.
     */
    private DecimalFormat makeSecsPattern( int nFracDigits ){

	StringBuffer secsPattern = new StringBuffer( "00" );
	if ( nFracDigits > 0 ){
	    secsPattern.append("." );
	    for ( int i=0; i<nFracDigits; i++ ) secsPattern.append("0");
	}

	return new DecimalFormat( secsPattern.toString() );
    }

    public String toString( Format format, int nFractionalDigitsForSecs ){
	double secs = 0;
	String dSymbol="", mSymbol="", sSymbol="";
	// HMS measures in time seconds, where 15 degrees make one hour. Both DMS forms measure in
	// arcseconds.
	switch ( format ){
	case DMS_SYMBOL:
	    secs = getValue( Units.ARCSECONDS );
	    dSymbol = Units.DEGREES.getSymbol();
	    mSymbol = Units.ARCMINUTES.getSymbol();
	    sSymbol = Units.ARCSECONDS.getSymbol();
	    break;
	case DMS:
	    secs = getValue( Units.ARCSECONDS );
	    dSymbol = "d";
	    mSymbol = "m";
	    sSymbol = "s";
	    break;
	case HMS:
	    secs = getValue( Units.TIMESECONDS );
	    dSymbol = Units.HOURS.getSymbol();
	    mSymbol = Units.TIMEMINUTES.getSymbol();
	    sSymbol = Units.TIMESECONDS.getSymbol();
	    break;
	}

	double tenFactor = 1.0;
	for ( int i=0; i<nFractionalDigitsForSecs; i++ ) tenFactor *= 10.0;
	// Rounds the seconds to the requested number of fractional digits before the split, so carries
	// happen on the rounded value. For example, with 1 digit, 12.345 becomes 12.3.
	secs = Math.round( secs * tenFactor ) / tenFactor;

	StringBuffer sb = new StringBuffer();
	// Sexagesimal split of the absolute value. For example, 1.5 degrees in DMS gives secs 5400.0,
	// so dd 1, mm 30 and ss 0, written as 1d30m00.0s with 1 digit.
	double dms = secs / 3600.0;
	// The sign is written once in front, so a negative angle under one degree still shows its
	// minus sign.
	if ( dms < 0 ){
	    sb.append('-');
	    dms = -dms;
	}
	// dms is now the absolute value
	int dd = ( int ) dms;
	double ms = ( dms - dd ) * 60.0;
	int mm = ( int ) ms;
	double ss = ( ms - mm ) * 60.0;
	// Seconds that would be written as 60 (float error after the rounding above) carry into the
	// minutes.
	if ( ss >= 60 - 0.5 / tenFactor ){ mm++; ss = 0; }
	sb.append( dd );
	sb.append( dSymbol );
	sb.append( IF2.format(mm) );
	sb.append( mSymbol );
	DecimalFormat df = makeSecsPattern(nFractionalDigitsForSecs);
	sb.append( df.format(ss) );
	sb.append( sSymbol );

	return sb.toString();
    }

}
