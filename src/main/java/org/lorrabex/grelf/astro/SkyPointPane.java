package org.lorrabex.grelf.astro;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.lorrabex.grelf.Angle;
import org.lorrabex.grelf.Util;

/**
 * The contents of a SkyPointDialogue. A point is chosen by catalogue name, by typed RA and Dec
 * (J2000), or, when nearby bright stars are given, from their list; OK hands it to the client.
 */
public class SkyPointPane extends JPanel implements ActionListener {

   /**
    * Two decimals of degrees for each star's separation in the list.
    */
   private static final DecimalFormat DF12 = new DecimalFormat("0.00");

   private SkyPointDialogue dialogue;
   private SkyPointDialogueClient client;
   private List<SkyObjectDatabase.Neighbour> nearStars;
   private JTextField nameField = new JTextField(12);
   private JTextField raField = new JTextField(12);
   private JTextField decField = new JTextField(12);
   private JList<String> starList;
   private JButton okButton = new JButton("OK");
   private JButton cancelButton = new JButton("Cancel");

   public SkyPointPane(
         SkyPointDialogue dialogue,
         SkyPointDialogueClient client,
         String title,
         List<SkyObjectDatabase.Neighbour> nearStars)
   {
      super(new BorderLayout());
      this.dialogue = dialogue;
      this.client = client;
      this.nearStars = nearStars;
      add(new JLabel(title), BorderLayout.NORTH);

      // Zero rows means as many rows as needed, in two columns: label, then field.
      JPanel fields = new JPanel(new GridLayout(0, 2));
      fields.add(new JLabel("Name"));
      fields.add(nameField);
      fields.add(new JLabel("or RA (J2000)"));
      fields.add(raField);
      fields.add(new JLabel("and Dec (J2000)"));
      fields.add(decField);
      JPanel centre = new JPanel(new BorderLayout());
      centre.add(fields, BorderLayout.NORTH);

      // With null nearStars no list is built and starList stays null, which actionPerformed tests.
      if (null != nearStars) {
         // One row a star: id, magnitude and separation from the target.
         String[] rows = new String[nearStars.size()];
         for (int i=0; i<rows.length; i++) {
            Star star = nearStars.get(i).getStar();
            double sepnDegs = nearStars.get(i).getSeparation().getValue(Angle.Units.DEGREES);
            rows[i] = star.getId() + "   " + star.getMagnitude() + "   " + DF12.format(sepnDegs) + "\u00b0";
         }
         // Rows keep the order of nearStars, so a selected index picks the same Neighbour there.
         starList = new JList<String>(rows);
         centre.add(new JScrollPane(starList), BorderLayout.CENTER);
      }
      add(centre, BorderLayout.CENTER);

      JPanel buttonPanel = new JPanel();
      okButton.addActionListener(this);
      buttonPanel.add(okButton);
      cancelButton.addActionListener(this);
      buttonPanel.add(cancelButton);
      add(buttonPanel, BorderLayout.SOUTH);
   }

   /**
    * A star selected in the list wins, then a known name, then the typed RA and Dec. Anything
    * else warns over the dialogue and leaves it open.
    */
   @Override
   public void actionPerformed(ActionEvent ev) {
      // Cancel closes the dialogue without calling the client.
      if (ev.getSource() == cancelButton) {
         dialogue.dispose();
         return;
      }
      // The selection is checked first, so typed text is ignored while a star is selected.
      if (null != starList && -1 != starList.getSelectedIndex()) {
         Star star = nearStars.get(starList.getSelectedIndex()).getStar();
         choose(star.getId(), star.getPosition());
         return;
      }
      String name = nameField.getText().trim();
      String raText = raField.getText().trim();
      String decText = decField.getText().trim();
      SkyObject so = null;
      if (0 < name.length()) {
         // Stars are indexed upper-case; deep sky names (M31, NGC224, IC434) already are.
         so = SkyObjectDatabase.getInstance().findSkyObjectByName(name.toUpperCase());
      }
      if (null != so) {
         choose(so.getId(), so.getPosition());
      } else if (0 == raText.length() && 0 == decText.length()) {
         if (0 == name.length()) {
            Util.warning(dialogue, "Error", "Enter a name, or RA and Dec");
         } else {
            Util.warning(dialogue, "Error", "Unknown name: " + name);
         }
      } else {
         try {
            // The trimmed name, which may be empty, becomes the id of the typed point.
            choose(name, new SkyPoint(RA.parseRA(raText), Dec.parseDec(decText), Epoch.J2000));
         } catch (NumberFormatException ex) {
            Util.warning(dialogue, "Error", "Invalid RA or Dec: " + raText + "  " + decText);
         }
      }
   }

   private void choose(String id, SkyPoint pt) {
      // The client gets the point before the dialogue is disposed.
      client.setSkyPoint(id, pt);
      dialogue.dispose();
   }
}
