/*
 * Listener for one printer button: a click stores its printer as the chooser's selection and
 * disposes the dialog, so the caller reads PrinterChooser.selected afterwards.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.print.AbstractPrinter;

final class PrinterButtonListener implements ActionListener {

  private AbstractPrinter printer;
  private PrinterChooser dialog;


  PrinterButtonListener(final PrinterChooser dialog, final AbstractPrinter printer) {
    this.dialog = dialog;
    this.printer = printer;
  }

  @Override
  public final void actionPerformed(final ActionEvent e) {
    dialog.selected = printer;
    dialog.dispose();
  }

}
