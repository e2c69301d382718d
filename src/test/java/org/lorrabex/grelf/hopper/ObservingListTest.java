/*
 * Runs one long scenario against the live program: it writes a CSV list with one good row and one
 * bad row, opens the list window from the chart's first menu button, then edits, uses, deletes and
 * saves rows. UiHelper's answering handles each message box and returns the messages. Checks read
 * the table model or the chart's private fields. Later steps depend on what earlier ones left in
 * the file, which is saved on both Close and window closing.
 */
package org.lorrabex.grelf.hopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.lorrabex.grelf.hopper.UiHelper.*;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Test;
import org.lorrabex.grelf.astro.SkyPoint;

/**
 * The observing list, opened from the chart's button and kept in observinglist.csv.
 */
public class ObservingListTest {

	/**
	 * This path is relative to the working directory, and the test overwrites it before starting
	 * the program.
	 */
	private static final File FILE = new File("observinglist.csv");
	private static final String HEADER = "Target name,Target RA,Target Dec,Start name,Start RA,Start Dec,";

	@After
	public void close() throws Exception {
		closeAll();
	}

	/**
	 * The button is found by its exact text only when the runnable runs, so pass it to answering
	 * or onEdt to click it on the event thread.
	 */
	private static Runnable press(ObservingList list, String text) {
		return () -> find(list, JButton.class, text).doClick();
	}

	@Test
	public void listLoadsTidiesUsesDeletesAndSaves() throws Exception {
		Files.write(FILE.toPath(), Arrays.asList(HEADER,
				"M42,5:35:17.3,-5:23:28,58 alp Ori,5.91953,7.4071,",
				"Bad,abc,1.0,X,,,extra"));
		Chart chart = startHopper();
		// Loading warns about the unparsable RA, yet the bad row is still shown.
		assertEquals("Invalid RA:abc", answering(button(chart, 0)));
		ObservingList list = showing(ObservingList.class);
		JTable table = find(list, JTable.class, null);
		TableModel model = table.getModel();
		assertEquals("5h35m17.3s", model.getValueAt(0, 1));
		assertEquals("-5d23m28.0s", model.getValueAt(0, 2));
		// Plain decimals are read as hours: 0.91953 h is 55.17 min, giving 10.3 s.
		assertEquals("5h55m10.3s", model.getValueAt(0, 4));

		// Edited cells are re-read and tidied.
		assertEquals("", answering(() -> table.setValueAt("12 00 00", 2, 1)));
		assertEquals("12h00m00.0s", model.getValueAt(2, 1));
		// The rejected text stays in the cell, so it is saved and warned about again on every
		// reload.
		assertEquals("Invalid Dec:north", answering(() -> table.setValueAt("north", 2, 2)));

		onEdt(() -> table.setRowSelectionInterval(0, 0));
		assertEquals("", answering(press(list, "Use selected row")));
		assertEquals("M42", field(chart, "targetId"));
		// 5h35m17.3s is 5 + 35/60 + 17.3/3600 = 5.58814 hours.
		assertEquals(5.58814, ((SkyPoint) field(chart, "targetSkyPt")).getRA().toHours(), 1e-5);
		assertEquals(7.4071, ((SkyPoint) field(chart, "currentDirection")).getDec().toDegrees(), 1e-4);

		onEdt(() -> table.setRowSelectionInterval(1, 1));
		// The row is refused and echoed back with the extra seventh field dropped and the Dec
		// tidied.
		assertEquals("Invalid RA or Dec in row\nBad,abc,1d00m00.0s,X,,,", answering(press(list, "Use selected row")));

		assertEquals("Delete row?", answering(JOptionPane.NO_OPTION, press(list, "Delete selected row")));
		assertEquals("Bad", model.getValueAt(1, 0));
		answering(JOptionPane.YES_OPTION, press(list, "Delete selected row"));
		assertEquals("", model.getValueAt(1, 0));

		onEdt(press(list, "Close"));
		assertNull(showing(ObservingList.class));
		List<String> lines = Files.readAllLines(FILE.toPath());
		// The file holds the header plus 16 table rows, and blank rows are saved too.
		assertEquals(17, lines.size());
		assertEquals(HEADER, lines.get(0));
		assertEquals("M42,5h35m17.3s,-5d23m28.0s,58 alp Ori,5h55m10.3s,7d24m25.6s,", lines.get(1));
		// The deleted row 1 is saved as an all-empty line.
		assertEquals(",,,,,,", lines.get(2));

		// Closing the window saves too.
		assertEquals("Invalid Dec:north", answering(button(chart, 0)));
		ObservingList reopened = showing(ObservingList.class);
		assertEquals("M42", find(reopened, JTable.class, null).getModel().getValueAt(0, 0));
		onEdt(() -> find(reopened, JTable.class, null).setValueAt("Later", 3, 0));
		// A comma or quote typed into a cell comes back in that cell alone.
		onEdt(() -> find(reopened, JTable.class, null).setValueAt("M42, the \"Great\" Nebula", 0, 0));
		onEdt(() -> reopened.dispatchEvent(new WindowEvent(reopened, WindowEvent.WINDOW_CLOSING)));
		assertTrue(Files.readAllLines(FILE.toPath()).get(4).startsWith("Later,"));
		assertEquals("Invalid Dec:north", answering(button(chart, 0)));
		model = find(showing(ObservingList.class), JTable.class, null).getModel();
		assertEquals("M42, the \"Great\" Nebula", model.getValueAt(0, 0));
		// The comma did not shift the cells after it.
		assertEquals("5h35m17.3s", model.getValueAt(0, 1));
		assertEquals("7d24m25.6s", model.getValueAt(0, 5));
	}
}
