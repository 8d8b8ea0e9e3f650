/*
 * Supplies a printable summary of a client report. It gives six columns labelled by the report's
 * shared column names, cell text for each TransactionData, the report name as title, the report's
 * print criteria as properties, and a totals text for each column. getValueCode returns 1 for
 * every column, and isEnabled returns false.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.clienti.gui.FisaClientReport;

public final class ClientReportSummaryModel implements ValueSource {

    private FisaClientReport report;

    public ClientReportSummaryModel(FisaClientReport report) {
        this.report = report;
    }

    @Override
    public final int getCount() {
        // number of report columns
        return 6;
    }

    @Override
    public final int getValueCode(int nr) {
        return 1;
    }

    @Override
    public final String getLabel(int nr) {
        return FisaClientReport.columnNames[nr];
    }

    @Override
    public final String getTitle() {
        return report.getName();
    }

    @Override
    public final Hashtable getProperties() {
        return FisaClientReport.getPrintCriteria(report);
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final String format(Object entity, int column) {
        // Columns 1, 2 and 4 are amounts passed through AppUtils.formatMoney2. Columns 0, 3 and 5
        // are returned as text, and any column outside 0 to 5 gives null.
        TransactionData record = (TransactionData)entity;

        switch(column) {
            case 0:
                return record.description;
            case 1:
                return AppUtils.formatMoney2(record.tax);
            case 2:
                return AppUtils.formatMoney2(record.discount);
            case 3:
                return record.code;
            case 4:
                return AppUtils.formatMoney2(record.total);
            case 5:
                return record.contType.name();
        }

        return null;
    }

    @Override
    public final String getDescription(int value) {
        // Builds the totals row: column 0 gets the total label, column 1 the credit, column 2 the
        // debit and column 4 the getSoldFinal value. Columns 3 and 5, and any other value, give an
        // empty string.
        switch(value) {
            case 0:
                return UiStrings.total;
            case 2:
                return AppUtils.formatMoney2(FisaClientReport.getDebit(report));
            case 1:
                return AppUtils.formatMoney2(FisaClientReport.getCredit(report));
            case 4:
                return AppUtils.formatMoney2(FisaClientReport.getSoldFinal(report));
        }

        return "";
    }

}
