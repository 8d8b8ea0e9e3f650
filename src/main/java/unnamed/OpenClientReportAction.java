/*
 * Opens the add-payment flow of the client invoices report when clicked, with a ReceiptPrinter as
 * the callback that records each payment.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ro.ixsanix.contabilitate.gui.FacturiClientiReport;

public final class OpenClientReportAction
	implements ActionListener
{

    /**
     * Keeps the report and panel that every click passes to FacturiClientiReport.addPayment.
     */
    public OpenClientReportAction(FacturiClientiReport facturiclientireport, JPanel jpanel)
    {
        report = facturiclientireport;
        panel = jpanel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        // The final true argument is passed through unchanged to addPayment.
        FacturiClientiReport.addPayment(report, panel, new ReceiptPrinter(), true);
    }

    private JPanel panel;
    private FacturiClientiReport report;
}
