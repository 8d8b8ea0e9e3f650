/*
 * Prints a "Factura fiscala" marked as paid. The user enters the paid amount, prefilled with the
 * invoice total including VAT, and only text that passes validation proceeds to confirmation and
 * printing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import ro.ixsanix.facturi.gui.AddFacturaPanel;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Validators;

public final class PaidInvoiceActionListener implements ActionListener
{
  private AddFacturaPanel panel;

  public PaidInvoiceActionListener(AddFacturaPanel addFacturaPanel)
  {
  	this.panel = addFacturaPanel;
  }

	/* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public final void actionPerformed(ActionEvent e)
  {
    // Cancelling the input dialog yields null, which is handed to the validator as is.
    String suma = JOptionPane.showInputDialog(UiUtils.mainFrame, "Suma achitata", AddFacturaPanel.getTotalFacturaCuTva(panel).getText());
    if(Validators.correctDouble(suma)) {
      // Parsing follows validation, so the parser must accept every format the validator lets
      // through.
      double amount = StringUtils.parseAmount(suma);
      boolean doIt = true;
      if(AddFacturaPanel.getFactura(panel)!=null) {
        doIt = DialogUtils.confirm(UiUtils.mainFrame, "Confirmare", "");
      }
      if(doIt) {
        // Same title and code 3 as the plain fiscal invoice, but with true and the entered amount
        // instead of false and 0.
        AddFacturaPanel.printDocument(panel, "Factura fiscala", 3, AddFacturaPanel.getEmitent(panel), true, amount, StockLogic.COMANDA_TYPE.EFECTUAT);
       	if(AddFacturaPanel.getParentDialog(panel)!=null) {
        	AddFacturaPanel.getParentDialog(panel).dispose();
        }
      }
    } else {
      // Invalid input stops here, before any confirmation or printing.
      DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Introduceti un numar", UiStrings.nuPotContinua);
    }
  }
}
