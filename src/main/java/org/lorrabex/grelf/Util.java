package org.lorrabex.grelf;

import java.awt.Component;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Static helpers: modal message boxes for the user and INFO logging.
 */

public class Util {

    private static final Logger LOGGER = Logger.getLogger( Util.class.getName() );

    /**
     * Modal warning box with no parent window.
     */

    public static void warning( String title, String message ){
	// A null parent centres the box on the screen.
	warning( null, title, message );
    }

    /**
     * Modal warning box over the given parent, so it shows above an always-on-top parent.
     */

    public static void warning( Component parent, String title, String message ){
	// Returns only once the user has dismissed the box.
	JOptionPane.showMessageDialog( parent, message, title, JOptionPane.WARNING_MESSAGE );
    }

    /**
     * Modal Yes/No question; true only for Yes.
     */

    public static boolean confirm( String title, String message ){
	// Closing the box without answering returns CLOSED_OPTION, which counts as No, like the No
	// button.
	return JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog( null, message, title, JOptionPane.YES_NO_OPTION );
    }

    public static void logInfo( String message ){
	LOGGER.info( message );
    }

}
