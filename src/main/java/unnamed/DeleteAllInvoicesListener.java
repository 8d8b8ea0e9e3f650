/*
 * Deletes every invoice listed in the invoices report, after two confirmation dialogs, through the
 * shared NirService instance by invoice id. The component is passed along as the dialog parent.
 * The report's table is then reloaded by querying the report's NIR service again with the report's
 * current criteria and print selection.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

import ro.ixsanix.contabilitate.gui.FacturiReport;

public final class DeleteAllInvoicesListener implements ActionListener {
    private FacturiReport report;
    private JComponent component;

    public DeleteAllInvoicesListener(FacturiReport report, JComponent component) {
        this.report = report;
        this.component = component;
    }

    public final void actionPerformed(ActionEvent ign) {
        if (DialogUtils.confirm(this.component, "Doriti sa stergeti TOATE facturile afisate", UiStrings.confirmare)) {
            // Both dialogs must be accepted. Declining either one leaves every invoice in place.
            if (DialogUtils.confirm(this.component, "Aceasta operatie este IREVERSIBILA. Sunteti sigur", UiStrings.confirmare)) {
                for (int i = 0; i < this.report.data.size(); i++) {
                    Invoice3 inv = (Invoice3) this.report.data.elementAt(i);
                    NirService.getInstance().deleteFactura(inv.getIdFactura(), this.component);
                }
                this.report.tableModel.setData(FacturiReport.getNirService(this.report).findFacturiSafe(this.report.criteria, FacturiReport.getWhatToPrint(this.report)));
            }
        }
    }
}
