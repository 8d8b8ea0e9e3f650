/*
 * Describes the consumption report for printing. It has four columns labelled from
 * ConsumReport.columnNames, and takes its title and print criteria from the report. format renders
 * a PriceRecord as its label, a money-formatted discount, the rate through formatThreeDecimals and
 * a money-formatted total.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.stocks.gui.ConsumReport;

public final class ConsumReportTableModel implements ValueSource{
    
    private ConsumReport report;
    
    public ConsumReportTableModel(ConsumReport report) {
        this.report = report;
    }
    
   
    @Override
    public final int getCount() {
        return 4;
    }
    
    @Override
    public final int getValueCode(int col) {
        return 1;
    }
    
    @Override
    public final String getLabel(int col) {
        return ConsumReport.columnNames[col];
    }
    
    //for totals
    @Override
    public final String getDescription(int col) {
        // The totals row puts the total caption under column 0 and the report's total label text
        // under column 3. Columns 1 and 2 get empty strings.
        switch (col) {
            case 0:
                return UiStrings.total;
            case 3:
                // The label is read when the description is requested, so it carries whatever
                // total the label shows at that moment.
                return ConsumReport.getTotalLabel(report).getText();
        }
        return "";
    }
    //pentru titlu
    @Override
    public final String getTitle() {
        return report.getName();
    }    
    @Override
    public final Hashtable getProperties() {
        return ConsumReport.getPrintCriteria(report);
    }    
    
    @Override
    public final boolean isEnabled() {
        return true;
    }
    
    @Override
    public final String format(Object data, int col) {
        PriceRecord m=(PriceRecord)data;
        
        switch (col) {
            case 0:
                return m.label;
            case 1:
                return AppUtils.formatMoney2(m.discount);
            case 2:
                return AppUtils.formatThreeDecimals(m.rate);
            case 3:
                return AppUtils.formatMoney2(m.total);
        }
        // Column indexes outside 0 to 3 yield null.
        return null;
    }    
    
}
