/*
 * Starts the application by installing the Metal look and feel with an ObservingTheme and then
 * running itself on the Swing event thread. There, run loads the sky object database and passes
 * its magnitude range to a new Chart, which displays itself and reads the shared theme back
 * through getTheme. Any exception during start-up is shown in a warning along with its cause and
 * stack trace.
 */
package org.lorrabex.grelf.hopper;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.lorrabex.grelf.RangeDouble;
import org.lorrabex.grelf.Util;
import org.lorrabex.grelf.astro.SkyObjectDatabase;
import org.lorrabex.grelf.plaf.ObservingTheme;

public class Hopper implements Runnable {
    public final static String VERSION = "12.12.3";

    private ObservingTheme theme;

    public static void main(String... args) {

        try {
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
            Hopper app = new Hopper();
            app.theme = new ObservingTheme();
            // The theme is set before Metal is installed again, so the look and feel is built with
            // its colours.
            MetalLookAndFeel.setCurrentTheme(app.theme);
            UIManager.setLookAndFeel(new MetalLookAndFeel());
            // Blocks until run finishes; exceptions from run arrive wrapped in
            // InvocationTargetException, which is why the cause is reported too.
            SwingUtilities.invokeAndWait(app);
        } catch (Exception ex) {
            StringBuilder sb = new StringBuilder();
            sb.append(ex.toString());
            sb.append("\n");

            Throwable cause = ex.getCause();
            if (null != cause) {
                sb.append(cause.toString());
                sb.append("\n");
            }

            StackTraceElement[] ses = ex.getStackTrace();
            if (null != ses) {
                for (StackTraceElement se : ses) {
                    sb.append("Class: ");
                    sb.append(se.getClassName());
                    sb.append("\n");

                    sb.append("Method: ");
                    sb.append(se.getMethodName());
                    sb.append("\n");

                    sb.append("Line: ");
                    sb.append(se.getLineNumber());
                    sb.append("\n");

                    sb.append(se.toString());
                    sb.append("\n");
                }
            }
            Util.warning("Error", sb.toString());
        }
    }

    public ObservingTheme getTheme() {
        return theme;
    }

    public void run() {
    	// Loading must finish before Chart is built, since its constructor uses the range.
    	RangeDouble magnitudeRange = SkyObjectDatabase.getInstance().load();
    	new Chart(this, magnitudeRange);
    }
}
