package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import ro.ixsanix.facturi.gui.FacturiEmiseReport;

/**
 * Refills the company combo of the issued invoices report when the legal persons change.
 */
public final class PersJuridiceChangeListener implements Notifiable {
    private FacturiEmiseReport report;

    public PersJuridiceChangeListener(FacturiEmiseReport report) {
        this.report = report;
    }

    @Override
    public final void onNotify() {
        LoggerFactory$1.replaceItemsForCombo(FacturiEmiseReport.getSocietati(this.report), ClientManager.getInstance().getPersJuridice(), true);
    }
}
