/*
 * Builds a dialog with one button per column name. The button the user clicks stores that name
 * through ColumnPickAction. The constructor lays out, packs, positions and shows the window in a
 * single call.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

public final class ColumnPickerDialog extends AdministrationDialog {
   /**
    * Left null when the dialog closes without any button press; otherwise it holds the clicked
    * column name.
    */
   String selected = null;

   public ColumnPickerDialog(Vector columns) {
      super("Stocul initial se va lua de pe coloana");
      this.setLayout(new GridBagLayout());
      GridBagConstraints constraints;
      (constraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
      constraints.insets = new Insets(10, 10, 10, 10);
      constraints.weightx = 1.0D;
      constraints.weighty = 1.0D;
      constraints.gridheight = 1;
      constraints.gridwidth = 1;
      constraints.anchor = GridBagConstraints.CENTER;
      constraints.gridx = 0;
      constraints.gridy = 0;
      // The empty label has zero weight, and it is the component that receives the focus request
      // after packing, so focus starts on it and not on a button.
      constraints.weightx = 0.0D;
      constraints.weighty = 0.0D;
      JLabel focusLabel = new JLabel("");
      this.add(focusLabel, constraints);
      constraints.weightx = 1.0D;
      constraints.weighty = 1.0D;
      // The buttons get weight 1, so they share any extra space while the label stays at its
      // natural size.
      Iterator iterator = columns.iterator();

      // one button per column, four to a row
      while(iterator.hasNext()) {
         String column = (String)iterator.next();
         JButton button;
         (button = new JButton("<html><center>&nbsp;<br>" + column + "<br>&nbsp;</center></html>")).addActionListener(new ColumnPickAction(this, column));
         this.add(button, constraints);
         // Worked example: with six columns the buttons land at x 0, 1, 2, 3 on row 0 and at x 0,
         // 1 on row 1.
         ++constraints.gridx;
         if(constraints.gridx == 4) {
            constraints.gridx = 0;
            ++constraints.gridy;
         }
      }

      this.pack();
      focusLabel.requestFocusInWindow();
      this.positionOnOwner(2.0D, 2.0D);
      this.setVisible(true);
   }
}
