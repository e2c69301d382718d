package org.lorrabex.grelf.astro;

import java.awt.Point;

/**
 * Anything catalogued on the sky that a chart plots: a star or a deep-sky object.
 */
public interface SkyObject {

	/**
	 * A name for display, never null.
	 */
	public String getId();

	public SkyPoint getPosition();

	public Magnitude getMagnitude();

	public Point getPlotPoint();

	public void setPlotPoint(Point pt);

	/**
	 * After a cone search, the separation and position angle from the cone's axis to this object.
	 */
	public SkyVector getOffsetFromTarget();

	public void setOffsetFromTarget(SkyVector offset);
}
