/*
 * Lets the user choose, edit or add a client for the owner panel's order, then attaches that
 * client and its address and warns about possible prizes. An order is ensured first, the chooser
 * supplies the selection, and the edit dialog may supply a new client id.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.Client;

final class ClientSelectionListener
        implements ActionListener {
  private OrderPanel owner;
  private ClientFormFactory factory;
  private JPanel panel;

  ClientSelectionListener(OrderPanel owner, ClientFormFactory factory,
                          JPanel panel) {
    this.owner = owner;
    this.factory = factory;
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    boolean phys;
    int selected;
    ClientChooserDialog dlg;
    ClientEditDialog ce;
    Vector criteria;
    double sum;
    Client client;
    owner.ensureOrder();
    dlg = new ClientChooserDialog(UiUtils.mainFrame);
    selected = dlg.panel.selected;
    client = dlg.panel.selectedClient;
    if (selected != -1) { // exista potential candidat
      // An existing client is edited when the chooser demands it or alwaysEditClient is set; the
      // form type follows whether the client is a ClientPersJuridica.
      if ((dlg.panel.mustEdit) || (owner.config.alwaysEditClient)) {
        new ClientEditDialog(
                UiUtils.mainFrame,
                ClientManager.getInstance(),
                client, client instanceof ClientPersJuridica,
                factory);
      }
    } // selected != -1

    else if (dlg.panel.mustAdd) {
      // A yes answer gives phys true, so the dialog gets false for the flag that is otherwise set
      // from instanceof ClientPersJuridica; a no answer passes true.
      phys = DialogUtils.confirm(panel,
              UiStrings.adaugamPersFizica, UiStrings.persFizicaJuridica);
      ce = new ClientEditDialog(
              UiUtils.mainFrame,
              ClientManager.getInstance(),
              null, !phys, factory);
      selected = ce.clientId;
    }

    // aplicarea clientului
    if (selected != -1) {
      owner.logic.setOrderClient(owner.order, selected,
              dlg.getSelectedAddressText());
      owner.updateClientText();

      // verificam starile de premii
      sum = owner.logic.getOrderSum(owner.order, -1);
      // Prize warnings use the sum from getOrderSum with -1. They are shown as an error but do not
      // undo the client assignment.
      criteria = owner.logic.getPrizeWarnings(selected,
              sum);
      if (criteria.size() > 0) {
        DialogUtils.showError(panel,
                AppUtils.buildHtmlMessage(
                        UiStrings.premiiPosibile, "", criteria),
                UiStrings.premiiPosibile);
      }
    }
  }
}
