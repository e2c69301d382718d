/*
 * Holds one deep-sky object's two catalogue identifiers, sky position, magnitude, plot point and
 * offset from a target. Each value is stored through a plain setter with no checks.
 */
package org.lorrabex.grelf.astro;

import java.awt.Point;

public class DeepSkyObject implements SkyObject {

	/**
	 * Prefers commonId, then ngcId, treating null and empty alike, and otherwise returns "" rather
	 * than null; e.g. commonId "" with ngcId "X" gives "X".
	 */
	public String getId() {
		if (null != commonId && 0 < commonId.length()) {
			return commonId;
		}
		else if (null != ngcId && 0 < ngcId.length()) {
			return ngcId;
		}
		else {
			return "";
		}
	}
	
	private String commonId = "";
	public String getCommonId () {
		return commonId;
	}
	public void setCommonId(String id) {
		commonId = id;
	}

	private String ngcId = "";
	public String getNgcId () {
		return ngcId;
	}
	public void setNgcId(String id) {
		ngcId = id;
	}

	public SkyPoint getPosition() {
		return position;
	}

	public void setPosition(SkyPoint pt) {
		position = pt;
	}

	private SkyPoint position = null;
	/**
	 * The constructor leaves these three null until their setters run.
	 */
	private Point plotPoint;
	private SkyVector offsetFromTarget;
	private Magnitude magnitude;
	public void setPlotPoint(Point pt) {
		plotPoint = pt;
	}
	public Point getPlotPoint() {
		return plotPoint;
	}
	
	public void setOffsetFromTarget(SkyVector offset) {
		offsetFromTarget = offset;
	}
	public SkyVector getOffsetFromTarget() {
		return offsetFromTarget;
	}

	public Magnitude getMagnitude() {
		return magnitude;
	}
	public void setMagnitude(Magnitude m) {
		magnitude = m;
	}
	
	public DeepSkyObject(String ngcId, String commonId, SkyPoint position) {
		this.ngcId = ngcId;
		this.commonId = commonId;
		this.position = position;
	}
}
