/*
 * Dialog with one button per printer, four to a row. A click stores that printer in selected and
 * disposes the dialog through PrinterButtonListener. The constructor builds, packs, positions and
 * shows the dialog by itself, so selected stays null if the dialog is closed without a click.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

import ro.ixsanix.print.AbstractPrinter;

public final class PrinterChooser extends AdministrationDialog {

  public AbstractPrinter selected = null;

  /**
   * Every element must be an AbstractPrinter; any other element makes the cast below throw
   * ClassCastException.
   */
  public PrinterChooser(final Vector printers) {
    super("Alegeti imprimanta");

    setLayout(new GridBagLayout());

    GridBagConstraints constraints = new GridBagConstraints();
    constraints.fill = GridBagConstraints.BOTH;
    constraints.insets = new Insets(10, 10, 10, 10);
    constraints.weightx = 1;
    constraints.weighty = 1;
    constraints.gridheight = 1;
    constraints.gridwidth = 1;
    constraints.anchor = GridBagConstraints.CENTER;

    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 0;
    constraints.weighty = 0;
    final JLabel beforeLabel = new JLabel("");//dummy label sa dea focusul la pornire in loc de butonul 1
    add(beforeLabel, constraints);

    constraints.weightx = 1;
    constraints.weighty = 1;

    for (Iterator iterator = printers.iterator(); iterator.hasNext(); ) {
      AbstractPrinter printer = (AbstractPrinter) iterator.next();
      JButton currentButton =
          new JButton("<html><center>&nbsp;<br>" + printer.getName()
              + "<br>&nbsp;</center></html>");

      currentButton.addActionListener(new PrinterButtonListener(
          this, printer));

      add(currentButton, constraints);
      constraints.gridx++;

      // After every fourth button the column resets, so the fifth button starts column 0 of the
      // next row.
      if (constraints.gridx == 4) {//patru butoane pe linie
        constraints.gridx = 0;
        constraints.gridy++;
      }

    }

    // pack sizes the dialog before the focus request and positioning, and setVisible comes last.
    pack();

    beforeLabel.requestFocusInWindow();

    positionOnOwner(2, 2);
    setVisible(true);

  }

}
