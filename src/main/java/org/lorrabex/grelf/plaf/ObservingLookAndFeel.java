/*
 * Defines a Swing look and feel that paints buttons, labels, panels, scroll panes, tables, text
 * areas and text fields in black and red with a bold 18-point font. initComponentDefaults lets
 * BasicLookAndFeel fill the defaults table first, then overwrites the listed keys, so any key not
 * listed keeps its basic value. The colours are fixed constants, set once when the class loads.
 */
package org.lorrabex.grelf.plaf;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.basic.BasicLookAndFeel;

public class ObservingLookAndFeel extends BasicLookAndFeel
{
	@Override
	public String getName()
	{
		return "Observing";
	}

	@Override
	public String getID()
	{
		return "ObservingLookAndFeel";
	}

	@Override
	public String getDescription()
	{
		return "Only black and red, for minimal effect on the dark-adaptation of astronomical observers.";
	}

	@Override
	public boolean isNativeLookAndFeel()
	{
		return false;
	}

	@Override
	public boolean isSupportedLookAndFeel()
	{
		// Needs nothing platform-specific, so it reports support everywhere.
		return true;
	}

	private static final FontUIResource FONT = new FontUIResource("Arial", Font.BOLD, 18);
	/**
	 * Three red levels: 0xbf for text, 0xff for bevel highlights and 0x7f for shadows, grid and
	 * selection.
	 */
	private static final ColorUIResource RED = new ColorUIResource(new Color(0xbf, 0, 0));
	private static final ColorUIResource LIGHT_RED = new ColorUIResource(new Color(0xff, 0, 0));
	private static final ColorUIResource DARK_RED = new ColorUIResource(new Color(0x7f, 0, 0));
	private static final ColorUIResource BLACK = new ColorUIResource(Color.BLACK);
	private static final InsetsUIResource MARGIN = new InsetsUIResource(8, 8, 8, 8);

	@Override
	protected void initComponentDefaults(UIDefaults table)
	{
		// Called first so the entries below replace its values rather than being replaced by them.
		super.initComponentDefaults(table);
		// Keys and values alternate and putDefaults reads them in pairs, so adding an entry needs
		// both a key and a value. Table headers and selected rows invert the scheme, with black
		// text on red.
		Object[] defaults =
		{
			"Button.font", FONT,
			"Button.background", BLACK,
			"Button.foreground", RED,
			"Button.margin", MARGIN,

			// Override white bevels.
			"Button.shadow", RED,
			"Button.darkShadow", DARK_RED,
			"Button.light", LIGHT_RED,
			"Button.highlight", LIGHT_RED,

			"Label.font", FONT,
			"Label.background", BLACK,
			"Label.foreground", RED,
			"Label.margin", MARGIN,

			"Panel.background", BLACK,
			"Panel.foreground", RED,

			"ScrollPane.background", BLACK,
			"ScrollPane.foreground", RED,
			"ScrollPane.margin", MARGIN,

			// Override white bevels.
			"ScrollPane.shadow", RED,
			"ScrollPane.darkShadow", DARK_RED,
			"ScrollPane.light", LIGHT_RED,
			"ScrollPane.highlight", LIGHT_RED,

			"Table.font", FONT,
			"Table.background", BLACK,
			"Table.foreground", RED,
			"Table.margin", MARGIN,
			"Table.gridColor", DARK_RED,
			"Table.selectionBackground", DARK_RED,
			"Table.selectionForeground", BLACK,
			"TableHeader.font", FONT,
			"TableHeader.background", RED,
			"TableHeader.foreground", BLACK,

			"TextArea.caretForeground", RED,
			"TextArea.font", FONT,
			"TextArea.background", BLACK,
			"TextArea.foreground", RED,
			"TextArea.margin", MARGIN,

			// Override white bevels.
			"TextArea.shadow", RED,
			"TextArea.darkShadow", DARK_RED,
			"TextArea.light", LIGHT_RED,
			"TextArea.highlight", LIGHT_RED,

			"TextField.caretForeground", RED,
			"TextField.font", FONT,
			"TextField.background", BLACK,
			"TextField.foreground", RED,
			"TextField.margin", MARGIN,

			// Override white bevels.
			"TextField.shadow", RED,
			"TextField.darkShadow", DARK_RED,
			"TextField.light", LIGHT_RED,
			"TextField.highlight", LIGHT_RED,
		};
		table.putDefaults(defaults);
	}
}
