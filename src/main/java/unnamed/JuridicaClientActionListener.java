/*
 * Opens the dialog for adding a delegate to the selected client when that client is a
 * ClientPersJuridica. Otherwise it shows a message asking for one.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.facturi.gui.AddFacturaPanel;
import ro.ixsanix.utils.Client;

public final class JuridicaClientActionListener implements ActionListener
{
  /**
   * Passed to AddDelegatDialog as its first argument, next to the panel's parent dialog and the
   * main frame.
   */
  private Component parentComponent;

  private AddFacturaPanel panel;

  public JuridicaClientActionListener(AddFacturaPanel addFacturaPanel, Component parentComponent)
  {
  	this.panel = addFacturaPanel;
    this.parentComponent = parentComponent;
  }

	/* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public final void actionPerformed(ActionEvent e) {
    Client client;
  	// An empty selection and a ClientPersFizica both lead to the message branch; every other
  	// selected client is cast to ClientPersJuridica.
  	if((client=(Client)AddFacturaPanel.getClienti(panel).getSelectedItem())!=null && !(client instanceof ClientPersFizica)) {
      ClientPersJuridica pj = (ClientPersJuridica)client;
      // The dialog receives the panel's delegate list; the created dialog object is not stored
      // here.
      new AddDelegatDialog(parentComponent, AddFacturaPanel.getParentDialog(panel), UiUtils.mainFrame, pj, AddFacturaPanel.getDelegati(panel));
    } else {
      // The message is shown over the panel's parent rather than the main frame.
      DialogUtils.showNimbusMessage(AddFacturaPanel.getParent(panel), "Alegeti o persoana juridica", UiStrings.nuPotContinua);
    }
  }
}
