/*
 * Prints the panel as an "Oferta" with code 1. The order type is TEMPORARA when the temporara
 * setting is on and EFECTUAT otherwise. The parent dialog is then disposed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.facturi.gui.AddFacturaPanel;
import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;

public final class OfferActionListener2 implements ActionListener
{
  private AddFacturaPanel panel;

  public OfferActionListener2(AddFacturaPanel addFacturaPanel)
  {
  	this.panel = addFacturaPanel;
  }


	/* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public final void actionPerformed(ActionEvent e)
  {
    COMANDA_TYPE type = COMANDA_TYPE.EFECTUAT;
    // The setting is read on every click, so a change applies to the next offer.
    if(AppSettings.getInstance().temporara) {
      type = COMANDA_TYPE.TEMPORARA;
    }
    boolean doIt = true;
    // Only an already loaded document needs confirmation; declining prints nothing and keeps the
    // dialog open.
    if(AddFacturaPanel.getFactura(panel)!=null) {
      doIt = DialogUtils.confirm(UiUtils.mainFrame, "Confirmare", "");
    }
    if(doIt) {
      AddFacturaPanel.printDocument(panel, "Oferta", 1, AddFacturaPanel.getEmitent(panel), false, 0, type);
      if(AddFacturaPanel.getParentDialog(panel)!=null) {
      	AddFacturaPanel.getParentDialog(panel).dispose();
      }
    }
  }
}
