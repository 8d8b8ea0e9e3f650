/*
 * Replaces the items of the report's tag combo with every tag that TagsDao.findAll returns, each
 * time it is notified.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import ro.ixsanix.contabilitate.gui.IntrariReport;

public final class IntrariReportTagRefresher implements Notifiable {

    private IntrariReport report;

    public IntrariReportTagRefresher(IntrariReport report) {
        this.report = report;
    }

    @Override
    public final void onNotify() {
        LoggerFactory$1.replaceItemsForCombo(IntrariReport.getTaguri(this.report), TagsDao.getInstance().findAll(), true);
    }
}
