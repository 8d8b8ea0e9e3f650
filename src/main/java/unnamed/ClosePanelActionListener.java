/*
 * Closes the invoice panel by resetting it and then disposing its parent dialog when one exists.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.facturi.gui.AddFacturaPanel;

public final class ClosePanelActionListener implements ActionListener
{
  private AddFacturaPanel panel;

  public ClosePanelActionListener(AddFacturaPanel addFacturaPanel)
  {
  	this.panel = addFacturaPanel;
  }


	/* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public final void actionPerformed(ActionEvent e)
  {
    // The reset runs even when there is no dialog, so a panel without a dialog is cleared but
    // stays visible.
    AddFacturaPanel.resetPanel(panel);
    if(AddFacturaPanel.getParentDialog(panel)!=null) {
    	AddFacturaPanel.getParentDialog(panel).dispose();
    }
  }
}
