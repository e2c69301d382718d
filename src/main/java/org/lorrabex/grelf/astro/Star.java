package org.lorrabex.grelf.astro;

import java.awt.Point;

/**
 * A catalogued star holding its designations, position, magnitudes and plotting data.
 */
public class Star implements SkyObject {

	private String name;
	private String hipNo;
	private String tycNo;
	private SkyPoint position;
	private Magnitude magV;
	private Point plotPoint;
	private SkyVector offsetFromTarget;

	/**
	 * Any of the designations may be null or empty. No B magnitude is read, so magB (null from
	 * the loader) is not kept.
	 */
	public Star(String id, String hipNo, String tycNo, SkyPoint position, Magnitude magV, Magnitude magB) {
		this.name = id;
		this.hipNo = hipNo;
		this.tycNo = tycNo;
		this.position = position;
		this.magV = magV;
	}

	/**
	 * Prefers the name, then HIP n, then TYC n; gives an empty string, never null, when all are
	 * null or empty.
	 */
	public String getId() {
		// An empty name counts as missing and falls through to the HIP number, as an empty HIP
		// number falls through to TYC.
		if (null != name && 0 < name.length()) {
			return name;
		}
		else if (null != hipNo && 0 < hipNo.length()) {
			return "HIP " + hipNo;
		}
		else if (null != tycNo && 0 < tycNo.length()) {
			return "TYC " + tycNo;
		}
		else {
			// Empty rather than null, keeping the interface's never-null id.
			return "";
		}
	}

	public SkyPoint getPosition() {
		return position;
	}

	/**
	 * The V magnitude.
	 */
	public Magnitude getMagnitude() {
		// Null when the catalogue line has no V; such stars are left out of rectangle searches.
		return magV;
	}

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
}
