/*
 * Builds a non-modal, always-on-top dialog around a SkyPointPane, handing it the client, title and
 * nearby stars; the constructor shows it at once.
 */
package org.lorrabex.grelf.astro;

import java.awt.Container;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;

/**
 * The dialog used for setting a sky point.
 *
 */

public class SkyPointDialogue extends JDialog {

   private SkyPointPane skyPane;
   public SkyPointDialogue(
         JFrame owner,
         SkyPointDialogueClient client,
         String title, 
         List<SkyObjectDatabase.Neighbour> nearStars) 
   {
      super(owner, "Set sky point", false);
      // Native decorations are dropped so the look and feel draws the frame instead.
      setUndecorated(true);
      getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
      setAlwaysOnTop(true);
      Container pane = getContentPane();
      
      skyPane = new SkyPointPane(this, client, title, nearStars);
      pane.add(skyPane);

      // Sizes the dialog to the pane before it is placed and shown.
      pack();
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      setResizable(false);
      setLocation(50, 50);
      setVisible(true);
   }
   
}
