/*
 * Installs the custom look and feel and checks its name and the colours it gives new Swing
 * components.
 */
package org.lorrabex.grelf.plaf;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;

import org.junit.Test;

public class ObservingLookAndFeelTest {

	@Test
	public void installsThroughUIManagerWithBlackAndRedControls() throws Exception {
		UIManager.setLookAndFeel(new ObservingLookAndFeel());
		assertEquals("Observing", UIManager.getLookAndFeel().getName());
		JButton button = new JButton("OK");
		// New components pick up the installed defaults, so no colours are set here.
		assertEquals(Color.BLACK, button.getBackground());
		// Controls use dark red text on black.
		assertEquals(new Color(0xbf, 0, 0), button.getForeground());
		assertEquals(Color.BLACK, new JTable(1, 1).getBackground());
	}
}
