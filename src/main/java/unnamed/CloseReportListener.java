/*
 * Button action that hands the invoice report back to its own form-reset routine, doing no work of
 * its own.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.contabilitate.gui.FacturiClientiReport;

public final class CloseReportListener implements ActionListener {
	private FacturiClientiReport report;

	public CloseReportListener(FacturiClientiReport report) {
		this.report = report;
	}

    /**
     * Ignores the event and has no effect beyond resetting the report.
     */
    public final void actionPerformed(ActionEvent e) {
		FacturiClientiReport.resetInvoiceForm(report);
    }
}
