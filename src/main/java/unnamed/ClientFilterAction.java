/*
 * Refills the patient combo of an AnalizeReport when the company filter changes. If
 * LoggerFactory$1.anythingButAllSelected holds for the company combo, the combo gets the persons
 * that ClientManager links to the selected company. Otherwise it gets every client from
 * getClientsSortedSafe(2, 1) that is a ClientPersFizica.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.restaurant.gui.clinica.AnalizeReport;
import ro.ixsanix.utils.Client;

public final class ClientFilterAction implements ActionListener {
  private AnalizeReport panel;

  public ClientFilterAction(AnalizeReport panel) {
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    if (LoggerFactory$1.anythingButAllSelected(AnalizeReport.getCompanyCombo(panel))) {
      ClientPersJuridica c = (ClientPersJuridica) AnalizeReport.getCompanyCombo(panel).getSelectedItem();
      Vector res = ClientManager.getInstance().getPersFizicaByPersJuridica(c.getIdPersJuridica());

      // This branch uses the three-argument replaceItemsForCombo with true; the other branch uses
      // the two-argument form.
      LoggerFactory$1.replaceItemsForCombo(AnalizeReport.getPatientCombo(panel), res, true);
    }
    else {
      JComboBox pat = AnalizeReport.getPatientCombo(panel);
      Vector data = new Vector<ClientPersFizica>();
      Vector clients = ClientManager.getInstance().getClientsSortedSafe(2, 1);
      for (int i = 0; i < clients.size(); i++) {
        Client client = (Client) clients.elementAt(i);
        // Clients that are not ClientPersFizica are dropped, so the combo lists natural persons
        // only.
        if (client instanceof ClientPersFizica) data.add(client);
      }
      LoggerFactory$1.replaceItemsForCombo(pat, data);
    }
  }
}
