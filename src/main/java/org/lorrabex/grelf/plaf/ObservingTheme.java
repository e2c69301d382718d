/*
 * Supplies a Metal theme in which every colour slot is black or one of four red shades and every
 * font is bold 18-point SansSerif. The shades and the darkness level are static, so all instances
 * share them. darken and lighten step the level through DARKNESS_SEQUENCE, and recolour rebuilds
 * the shades from four consecutive entries, reinstalls the current look and feel and refreshes a
 * component tree. Getters that delegate, such as getControl through getSecondary3, pick up new
 * shades with no change of their own.
 */
package org.lorrabex.grelf.plaf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalTheme;

import org.lorrabex.grelf.Util;

public class ObservingTheme extends MetalTheme
{
	private static final FontUIResource FONT = new FontUIResource("SansSerif", Font.BOLD, 18);

	/**
	 * Not final because recolour replaces them; these starting values equal level 0, entries 0 to
	 * 3 of the sequence.
	 */
	private static ColorUIResource lightRed = new ColorUIResource(new Color(0xff, 0, 0));
	private static ColorUIResource red = new ColorUIResource(new Color(0xbf, 0, 0));
	private static ColorUIResource darkRed = new ColorUIResource(new Color(0x7f, 0, 0));
	private static ColorUIResource veryDarkRed = new ColorUIResource(new Color(0x5f, 0, 0));
	private static final ColorUIResource BLACK = new ColorUIResource(Color.BLACK);

	@Override
	public String getName()
	{
		return "ObservingTheme";
	}

	// Red levels stepped through by darken() and lighten(), brightest first.
	private static final int[] DARKNESS_SEQUENCE = { 0xff, 0xbf, 0x7f, 0x5f, 0x3f, 0x2f, 0x1f, 0x17, 0x0f, 0x0b, 0x07 };
	/**
	 * With 11 entries this is 7; recolour reads up to index level + 3, so at level 7 it uses the
	 * last entry, 0x07.
	 */
	private static final int MAX_DARKNESS = DARKNESS_SEQUENCE.length - 4;
	private static int currentDarkness = 0;

	public void darken(Component root)
	{
		// At the limit nothing is recoloured.
		if (currentDarkness < MAX_DARKNESS) // four-colour approach.
		{
			currentDarkness++;
			recolour(root);
		}
	}

	public void lighten(Component root)
	{
		if (currentDarkness > 0)
		{
			currentDarkness--;
			recolour(root);
		}
	}

	/**
	 * At level 2 the four shades are 0x7f, 0x5f, 0x3f and 0x2f red; reinstalling the look and feel
	 * puts them in its defaults, and updateComponentTreeUI then repaints root and its children with
	 * them.
	 */
	private void recolour(Component root)
	{
		// At level 7 the shades become 0x17, 0x0f, 0x0b and 0x07 red.
		lightRed = new ColorUIResource(new Color(DARKNESS_SEQUENCE[currentDarkness], 0, 0));
		red = new ColorUIResource(new Color(DARKNESS_SEQUENCE[currentDarkness + 1], 0, 0));
		darkRed = new ColorUIResource(new Color(DARKNESS_SEQUENCE[currentDarkness + 2], 0, 0));
		veryDarkRed = new ColorUIResource(new Color(DARKNESS_SEQUENCE[currentDarkness + 3], 0, 0));
		try
		{
			// Reinstalling makes a look and feel that uses this theme rebuild its defaults from
			// these getters.
			UIManager.setLookAndFeel(UIManager.getLookAndFeel());
		}
		catch (UnsupportedLookAndFeelException ex)
		{
			Util.warning("Error", ex.toString());
		}
		// Runs even if reinstalling failed, refreshing root with whatever defaults are installed.
		SwingUtilities.updateComponentTreeUI(root);
	}

	/**
	 * Returns a new array of the four current shades, brightest first; a later recolour does not
	 * change it.
	 */
	public Color[] getColours()
	{
		return new Color[] { lightRed, red, darkRed, veryDarkRed };
	}

	/**
	 * Black stays fixed at every level, so text slots that return it stay black on red.
	 */
	@Override
	protected ColorUIResource getBlack()
	{
		return BLACK;
	}

	@Override
	public ColorUIResource getControl()
	{
		// This is used for panel backgrounds.
		return getSecondary3();
	}

	@Override
	public ColorUIResource getControlDarkShadow()
	{
		return veryDarkRed;
	}

	@Override
	public ColorUIResource getControlDisabled()
	{
		return darkRed;
	}

	@Override
	public ColorUIResource getControlHighlight()
	{
		return lightRed;
	}

	@Override
	public ColorUIResource getControlInfo()
	{
		return BLACK;
	}

	@Override
	public ColorUIResource getControlShadow()
	{
		return darkRed;
	}

	@Override
	public ColorUIResource getControlTextColor()
	{
		return getControlInfo();
	}

	@Override
	public ColorUIResource getDesktopColor()
	{
		return veryDarkRed;
	}

	@Override
	public ColorUIResource getFocusColor()
	{
		return getPrimary2();
	}

	@Override
	public ColorUIResource getHighlightedTextColor()
	{
		return BLACK;
	}

	@Override
	public ColorUIResource getInactiveControlTextColor()
	{
		return getControlDisabled();
	}

	@Override
	public ColorUIResource getInactiveSystemTextColor()
	{
		return veryDarkRed;
	}

	@Override
	public ColorUIResource getPrimaryControl()
	{
		return red;
	}

	@Override
	public ColorUIResource getPrimaryControlShadow()
	{
		return darkRed;
	}

	@Override
	public ColorUIResource getPrimaryControlDarkShadow()
	{
		return veryDarkRed;
	}

	@Override
	public ColorUIResource getPrimaryControlInfo()
	{
		return BLACK;
	}

	@Override
	public ColorUIResource getPrimaryControlHighlight()
	{
		return lightRed;
	}

	@Override
	protected ColorUIResource getPrimary1()
	{
		return red;
	}

	@Override
	protected ColorUIResource getPrimary2()
	{
		return red;
	}

	@Override
	protected ColorUIResource getPrimary3()
	{
		return red;
	}

	@Override
	protected ColorUIResource getSecondary1()
	{
		return darkRed;
	}

	@Override
	protected ColorUIResource getSecondary2()
	{
		return darkRed;
	}

	@Override
	protected ColorUIResource getSecondary3()
	{
		return darkRed;
	}

	@Override
	public ColorUIResource getSystemTextColor()
	{
		return BLACK;
	}

	@Override
	public ColorUIResource getTextHighlightColor()
	{
		return lightRed;
	}

	@Override
	public ColorUIResource getUserTextColor()
	{
		return BLACK;
	}

	/**
	 * The brightest shade fills Metal's white slot, so nothing is drawn white.
	 */
	@Override
	protected ColorUIResource getWhite()
	{
		return lightRed;
	}

	@Override
	public ColorUIResource getWindowBackground()
	{
		return red;
	}

	/**
	 * Active titles use red, and inactive ones use dark red through getSecondary3.
	 */
	@Override
	public ColorUIResource getWindowTitleBackground()
	{
		return getPrimary3();
	}

	@Override
	public ColorUIResource getWindowTitleForeground()
	{
		return getBlack();
	}

	@Override
	public ColorUIResource getWindowTitleInactiveBackground()
	{
		return getSecondary3();
	}

	@Override
	public ColorUIResource getWindowTitleInactiveForeground()
	{
		return veryDarkRed;
	}

	/**
	 * All six font getters return the same font.
	 */
	@Override
	public FontUIResource getControlTextFont()
	{
		return FONT;
	}

	@Override
	public FontUIResource getMenuTextFont()
	{
		return FONT;
	}

	@Override
	public FontUIResource getSubTextFont()
	{
		return FONT;
	}

	@Override
	public FontUIResource getSystemTextFont()
	{
		return FONT;
	}

	@Override
	public FontUIResource getUserTextFont()
	{
		return FONT;
	}

	@Override
	public FontUIResource getWindowTitleFont()
	{
		return FONT;
	}
}
