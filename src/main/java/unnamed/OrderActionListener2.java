/*
 * Saves the panel as an order instead of printing it. The order type is COMANDA_FERMA when the
 * temporara setting is on and EFECTUAT otherwise. The save also receives the client's address and
 * the state of the TipEFactura751 checkbox. A successful save resets the panel, and the dialog is
 * disposed either way.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.facturi.gui.AddFacturaPanel;
import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.address.StructuredAddress;

public final class OrderActionListener2 implements ActionListener
{
  private AddFacturaPanel panel;

  public OrderActionListener2(AddFacturaPanel addFacturaPanel)
  {
  	this.panel = addFacturaPanel;
  }


	/* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public final void actionPerformed(ActionEvent e)
  {
    COMANDA_TYPE type = COMANDA_TYPE.EFECTUAT;
    if(AppSettings.getInstance().temporara) {
      type = COMANDA_TYPE.COMANDA_FERMA;
    }
    boolean doIt = true;
    if(AddFacturaPanel.getFactura(panel)!=null) {
      doIt = DialogUtils.confirm(UiUtils.mainFrame, "Confirmare", "");
    }
    if(doIt) {
      final Client client = (Client)AddFacturaPanel.getClienti(panel).getSelectedItem();
      // client's address
      StructuredAddress addr = AddFacturaPanel.getAddress(AddFacturaPanel.getFactura(panel), client);
      boolean tipEfactura = AddFacturaPanel.getTipEFactura751Checkbox(panel).isSelected();
      // A result above zero counts as success. Zero or a negative result skips the reset, yet the
      // dialog below is still disposed.
      if(AddFacturaPanel.saveFacturaWithType(panel, type, addr, tipEfactura)>0) {
        AddFacturaPanel.resetPanel(panel);
      }
      if(AddFacturaPanel.getParentDialog(panel)!=null) {
      	AddFacturaPanel.getParentDialog(panel).dispose();
      }
    }
  }
}
