package org.lorrabex.grelf.astro;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents coordinate limits of a chart - start and finish in RA & Dec.
 * RA goes from left to right in sky view (ie right to left).
 * Definitions here can be used to either plot data or check ranges.
 */

// TODO - rename instance vars with 'left & right' instead of min/max, so it is obvious when RA wraps!
public class ChartLimits {
	
	public double minRaHrs;
	public double maxRaHrs;
	public double minDecDegs;
	public double maxDecDegs;
	/**
	 * When true the RA range runs from minRaHrs up through 24h/0h to maxRaHrs, so minRaHrs is the
	 * larger value.
	 */
	public boolean raWraps = false;
	
	public boolean inRangeRA(double raHrs) {
		// If RA wraps through 00:00 it'll be a bit confusing!
		if (raWraps) {
			// A wrapped range is two pieces joined, so OR replaces AND; e.g. min 22, max 2 accepts
			// 23 and 1 but rejects 12.
			return (raHrs <= maxRaHrs || raHrs >= minRaHrs);
		}
		else {
		  return (raHrs <= maxRaHrs && raHrs >= minRaHrs);
		}
	}
	
	/**
	 * Whole hours in plotting order, each limit truncated; e.g. min 22.5, max 1.7 wrapped gives
	 * 22, 23, 0, 1.
	 */
	public List<Integer> getHours() {
		List<Integer> hours = new ArrayList<Integer>();
		if (raWraps) {
			// first set are the higher hours if the flip is higher 
			for (int hr = (int)minRaHrs; hr <= 23; hr++) {
				hours.add(hr);
			}
			for (int hr = 0; hr <= (int)maxRaHrs; hr++) {
				hours.add(hr);
			}
		}
		else {
			for (int hr = (int)minRaHrs; hr <= (int)maxRaHrs; hr++) {
				hours.add(hr);
			}
		}
		return hours;
	}
	
	public boolean inRangeDec(double decDegs) {
		return (decDegs >= minDecDegs && decDegs <= maxDecDegs);
	}
	
	// These may both have to address RA flipping through 0/24hrs

	public double getWidthHrs() {
      if (raWraps) {
    	  // Wrapped width adds a full day; e.g. min 22, max 2 gives 2 + 24 - 22 = 4 hours.
    	  return maxRaHrs + 24.0 - minRaHrs;
      }
      else {
          return maxRaHrs - minRaHrs;
      }
	}
	
	public double getHeightDegs() {
      return maxDecDegs - minDecDegs;
	}
	
	public int[] getGridRaDegs () {
		double minRaDegs = 15.0 * minRaHrs;
		double maxRaDegs = 15.0 * maxRaHrs;
		if (raWraps) {
			int maxGridRaDegs = (int)Math.floor(maxRaDegs);
			int minGridRaDegs = (int)Math.ceil(minRaDegs);
			// Whole degrees inside the limits, as below. The count runs past 360 and % 360 folds it
			// back, e.g. 330° to 30° gives 330 to 359 then 0 to 30.
			int[] gridRaDegs = new int[maxGridRaDegs + 360 - minGridRaDegs + 1];
			for (int i=0; i < gridRaDegs.length; i++) {
				gridRaDegs[i] = (minGridRaDegs + i) % 360;
			}
			return gridRaDegs;
		}
		else {
			// Unwrapped gridlines are whole degrees inside the limits, ceil at the low end and
			// floor at the high end.
			int minGridRaDegs = (int)Math.ceil(minRaDegs);
			int maxGridRaDegs = (int)Math.floor(maxRaDegs);
			int[] gridRaDegs = new int[maxGridRaDegs - minGridRaDegs + 1];
			for (int i=0; i < gridRaDegs.length; i++) {
				gridRaDegs[i] = minGridRaDegs + i;
			}
			return gridRaDegs;						
		}
	}
	
	public int[] getGridDecDegs() {
		int minGridDecDegs = (int)Math.ceil(minDecDegs);
		int maxGridDecDegs = (int)Math.floor(maxDecDegs);
		int[] gridDecDegs = new int[maxGridDecDegs - minGridDecDegs + 1];
		for (int i = 0; i < gridDecDegs.length; i++) {
			gridDecDegs[i] = minGridDecDegs + i;
		}
		return gridDecDegs;				
	}
	
}
