/*
 * Handles the popup-menu item that cancels one invoice: it hides the menu, asks the user to
 * confirm, then cancels the invoice through the report's InvoiceService inside one transaction and
 * refreshes the report. A SQLException triggers a rollback and is only logged, so the user sees no
 * error dialog, and the report is refreshed either way.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JPopupMenu;

import ro.ixsanix.facturi.gui.FacturiEmiseReport;
import ro.prinezo.utils.noarch.Logger;

final class CancelInvoiceAction implements ActionListener {
    private JPopupMenu popupMenu;

    private InvoiceRecord invoice;
    private ReportPopupListener panel;

    CancelInvoiceAction(ReportPopupListener reportPopupListener, JPopupMenu menu, InvoiceRecord invoiceRecord) {
        this.panel = reportPopupListener;
        this.popupMenu = menu;
        this.invoice = invoiceRecord;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.popupMenu.setVisible(false);
        if (Application.confirm(this.panel.panel, "Anulam acest document? Platile asociate (daca exista) se vor sterge automat !!",
                UiStrings.confirmare)) {
            InvoiceService service = FacturiEmiseReport.getLogic(this.panel.report);
            InvoiceRecord invoiceRecord = this.invoice;
            // The report's current print selection is passed to cancelInvoice along with the
            // record.
            int whatToPrint = FacturiEmiseReport.getWhatToPrint(this.panel.report);
            try {
                service.cancelInvoice(invoiceRecord, whatToPrint);
                service.connectionManager.commit();
            } catch (SQLException ex) {
                Logger.logException(service, ex);
                try {
                    service.connectionManager.rollback();
                } catch (SQLException ex1) {
                    Logger.logException(service, ex1);
                }
            } finally {
                // endTransaction sits in finally, so the connection leaves transaction mode after
                // a commit, after a rollback, and after a failed rollback.
                service.connectionManager.endTransaction();
            }
            this.panel.report.refresh();
        }
    }
}
