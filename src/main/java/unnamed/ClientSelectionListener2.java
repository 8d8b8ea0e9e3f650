/*
 * Keeps the combo from getAngajatiCombo in step with the client combo of a ClientiIncasariReport.
 * When the selection is a ClientPersJuridica, the combo is filled with the Vector that
 * getPersFizicaByPersJuridica returns for its id. Any other selection empties the combo.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.restaurant.gui.reports.ClientiIncasariReport;
import ro.ixsanix.utils.Client;

public final class ClientSelectionListener2 implements ActionListener {

    private ClientiIncasariReport report;
    private ClientManager clients;

    public ClientSelectionListener2(ClientiIncasariReport report, ClientManager clients) {
        this.report = report;
        this.clients = clients;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        // When anythingButAllSelected returns false for the client combo, the else branch below
        // empties the dependent combo.
        if (LoggerFactory$1.anythingButAllSelected(ClientiIncasariReport.getClientiAll(report))) {
            Client obj = (Client) ClientiIncasariReport.getClientiAll(report).getSelectedItem();
            if (obj instanceof ClientPersJuridica) {
                ClientPersJuridica clientpersjuridica = (ClientPersJuridica) obj;
                Vector vector = clients.getPersFizicaByPersJuridica(clientpersjuridica.getIdPersJuridica());
                // Only this path passes the extra true argument, and both emptying calls use the
                // two-argument overload.
                LoggerFactory$1.replaceItemsForCombo(ClientiIncasariReport.getAngajatiCombo(report), vector, true);
            } else {
                LoggerFactory$1.replaceItemsForCombo(ClientiIncasariReport.getAngajatiCombo(report), new Vector());
            }
        } else {
            LoggerFactory$1.replaceItemsForCombo(ClientiIncasariReport.getAngajatiCombo(report), new Vector());
        }
    }
}
