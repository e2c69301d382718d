/*
 * Draws a labelled rectangular button and tests whether a screen point lies inside it. The
 * constructor fixes the rectangle, and the outline colour, label font and font render context are
 * shared static values. Drawing outlines the rectangle and centres the label from bounds measured
 * against the shared render context.
 */
package org.lorrabex.grelf.hopper;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

public class Button
{
	public static final int MENU_BUTTON_WIDTH   = 170;
	public static final int MENU_BUTTON_HEIGHT  = 30;
	public static final int MENU_BUTTON_SPACING = 5;

	// Colour, fonts et al.
	public static Color                    buttonColour   = Color.RED;
	public static final Font               BUTTON_FONT    = new Font("SansSerif", Font.PLAIN, 18);
	/**
	 * Identity transform, antialiased, without fractional metrics; every button's label is
	 * measured against this one context.
	 */
	public static final FontRenderContext  BUTTON_CONTEXT = new FontRenderContext(null, true, false);

	// Button info
	private String text;	// button label
	private Rectangle box;	// button's screen rectangle
	
	public String getText()             { return text;       }
	public void   setText(String text) {this.text = text;    }
	public Rectangle getBox()           { return box;        }
	/**
	 * Strict comparisons exclude the border itself, so a point exactly on an edge counts as
	 * outside.
	 */
	public boolean inBox(Point pt) {
		return (pt.x > box.x && pt.y > box.y 
			 && pt.x < box.x + box.width && pt.y < box.y + box.height); 
	}
	
	public Button (String text, Point topLeft, int width, int height)
	{
		this.text = text;
		box = new Rectangle(topLeft.x, topLeft.y, width, height);
	}
	
	public void draw(Graphics2D g2)
	{
		g2.setPaint(buttonColour);
		g2.draw(box);

		g2.setFont(BUTTON_FONT);
		// Example: a label measuring 100 wide in a 170-wide box starts 35 pixels right of box.x.
		Rectangle2D r2d = BUTTON_FONT.getStringBounds(text, BUTTON_CONTEXT);
		// Centre the label in the box; the fixed offset moves y down to the text baseline
		int x = box.x + (box.width  - (int)r2d.getWidth())  / 2;
		int y = box.y + (box.height - (int)r2d.getHeight()) / 2 + 16;
		g2.drawString(text, x, y);
	}
}
