/*
 * Checks the sky catalogue as read from the shipped resource files: the magnitude range that
 * loading reports, objects in every hour of RA, lookups by name, and searches by rectangle, cone
 * and nearest bright stars. One shared instance is loaded once before all tests; only the test of
 * a star without magnitude builds a second, separate copy through its own class loader.
 */
package org.lorrabex.grelf.astro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.lorrabex.grelf.Angle;
import org.lorrabex.grelf.RangeDouble;
import org.lorrabex.grelf.hopper.UiHelper;

/**
 * The sky database as loaded from the shipped resources, and its public searches.
 */
public class SkyObjectDatabaseTest {

	private static final SkyObjectDatabase db = SkyObjectDatabase.getInstance();
	private static RangeDouble range;

	/**
	 * Runs once before any test; answering gives the text of any warning shown while loading, so
	 * an empty string means every line parsed.
	 */
	@BeforeClass
	public static void load() throws Exception {
		// A line that does not parse would show a "Number format error" warning.
		assertEquals("", UiHelper.answering(() -> range = db.load()));
	}

	/**
	 * The RA runs from minRaHrs to maxRaHrs; a minimum above the maximum, as in 23.5 to 0.5, marks
	 * a rectangle that wraps through 0h.
	 */
	private static ChartLimits limits(double minRaHrs, double maxRaHrs, double minDecDegs, double maxDecDegs) {
		ChartLimits limits = new ChartLimits();
		limits.minRaHrs = minRaHrs;
		limits.maxRaHrs = maxRaHrs;
		limits.minDecDegs = minDecDegs;
		limits.maxDecDegs = maxDecDegs;
		limits.raWraps = minRaHrs > maxRaHrs;
		return limits;
	}

	private static double degrees(Angle angle) {
		return angle.getValue(Angle.Units.DEGREES);
	}

	@Test
	public void loadReadsEveryResourceAndGivesTheStarsMagnitudeRange() {
		assertEquals(-1.44, range.low, 1e-6);   // Sirius
		assertTrue(range.high > 4.9 && range.high < 5.0);
		assertTrue(db.nStars > 1500 && db.nDeeps > 200);
		// Each one-hour slice of RA, hr to hr + 0.999, must hold some object, so a resource that
		// did not load for any hour would show up as an empty slice.
		for (int hr = 0; hr < 24; hr++) {
			assertFalse("ra" + hr, db.findSkyObjectsInRectangle(limits(hr, hr + 0.999, -90, 90), 5f).isEmpty());
		}
	}

	/**
	 * Loads through a class loader that finds an ra00.stars of its own first, whose first line has
	 * an empty V magnitude.
	 */
	@Test
	public void starLineWithoutMagnitudeLoadsAndIsLeftOutOfRectangles() throws Exception {
		Path dir = Files.createTempDirectory("sky");
		byte[] ra00 = getClass().getClassLoader().getResourceAsStream("ra00.stars").readAllBytes();
		Files.write(dir.resolve("ra00.stars"), ("Nameless,1,,0.1,1.0,\n" + new String(ra00, "UTF-8")).getBytes("UTF-8"));
		URL classes = SkyObjectDatabase.class.getProtectionDomain().getCodeSource().getLocation();
		// The extra first line in the copied ra00.stars has an empty V magnitude. The null parent
		// stops delegation to the test's loader, and the directory comes before the classes, so a
		// new SkyObjectDatabase and singleton read the altered file; their types differ from the
		// test's, hence the reflection below.
		ClassLoader loader = new URLClassLoader(new URL[] { dir.toUri().toURL(), classes }, null);
		Class<?> dbClass = loader.loadClass(SkyObjectDatabase.class.getName());
		Object fresh = dbClass.getMethod("getInstance").invoke(null);
		Object loaded = dbClass.getMethod("load").invoke(fresh);
		// The range matches the shipped data, so a star without magnitude neither widens nor
		// breaks it.
		assertEquals(-1.44, loaded.getClass().getField("low").getDouble(loaded), 1e-6);
		assertEquals(range.high, loaded.getClass().getField("high").getDouble(loaded), 0);
		Object nameless = dbClass.getMethod("findSkyObjectByName", String.class).invoke(fresh, "NAMELESS");
		assertNull(nameless.getClass().getMethod("getMagnitude").invoke(nameless));
		Class<?> limitsClass = loader.loadClass(ChartLimits.class.getName());
		Object limits = limitsClass.getConstructor().newInstance();
		limitsClass.getField("maxRaHrs").setDouble(limits, 0.2);
		limitsClass.getField("maxDecDegs").setDouble(limits, 2);
		// A limit of 99 cuts nothing for brightness and the rectangle reaches 0.2h and 2 degrees,
		// so leaving the star out comes from its missing magnitude.
		List<?> found = (List<?>) dbClass.getMethod("findSkyObjectsInRectangle", limitsClass, float.class).invoke(fresh, limits, 99f);
		assertFalse(found.contains(nameless));
	}

	@Test
	public void findByNameKnowsMessierNgcIcAndUpperCaseStarNames() {
		SkyObject m31 = db.findSkyObjectByName("M31");
		assertSame(m31, db.findSkyObjectByName("NGC224"));
		assertEquals("M31", m31.getId());
		assertEquals(0.7117, m31.getPosition().getRA().toHours(), 1e-4);
		assertEquals(41.267, m31.getPosition().getDec().toDegrees(), 1e-3);
		assertEquals("M45", db.findSkyObjectByName("M45").getId());
		SkyObject ic1396 = db.findSkyObjectByName("IC1396");
		assertEquals(57.49, ic1396.getPosition().getDec().toDegrees(), 1e-3);
		SkyObject betelgeuse = db.findSkyObjectByName("ALP ORI");
		assertEquals("58 alp Ori", betelgeuse.getId());
		assertEquals(0.45f, betelgeuse.getMagnitude().getValue(), 0);
		// Lookups go by the upper-case form, so this mixed-case name finds nothing; M111 is not
		// catalogued.
		assertNull(db.findSkyObjectByName("alp Ori"));
		assertNull(db.findSkyObjectByName("M111"));
	}

	@Test
	public void coneHoldsExactlyTheObjectsWithinItsRadiusAndTheirOffsets() {
		// Expected objects come from a scan of the whole sky with no brightness cut, kept when
		// within 1.5 degrees; sets are compared, so order does not matter.
		SkyPoint axis = db.findSkyObjectByName("M45").getPosition();
		List<SkyObject> expected = new ArrayList<SkyObject>();
		for (SkyObject so : db.findSkyObjectsInRectangle(limits(0, 24, -90, 90), 99f)) {
			if (degrees(axis.calculateSeparation(so.getPosition()).getSeparation()) <= 1.5) {
				expected.add(so);
			}
		}
		List<SkyObject> found = db.findSkyObjectsInCone(axis, 1.5);
		assertEquals(new HashSet<SkyObject>(expected), new HashSet<SkyObject>(found));
		assertTrue(found.contains(db.findSkyObjectByName("ETA TAU")));
		SkyObject alcyone = db.findSkyObjectByName("ETA TAU");
		// The cone search stores each object's offset, which must equal a fresh separation
		// exactly.
		assertEquals(degrees(axis.calculateSeparation(alcyone.getPosition()).getSeparation()),
				degrees(alcyone.getOffsetFromTarget().getSeparation()), 0);

		// Near the pole the cone reaches every RA.
		SkyPoint nearPole = new SkyPoint(new RA(14, Angle.Units.HOURS), new Dec(89.9, Angle.Units.DEGREES), Epoch.J2000);
		// An axis 0.1 degree from the pole with radius 1 crosses the pole, so a star there is
		// found whatever its RA.
		assertTrue(db.findSkyObjectsInCone(nearPole, 1.0).contains(db.findSkyObjectByName("ALP UMI")));
	}

	@Test
	public void brightStarsNearAreTheClosestNamedStarsBrighterThanFifth() {
		List<SkyObjectDatabase.Neighbour> near = db.findBrightStarsNear(db.findSkyObjectByName("M31").getPosition(), 10);
		assertEquals(10, near.size());
		assertEquals("35 nu And", near.get(0).getStar().getId());
		HashSet<String> ids = new HashSet<String>();
		for (int i = 0; i < near.size(); i++) {
			Star star = near.get(i).getStar();
			// Every star is brighter than 5 and known by a name rather than a HIP number, none
			// repeats, and compareTo never decreases along the list.
			assertTrue(star.getMagnitude().getValue() < 5 && !star.getId().startsWith("HIP"));
			assertTrue(ids.add(star.getId()));
			if (0 < i) {
				assertTrue(near.get(i - 1).compareTo(near.get(i)) <= 0);
			}
		}
	}

	@Test
	public void rectangleKeepsObjectsWithinLimitsAndMagnitudeIncludingRaThroughZero() {
		SkyObject betelgeuse = db.findSkyObjectByName("ALP ORI");
		ChartLimits orion = limits(5.5, 6.0, 0, 10);
		List<SkyObject> found = db.findSkyObjectsInRectangle(orion, 5f);
		assertTrue(found.contains(betelgeuse));
		for (SkyObject so : found) {
			assertTrue(orion.inRangeRA(so.getPosition().getRA().toHours()));
			assertTrue(orion.inRangeDec(so.getPosition().getDec().toDegrees()));
		}
		// Betelgeuse's V is 0.45 and a limit of exactly 0.45 drops it, so an object passes only
		// when strictly brighter.
		assertFalse(db.findSkyObjectsInRectangle(orion, 0.45f).contains(betelgeuse));

		// This window crosses 0h, so objects at 0.14h and 23.96h both fall in it.
		ChartLimits wrapped = limits(23.5, 0.5, 20, 35);
		found = db.findSkyObjectsInRectangle(wrapped, 5f);
		assertTrue(found.contains(db.findSkyObjectByName("ALP AND")));       // 0.14h
		assertTrue(found.contains(db.findSkyObjectByName("PSI PEG")));       // 23.96h
		for (SkyObject so : found) {
			double raHrs = so.getPosition().getRA().toHours();
			assertTrue(raHrs <= 0.5 || raHrs >= 23.5);
		}
	}
}
