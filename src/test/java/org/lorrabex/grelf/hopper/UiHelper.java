package org.lorrabex.grelf.hopper;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.lorrabex.grelf.astro.SkyPointDialogue;

/**
 * Drives the running program as a user would: starts it, clicks the chart, types into dialogues
 * and answers the modal message boxes, so that none of them blocks a test.
 */
public class UiHelper {

	/**
	 * Blocks until the action has run; this must not be called from the event thread itself.
	 */
	public static void onEdt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	/**
	 * A checked exception from the call is rethrown wrapped, since a Runnable cannot throw it.
	 */
	public static <T> T read(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		onEdt(() -> {
			try {
				result.set(call.call());
			} catch (Exception ex) {
				throw new IllegalStateException(ex);
			}
		});
		return result.get();
	}

	/**
	 * Runs the action on the event thread and answers every message box that it opens with the
	 * given JOptionPane value. Gives their messages, one a line, or "" when none opened.
	 */
	public static String answering(int answer, Runnable action) throws Exception {
		StringBuilder messages = new StringBuilder();
		Set<JOptionPane> answered = new HashSet<JOptionPane>();
		AtomicBoolean done = new AtomicBoolean();
		// A modal box blocks the action and so invokeAndWait, so another thread polls for open
		// boxes every 20 ms.
		Thread closer = new Thread(() -> {
			while (!done.get()) {
				for (Window w : Window.getWindows()) {
					JOptionPane pane = w.isShowing() ? find(w, JOptionPane.class, null) : null;
					// The set stops a box from being answered twice while it is still showing
					// after setValue has been queued.
					if (null != pane && answered.add(pane)) {
						messages.append(pane.getMessage()).append('\n');
						// Set on the event thread, which the modal box keeps running while it
						// blocks.
						SwingUtilities.invokeLater(() -> pane.setValue(answer));
					}
				}
				try {
					Thread.sleep(20);
				} catch (InterruptedException ex) {
					return;
				}
			}
		});
		closer.start();
		onEdt(action);
		done.set(true);
		// The join makes all of the closer's appends visible before the messages are read.
		closer.join();
		// Removes the last newline; gives "" when no box opened.
		return messages.toString().trim();
	}

	public static String answering(Runnable action) throws Exception {
		return answering(JOptionPane.OK_OPTION, action);
	}

	public static <T extends Component> List<T> findAll(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(findAll((Container) c, type));
			}
		}
		return found;
	}

	/**
	 * Depth first, the first component of the type whose button or label text is the one given
	 * (any text when null).
	 */
	public static <T extends Component> T find(Container root, Class<T> type, String text) {
		// Parents come before their children, in the order of getComponents.
		for (T c : findAll(root, type)) {
			String cText = c instanceof AbstractButton ? ((AbstractButton) c).getText()
					: c instanceof JLabel ? ((JLabel) c).getText() : null;
			if (null == text || text.equals(cText)) {
				return c;
			}
		}
		return null;
	}

	public static <T extends Window> T showing(Class<T> type) {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) {
				return type.cast(w);
			}
		}
		return null;
	}

	/**
	 * Starts the program as its main method does and gives the chart that it opens.
	 */
	public static Chart startHopper() throws Exception {
		Hopper.main();
		return read(() -> find(showing(JFrame.class), Chart.class, null));
	}

	public static void closeAll() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	/**
	 * Half the shorter screen side; a 1920x1080 screen gives 540.
	 */
	public static int centre() {
		java.awt.Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		return Math.min(screen.width, screen.height) / 2;
	}

	/**
	 * A mouse event of the given kind at x, y, sent where the chart's listener receives it.
	 */
	public static Runnable mouse(Chart chart, int id, int x, int y) {
		Component frame = SwingUtilities.getWindowAncestor(chart);
		// Sent to the window, so x and y are in window coordinates. Click count 1, no modifiers,
		// not a popup trigger.
		return () -> frame.dispatchEvent(new MouseEvent(frame, id, System.currentTimeMillis(), 0, x, y, 1, false));
	}

	/**
	 * A click on menu button n, counted from 0 at the top.
	 */
	public static Runnable button(Chart chart, int n) {
		// A 1080-high screen gives x = 1165; buttons are 35 pixels apart, so button 2 is at y =
		// 225.
		return mouse(chart, MouseEvent.MOUSE_CLICKED, 2 * centre() + 85, 155 + 35 * n);
	}

	/**
	 * Types into the open sky-point dialogue's name, RA and Dec fields and presses OK. Gives the
	 * warnings shown.
	 */
	public static String enterSkyPoint(String name, String ra, String dec) throws Exception {
		SkyPointDialogue dialogue = read(() -> showing(SkyPointDialogue.class));
		return answering(() -> {
			// Relies on name, RA and Dec being the first three text fields in depth-first order.
			List<JTextField> fields = findAll(dialogue, JTextField.class);
			fields.get(0).setText(name);
			fields.get(1).setText(ra);
			fields.get(2).setText(dec);
			find(dialogue, JButton.class, "OK").doClick();
		});
	}

	public static Object field(Object owner, String name) throws Exception {
		// Looks only at the owner's own class, not its superclasses.
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
