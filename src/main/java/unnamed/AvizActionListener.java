/*
 * Prints the panel as a document titled "Aviz de insotire a marfii" with code 6, the issuer and an
 * EFECTUAT order type. It then disposes the parent dialog if there is one.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.facturi.gui.AddFacturaPanel;
import ro.ixsanix.stocks.StockLogic;

public final class AvizActionListener implements ActionListener
{
  private AddFacturaPanel panel;

  public AvizActionListener(AddFacturaPanel addFacturaPanel)
  {
  	this.panel = addFacturaPanel;
  }


	/* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public final void actionPerformed(ActionEvent e) {
    // Unlike the fiscal invoice and offer actions, no confirmation is asked, even when the panel
    // already holds a document.
    AddFacturaPanel.printDocument(panel, "Aviz de insotire a marfii", 6, AddFacturaPanel.getEmitent(panel), false, 0, StockLogic.COMANDA_TYPE.EFECTUAT);
    // The dialog is disposed only when the panel has one; otherwise the panel stays visible.
    if(AddFacturaPanel.getParentDialog(panel)!=null) {
      AddFacturaPanel.getParentDialog(panel).dispose();
    }
  }


}
