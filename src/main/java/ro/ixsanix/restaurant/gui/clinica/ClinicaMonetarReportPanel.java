/*
 * Variant of the monetary report whose first column shows the company and the employee behind each
 * order's client. The static block replaces the inherited static columnNames when this class
 * loads. Because that field is static, the new headings apply wherever columnNames is read from
 * then on.
 */
package ro.ixsanix.restaurant.gui.clinica;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.restaurant.gui.reports.MonetarReportPanel;
import ro.ixsanix.utils.Client;

import unnamed.ClientManager;
import unnamed.Messages;
import unnamed.OrderSummary;

public class ClinicaMonetarReportPanel extends MonetarReportPanel
{
    static {
        // The first heading contains a comma so that it matches the "company,person" value
        // produced by formatOrder.
        columnNames = new String[]{new StringBuilder("Societate,").append(Messages.angajat).toString(), Messages.modPlata, Messages.suma, Messages.inchisComanda };
    }
    
    @Override
    public final String formatOrder(final OrderSummary summary) {
        // A summary with no date yields "" and a clientId of 0 or less yields "-,-". A natural
        // person yields "company,person", with "-" as the company when there is no link or the
        // company is not found. Any other client yields "client,-". For example, a person with
        // idPersJuridica 0 gives "-," followed by the person's name.
        if (summary.date != null) {
            final int profileId = (summary.clientId > 0) ? summary.clientId: -1;
            String s = "-,-";
            if (profileId > 0) {
                final ClientManager clientManager = ClientManager.getInstance();
                final Client loadClient;
                if ((loadClient = clientManager.loadClient(profileId)) instanceof ClientPersFizica) {
                    final ClientPersFizica pf = (ClientPersFizica)loadClient;
                    final int idPersJuridica = pf.getIdPersJuridica();
                    String companyName = "-";
                    if (idPersJuridica > 0) {
                        final ClientPersJuridica companyGroup = clientManager.getPersJuridica(idPersJuridica);
                        if (companyGroup != null) {
                            companyName = companyGroup.toString();
                        }
                    }
                    s = new StringBuilder().append(companyName).append(",").append(pf.toString()).toString();
                } else {
                    s = new StringBuilder().append(loadClient.toString()).append(",-").toString();
                }
            }
            return s;
        }
        return "";
    }
}
