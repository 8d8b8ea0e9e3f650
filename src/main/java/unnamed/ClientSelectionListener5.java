/*
 * Sets the internal number when the client selection fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.facturi.gui.AddFacturaPanel;

public final class ClientSelectionListener5 implements ActionListener
{
  private AddFacturaPanel panel;

  public ClientSelectionListener5(AddFacturaPanel addFacturaPanel)
  {
  	this.panel = addFacturaPanel;
  }

	/* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public final void actionPerformed(ActionEvent e) {
    // With no loaded document the number is refreshed. With a loaded document, its stored series
    // and number are set back, so changing the client does not renumber an existing document.
    if(AddFacturaPanel.getFactura(panel) == null) {
    	AddFacturaPanel.refreshNumarInternFor(panel);
    } else {
    	String serie = AddFacturaPanel.getFactura(panel).series;
      AddFacturaPanel.setNumarInternForSerie(panel, serie, AddFacturaPanel.getFactura(panel).number);
    }
  }
}
