/*
 * Describes the consumption-voucher table for printing. It has six columns labelled from
 * BonConsumReport.columnNames, all with value code 1, a fixed title, no total text, and the
 * report's print criteria as properties. format renders a StockMovement column by column, the same
 * way AprovizionareTableModel2 does.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.stocks.gui.BonConsumReport;
import ro.prinezo.utils.noarch.Formatters;

public final class BonConsumTableModel implements ValueSource{
    
    private BonConsumReport report;
    
    public BonConsumTableModel(BonConsumReport report) {
        this.report = report;
    }
   
    @Override
    public final int getCount() {
        return 6;
    }

    @Override
    public final int getValueCode(int col) {
        return 1;
    }

    @Override
    public final String getLabel(int col) {
        // col indexes columnNames directly, so with getCount at 6 that array must hold at least
        // six labels.
        return BonConsumReport.columnNames[col];
    }

    //for totals
    @Override
    public final String getDescription(int col) {
        // Every column gets an empty description, so no column carries total text.
        return "";
    }
    //pentru titlu
    @Override
    public final String getTitle() {
        return "Bonuri consum";
    }    
    @Override
    public final Hashtable getProperties() {
        return BonConsumReport.getPrintCriteria(report);
    }
    
    @Override
    public final boolean isEnabled() {
        return true;
    }
    
    @Override
    public final String format(Object data, int col) {
        StockMovement m=(StockMovement)data;

        switch (col) {
        case 0: 
            return m.unitId+"";
        case 1:
            return m.name;
        case 2:
            return (Formatters.DATE_AND_TIME_FORMAT).format(m.date);
        case 3:
            return AppUtils.formatMoney2(m.amount);
        case 4:
            return m.label;
        case 5:
            return m.code;
        }
        // Column indexes outside 0 to 5 yield null.
        return null;
    }    
    
}
