/*
 * Receives the name and positions chosen from an observing list row.
 */
package org.lorrabex.grelf.hopper;

import org.lorrabex.grelf.astro.SkyPoint;

public interface ObservingListClient
{
	public void setTargetEtc(String name, SkyPoint targetSkyPt, SkyPoint startingSkyPt);
}
