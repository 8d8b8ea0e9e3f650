/*
 * Shows a dialog with one button per operator record, four to a row. Pressing a button stores that
 * record's id in selected and closes the dialog.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Class for dialog to pick an operator.
 */
public final class OperatorChooser extends AdministrationDialog {

  /**
   * Stays -1 unless a button's UserPickListener sets it to a record id.
   */
  public int selected = -1;

  public OperatorChooser(Vector operators) {

    super("Alegeti utilizatorul");

    setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.BOTH;
    c.insets = new Insets(10,10,10,10);
    c.weightx = 1;
    c.weighty = 1;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.CENTER;
    c.gridx = 0;
    c.gridy = 0;
    // The empty label gets zero weight, so extra space goes only to the buttons, whose weights are
    // set back to 1 below.
    c.weightx = 0;
    c.weighty = 0;
    JLabel oneRowLabel = new JLabel("");
    add(oneRowLabel, c);
    c.weightx = 1;
    c.weighty = 1;

    StockRecord record = null;
    for (Iterator iter = operators.iterator(); iter.hasNext(); ) {
      record = (StockRecord)iter.next();
      JButton chooserButton = new JButton("<html><center>&nbsp;<br>" + record.code + "<br>&nbsp;</center></html>");
      chooserButton.addActionListener(new UserPickListener(this, record));
      add(chooserButton, c);
      c.gridx++;
      // Starts a new row after every fourth button. With six operators, row 0 holds four buttons
      // and row 1 holds two.
      if (c.gridx == 4) {
        c.gridx = 0;
        c.gridy++;
      }
    }
    pack();
    oneRowLabel.requestFocusInWindow();
    setVisible(true);
    this.positionOnOwner(2,2);
  }
}
