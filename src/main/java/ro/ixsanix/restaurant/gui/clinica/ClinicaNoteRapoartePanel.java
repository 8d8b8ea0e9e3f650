/*
 * Variant of the receipt-notes report whose first column packs company, employee, operator and
 * total into one comma-separated string. The static block replaces the inherited COLUMN_NAMES and
 * turns off the inherited employeesVisible and turaVisible flags when the class loads.
 * formatReceiptLine builds the matching four-part value for each row.
 */
package ro.ixsanix.restaurant.gui.clinica;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;
import ro.ixsanix.utils.Client;

import unnamed.ClientManager;
import unnamed.ReportRow2;
import unnamed.AppUtils;
import unnamed.Messages;

public class ClinicaNoteRapoartePanel extends NoteReportPanel
{
    static {
        // A single heading with four comma-separated parts, in the same order as the value built
        // by formatReceiptLine.
        COLUMN_NAMES = new String[]{new StringBuilder("Societate,").append(Messages.angajat).append(",").append(Messages.operator).append(",").append(Messages.total).toString(), Messages.produs, Messages.cantitate, Messages.suma, Messages.inchisNota };
        employeesVisible = false;
        turaVisible = false;
    }
    
    @Override
    public final String formatReceiptLine(final ReportRow2 row) {
        if (row.date != null) {
            // The client id is read from row.hour; a value of 0 or less is treated as no client.
            final int profileId = (row.hour > 0) ? row.hour: -1;
            String s = "-,-";
            if (profileId > 0) {
                final ClientManager clientManager = ClientManager.getInstance();
                final Client loadClient;
                // A natural person becomes "company,person", with "-" for a missing or unknown
                // company; any other client becomes "client,-".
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
            // Appends row.phone and the formatted row.total to the client part. A row with no
            // client therefore starts with "-,-," and then has the phone value, a comma and the
            // total.
            return new StringBuilder().append(s).append(",").append(row.phone).append(",").append(AppUtils.formatMoney2(row.total)).toString();
        }
        return "";
    }
}
