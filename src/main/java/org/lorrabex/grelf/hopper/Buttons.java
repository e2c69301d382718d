/*
 * Keeps an ordered column of menu buttons anchored at one top-left point. Each new button is
 * created below the previous ones, and drawing follows insertion order.
 */
package org.lorrabex.grelf.hopper;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class Buttons
{
	private Point topLeft;
	private List<Button> buttons;

	public List<Button> getButtons() { return buttons; }
	public int size()                { return buttons.size(); }
	/**
	 * Fails on an empty list, since get(-1) throws; assumes the last button is the lowest, which
	 * holds when buttons come only from addMenuButton.
	 */
	public int maxY() {
		Rectangle box = buttons.get(buttons.size()-1).getBox();
		return box.y + box.height;

	}

	
	public Buttons(Point topLeft)
	{
		this.topLeft = topLeft;
		buttons = new ArrayList<Button>();
	}

	public void addMenuButton(String text)
	{
		// Example: the third button (n = 2) sits at topLeft.y + 2*(30+5) = topLeft.y + 70.
		int n = buttons.size();
		// Stacks buttons downward, one button height plus the spacing apart.
		Button button = new Button(text, new Point(topLeft.x, topLeft.y + n*(Button.MENU_BUTTON_HEIGHT + Button.MENU_BUTTON_SPACING)), Button.MENU_BUTTON_WIDTH, Button.MENU_BUTTON_HEIGHT);
		buttons.add(button);
	}
	
	public void draw(Graphics2D g2)
	{
		for(Button button: buttons) {
			button.draw(g2);
		}
	}
}
