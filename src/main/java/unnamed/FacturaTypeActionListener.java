/*
 * Binds one document type to an action source; when fired, it sets that type on the shared invoice
 * panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.facturi.FacturaEmisaTipDocumentEnum;
import ro.ixsanix.facturi.gui.AddFacturaPanel;

public final class FacturaTypeActionListener implements ActionListener
{
  private FacturaEmisaTipDocumentEnum type;

  public FacturaTypeActionListener(AddFacturaPanel addFacturaPanel, FacturaEmisaTipDocumentEnum type)
  {
  	this.panel = addFacturaPanel;
  	this.type = type;
  }


  /**
   * Although declared after the constructor, this field is assigned there; it is the panel that
   * receives the type.
   */
  private AddFacturaPanel panel;


  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public final void actionPerformed(ActionEvent e)
  {
    AddFacturaPanel.setDocumentTypeFor(panel, type);
  }
}
