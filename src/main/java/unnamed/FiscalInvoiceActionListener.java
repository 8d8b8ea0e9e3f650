/*
 * Prints the panel as a "Factura fiscala" with code 3 and an EFECTUAT order type, then disposes
 * the parent dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.facturi.gui.AddFacturaPanel;
import ro.ixsanix.stocks.StockLogic;

public final class FiscalInvoiceActionListener implements ActionListener
{
  private AddFacturaPanel panel;

  public FiscalInvoiceActionListener(AddFacturaPanel addFacturaPanel)
  {
  	this.panel = addFacturaPanel;
  }


	/* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public final void actionPerformed(ActionEvent e)
  {
    boolean doIt = true;
    // Confirmation is asked only when the panel already holds a document. Declining skips printing
    // and leaves the dialog open.
    if(AddFacturaPanel.getFactura(panel)!=null) {
      doIt = DialogUtils.confirm(UiUtils.mainFrame, "Confirmare", "");
    }
    if(doIt) {
      // This is the unpaid variant: PaidInvoiceActionListener sends the same title and code, but
      // with true and the entered amount instead of false and 0.
      AddFacturaPanel.printDocument(panel, "Factura fiscala", 3, AddFacturaPanel.getEmitent(panel), false, 0, StockLogic.COMANDA_TYPE.EFECTUAT);
      if(AddFacturaPanel.getParentDialog(panel)!=null) {
      	AddFacturaPanel.getParentDialog(panel).dispose();
      }
    }
  }
}
