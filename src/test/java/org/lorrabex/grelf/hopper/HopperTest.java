/*
 * Drives the whole program through its user interface: the chart window, its buttons, the target
 * and starting-point dialogues, mouse actions on the chart, and the observing list. Results are
 * read from the chart's private fields, its plotted points and its drawn images. Each test starts
 * the program afresh and closes every window afterwards, with the helpers from UiHelper doing the
 * Swing work.
 */
package org.lorrabex.grelf.hopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.lorrabex.grelf.hopper.UiHelper.*;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.lorrabex.grelf.astro.SkyObject;
import org.lorrabex.grelf.astro.SkyObjectDatabase;
import org.lorrabex.grelf.astro.SkyPoint;
import org.lorrabex.grelf.astro.SkyPointDialogue;
import org.lorrabex.grelf.plaf.ObservingTheme;

/**
 * The chart's jobs, run through the program as Hopper.main starts it.
 */
public class HopperTest {

	/**
	 * Indices into the chart's button list, as get(VIEW) and get(FLIP) use them.
	 */
	private static final int NEW_TARGET = 1, NEW_START = 2, ADD_TO_LIST = 3, HALF_TURN = 4,
			CLOCK_30 = 5, ANTI_30 = 6, FLIP = 7, VIEW = 8, DARKEN = 9, LIGHTEN = 10;

	private Chart chart;
	/**
	 * The middle of the chart on both axes: the target is plotted at (c, c) and the chart is
	 * painted into a 2c by 2c image.
	 */
	private final int c = centre();

	@Before
	public void start() throws Exception {
		chart = startHopper();
	}

	@After
	public void close() throws Exception {
		closeAll();
	}

	private static SkyObject named(String name) {
		return SkyObjectDatabase.getInstance().findSkyObjectByName(name);
	}

	/**
	 * The copy is made inside read, so later replotting by the chart cannot change the value under
	 * test.
	 */
	private Point plot(SkyObject so) throws Exception {
		return read(() -> new Point(so.getPlotPoint()));
	}

	private void assertNear(Point expected, Point actual, int tolerancePx) {
		assertTrue(expected + " vs " + actual, expected.distance(actual) <= tolerancePx);
	}

	@Test
	public void startSetsThemeLoadsSkyAndOpensChartWithButtonsAndTargetDialogue() throws Exception {
		assertTrue(MetalLookAndFeel.getCurrentTheme() instanceof ObservingTheme);
		assertTrue(UIManager.getLookAndFeel() instanceof MetalLookAndFeel);
		assertNotNull(named("M31"));
		JFrame frame = read(() -> (JFrame) chart.getTopLevelAncestor());
		assertTrue(frame.isShowing());
		// The frame fills the screen, the twelfth button is Exit, and at start a dialogue already
		// asks for the TARGET.
		assertEquals(Toolkit.getDefaultToolkit().getScreenSize(), frame.getSize());
		Buttons buttons = (Buttons) field(chart, "buttons");
		assertEquals(12, buttons.size());
		assertEquals("Exit", buttons.getButtons().get(11).getText());
		SkyPointDialogue dialogue = showing(SkyPointDialogue.class);
		assertNotNull(find(dialogue, JLabel.class, "TARGET"));
	}

	@Test
	public void newTargetByNameOrCoordinatesCentresTheChart() throws Exception {
		// The lower-case name with a trailing space is trimmed and upper-cased; the dialogue
		// closes and the catalogue's own SkyPoint becomes both target and current direction.
		assertEquals("", enterSkyPoint("m31 ", "", ""));
		assertNull(showing(SkyPointDialogue.class));
		assertEquals("M31", field(chart, "targetId"));
		SkyPoint target = (SkyPoint) field(chart, "targetSkyPt");
		assertSame(named("M31").getPosition(), target);
		assertSame(target, field(chart, "currentDirection"));
		// The objects within the view are plotted, the target at the centre.
		List<?> inView = (List<?>) field(chart, "skyObjects");
		assertTrue(inView.contains(named("M31")) && inView.contains(named("M32")));
		assertEquals(new Point(c, c), plot(named("M31")));

		onEdt(button(chart, NEW_TARGET));
		// Lower-case alp Ori works here, though the database alone refuses it, because the pane
		// upper-cases the name.
		assertEquals("", enterSkyPoint("alp Ori", "", ""));
		assertEquals("58 alp Ori", field(chart, "targetId"));

		onEdt(button(chart, NEW_TARGET));
		// Trapezium is no catalogue name, so the typed coordinates are used with that name as id:
		// 5 + 35/60 + 16.5/3600 gives 5.58792 h, and 5 + 23/60 + 23/3600 gives 5.38972 degrees
		// south.
		assertEquals("", enterSkyPoint("Trapezium", "5:35:16.5", "-5:23:23"));
		assertEquals("Trapezium", field(chart, "targetId"));
		target = (SkyPoint) field(chart, "targetSkyPt");
		assertEquals(5.58792, target.getRA().toHours(), 1e-5);
		assertEquals(-5.38972, target.getDec().toDegrees(), 1e-5);
	}

	@Test
	public void newTargetWarnsAndStaysOpenWhenNothingUnknownOrUnreadable() throws Exception {
		// A blank name trims to empty; an unknown name, unreadable RA, or RA without Dec each give
		// their own warning, the dialogue stays open and no target is set.
		assertEquals("Enter a name, or RA and Dec", enterSkyPoint(" ", "", ""));
		assertEquals("Unknown name: Vulcan", enterSkyPoint("Vulcan", "", ""));
		assertTrue(enterSkyPoint("", "abc", "10.0").startsWith("Invalid RA or Dec"));
		assertTrue(enterSkyPoint("", "5.5", "").startsWith("Invalid RA or Dec"));
		assertNotNull(showing(SkyPointDialogue.class));
		assertNull(field(chart, "targetSkyPt"));
	}

	@Test
	public void faintestStarsAreDrawnDimmest() throws Exception {
		// 20 pi Cas, V 4.95, is near the faint end of the catalogue, which starts at Sirius, -1.44.
		enterSkyPoint("pi Cas", "", "");
		BufferedImage image = (BufferedImage) field(chart, "starImage");
		// Green sits in bits 8 to 15 of the RGB value; near the faint end the centre pixel must be
		// lit but below a fifth of full.
		int green = (read(() -> image.getRGB(c, c)) >> 8) & 0xff;
		assertTrue("peak " + green, 0 < green && green < 0.2 * 255);
	}

	@Test
	public void overlappingStarsSaturateAndStarsWithoutMagnitudeAreLeftUndrawn() throws Exception {
		// Alpha Centauri A and B lie 2 px apart; the catalogue line of a star may lack V.
		java.lang.reflect.Method parse = SkyObjectDatabase.class.getDeclaredMethod("convertLineToStar", String.class);
		parse.setAccessible(true);
		// A star without V is added through the private line parser so that it lies among the
		// objects in this view, as checked below.
		parse.invoke(SkyObjectDatabase.getInstance(), "Nameless,1,,14.66,-60.6,");
		assertEquals("", enterSkyPoint("alp Cen", "", ""));
		assertTrue(((List<?>) field(chart, "skyObjects")).contains(named("NAMELESS")));
		BufferedImage image = (BufferedImage) field(chart, "starImage");
		// Every pixel in the 5 by 5 square round the centre must reach 160 green where the two
		// stars overlap.
		for (int x = c - 2; x <= c + 2; x++) {
			for (int y = c - 2; y <= c + 2; y++) {
				int pxX = x, pxY = y, green = (read(() -> image.getRGB(pxX, pxY)) >> 8) & 0xff;
				assertTrue(x + "," + y + ": " + green, green >= 160);
			}
		}
	}

	@Test
	public void newStartingPointNeedsTargetThenListsNearestBrightStars() throws Exception {
		// Cancelling the opening target dialogue leaves no target, so the start button only warns.
		onEdt(() -> find(showing(SkyPointDialogue.class), JButton.class, "Cancel").doClick());
		assertEquals("You must set a target first", answering(button(chart, NEW_START)));

		onEdt(button(chart, NEW_TARGET));
		enterSkyPoint("M31", "", "");
		onEdt(button(chart, NEW_START));
		SkyPointDialogue dialogue = showing(SkyPointDialogue.class);
		assertNotNull(find(dialogue, JLabel.class, "STARTING POINT"));
		JList<?> list = find(dialogue, JList.class, null);
		assertEquals(10, list.getModel().getSize());
		assertTrue(list.getModel().getElementAt(0).toString().startsWith("35 nu And"));

		// With a row selected the pane takes that star though every field is empty, making it the
		// centre while the target stays M31.
		onEdt(() -> list.setSelectedIndex(0));
		assertEquals("", enterSkyPoint("", "", ""));
		SkyPoint direction = (SkyPoint) field(chart, "currentDirection");
		assertEquals(named("NU AND").getPosition().getRA(), direction.getRA());
		assertEquals(named("NU AND").getPosition().getDec(), direction.getDec());
		assertEquals("M31", field(chart, "targetId"));
		assertNear(new Point(c, c), plot(named("NU AND")), 1);
	}

	@Test
	public void clickNearAStarMakesItTheCentre() throws Exception {
		enterSkyPoint("M45", "", "");
		SkyObject alcyone = named("ETA TAU");
		Point p = plot(alcyone);
		// A click 3 px right of and 2 px above the plotted star still picks it, and it is then
		// plotted at the centre.
		onEdt(mouse(chart, MouseEvent.MOUSE_CLICKED, p.x + 3, p.y - 2));
		assertSame(alcyone.getPosition(), field(chart, "currentDirection"));
		assertEquals(new Point(c, c), plot(alcyone));
	}

	@Test
	public void hoverPicksNearestObjectAndDragMeasuresToAnother() throws Exception {
		enterSkyPoint("M45", "", "");
		SkyObject m45 = named("M45"), alcyone = named("ETA TAU");
		Point p = plot(m45), q = plot(alcyone);
		onEdt(mouse(chart, MouseEvent.MOUSE_MOVED, p.x + 2, p.y + 2));
		assertSame(m45, field(chart, "mouseSo"));
		onEdt(mouse(chart, MouseEvent.MOUSE_DRAGGED, q.x - 2, q.y));
		assertSame(alcyone, field(chart, "mouseSo2"));
		// Painting off-screen while hovering and dragging runs the drawing of the measurement;
		// releasing then clears the second object.
		BufferedImage screen = new BufferedImage(2 * c, 2 * c, BufferedImage.TYPE_INT_RGB);
		onEdt(() -> chart.paintComponent(screen.getGraphics()));
		onEdt(mouse(chart, MouseEvent.MOUSE_RELEASED, q.x, q.y));
		assertNull(field(chart, "mouseSo2"));
	}

	@Test
	public void viewButtonsScaleRotateAndMirror() throws Exception {
		enterSkyPoint("M45", "", "");
		SkyObject alcyone = named("ETA TAU");
		Point p = plot(alcyone);
		Buttons buttons = (Buttons) field(chart, "buttons");

		// One press sets a 3 degree radius, bringing a point a third as far from the centre, and
		// the button then names the next choice; a second press returns to 1 degree and to exactly
		// the old point.
		onEdt(button(chart, VIEW));
		assertEquals(3.0, chart.viewRadiusDegs, 0);
		assertEquals("View 1\u00b0 radius", buttons.getButtons().get(VIEW).getText());
		assertNear(new Point(c + (p.x - c) / 3, c + (p.y - c) / 3), plot(alcyone), 2);
		onEdt(button(chart, VIEW));
		assertEquals(1.0, chart.viewRadiusDegs, 0);
		assertEquals(p, plot(alcyone));

		onEdt(button(chart, HALF_TURN));
		// A half turn sends each point through the centre to the opposite side; a second press
		// undoes it.
		assertNear(new Point(2 * c - p.x, 2 * c - p.y), plot(alcyone), 2);
		onEdt(button(chart, HALF_TURN));

		// Clockwise on the screen, whose y runs downwards.
		onEdt(button(chart, CLOCK_30));
		// The offset from the centre is turned 30 degrees by the usual rotation matrix and cut to
		// whole pixels; the anticlockwise button then brings the star back within 2 px.
		double dx = p.x - c, dy = p.y - c, cos = Math.cos(Math.PI / 6), sin = Math.sin(Math.PI / 6);
		assertNear(new Point(c + (int) (dx * cos - dy * sin), c + (int) (dx * sin + dy * cos)), plot(alcyone), 2);
		onEdt(button(chart, ANTI_30));
		assertNear(p, plot(alcyone), 2);

		// Flipping mirrors x about the centre and relabels the button; a second press restores
		// both.
		onEdt(button(chart, FLIP));
		assertEquals("Unflip", buttons.getButtons().get(FLIP).getText());
		assertNear(new Point(2 * c - p.x, p.y), plot(alcyone), 2);
		onEdt(button(chart, FLIP));
		assertEquals("Flip (mirror/prism)", buttons.getButtons().get(FLIP).getText());
		assertNear(p, plot(alcyone), 2);
	}

	@Test
	public void darkenAndLightenStepTheReds() throws Exception {
		assertEquals(0xff, Button.buttonColour.getRed());
		// A darken step takes the red from 0xff to 0xbf in the button colour and the chart's first
		// red, and the panel background in UIManager drops to 0x5f.
		onEdt(button(chart, DARKEN));
		assertEquals(0xbf, Button.buttonColour.getRed());
		assertEquals(0xbf, ((java.awt.Color[]) field(chart, "reds"))[0].getRed());
		// Windows opened now, such as the observing list, take the darker reds too.
		assertEquals(0x5f, UIManager.getColor("Panel.background").getRed());
		onEdt(button(chart, LIGHTEN));
		assertEquals(0xff, Button.buttonColour.getRed());
	}

	@Test
	public void addToObsListFillsFirstEmptyRowWithTargetAndCentralObject() throws Exception {
		// Deleting the saved list file makes the list start empty.
		new File("observinglist.csv").delete();
		onEdt(() -> find(showing(SkyPointDialogue.class), JButton.class, "Cancel").doClick());
		assertEquals("You must set a target first", answering(button(chart, ADD_TO_LIST)));
		assertNull(showing(ObservingList.class));
		onEdt(button(chart, NEW_TARGET));
		enterSkyPoint("M45", "", "");
		SkyObject alcyone = named("ETA TAU");
		Point p = plot(alcyone);
		// Clicking the star centres it, so it becomes the central object recorded beside the
		// target.
		onEdt(mouse(chart, MouseEvent.MOUSE_CLICKED, p.x, p.y));
		// The cells written are read back by the list without an "Invalid RA" warning.
		assertEquals("", answering(button(chart, ADD_TO_LIST)));
		ObservingList list = showing(ObservingList.class);
		TableModel model = find(list, JTable.class, null).getModel();
		SkyPoint target = named("M45").getPosition();
		String[] expected = { "M45", target.getRA().toString(), target.getDec().toString(), "25 eta Tau",
				alcyone.getPosition().getRA().toString(), alcyone.getPosition().getDec().toString() };
		// Row 0 holds target id, RA and Dec, then the central object's id, RA and Dec, as their
		// toString writes them; row 1 stays empty.
		for (int col = 0; col < expected.length; col++) {
			assertEquals(expected[col], model.getValueAt(0, col));
			assertEquals("", model.getValueAt(1, col));
		}

		// With nothing in view, the target alone is recorded.
		onEdt(() -> find(list, JButton.class, "Close").doClick());
		onEdt(button(chart, NEW_TARGET));
		// Row 0 is already filled, so row 1 takes the name, and column 3, the central object's id,
		// stays empty.
		enterSkyPoint("Blank", "0.0", "0.0");
		assertEquals("", answering(button(chart, ADD_TO_LIST)));
		model = find(showing(ObservingList.class), JTable.class, null).getModel();
		assertEquals("Blank", model.getValueAt(1, 0));
		assertEquals("", model.getValueAt(1, 3));
	}
}
