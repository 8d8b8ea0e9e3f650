/*
 * Handles the popup item that sets one invoice's status code to 4: once the user confirms, it
 * writes the status through the DAO, commits, and refreshes the report. On a SQLException, the
 * transaction is rolled back and the error logged. endTransaction always runs, and the report is
 * refreshed either way.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JPopupMenu;

import ro.ixsanix.facturi.gui.FacturiEmiseReport;
import ro.prinezo.utils.noarch.Logger;

final class ValidateInvoiceAction implements ActionListener {
    private JPopupMenu popupMenu;

    private InvoiceRecord invoice;
    private ReportPopupListener panel;

    ValidateInvoiceAction(ReportPopupListener reportPopupListener, JPopupMenu menu, InvoiceRecord invoiceRecord) {
        this.panel = reportPopupListener;
        this.popupMenu = menu;
        this.invoice = invoiceRecord;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.popupMenu.setVisible(false);
        if (Application.confirm(this.panel.panel, "Validam aceasta factura", "")) {
            InvoiceService service = FacturiEmiseReport.getLogic(this.panel.report);
            InvoiceRecord invoiceRecord = this.invoice;
            try {
                // Only the status is changed, by invoice id, directly through the DAO rather than
                // through an InvoiceService method.
                service.getFacturiDao().setStatusFactura(invoiceRecord.getId(), 4);
                service.connectionManager.commit();
            } catch (SQLException ex) {
                Logger.logException(service, ex);
                try {
                    service.connectionManager.rollback();
                } catch (SQLException ex1) {
                    Logger.logException(service, ex1);
                }
            } finally {
                service.connectionManager.endTransaction();
            }
            this.panel.report.refresh();
        }
    }
}
