package unnamed;

import java.util.Hashtable;

import ro.ixsanix.stocks.gui.StockViewPanel;

/**
 * Value source
 */
public final class StockViewTableModel implements ValueSource {
    private StockViewPanel panel;

    /**
     * Constructor
     */
    public StockViewTableModel(StockViewPanel panel) {
        this.panel = panel;
    }

    /**
     * Get count
     */
    @Override
    public final int getCount() {
        // Two summary lines, one for product and one for quantity.
        return 2;
    }//end getCount


    /**
     * Get value code
     */
    @Override
    public final int getValueCode(int code) {
        // Always 1, whatever code is passed.
        return 1;
    }//end getValueCode

    /**
     * Get label
     */
    @Override
    public final String getLabel(int row) {
        // Any row other than 0 or 1 gives null.
        switch (row) {
            case 0: return Messages.produs;
            case 1: return Messages.cantitate;
        }//end switch

        return null;
    }//end getLabel

    /**
     * Get description
     */
    @Override
    public final String getDescription(int row) {
        switch (row) {
            // The totals are read from the panel's text fields when requested.
            case 0: return AppUtils.lookup(Messages.totalPretAchizitie, new String[] {StockViewPanel.getPurchaseTotalField(panel).getText()});
            case 1: return AppUtils.lookup(Messages.totalPretVanzare, new String[] {StockViewPanel.getSaleTotalField(panel).getText()});
        }//end switch

        return null;
    }//end getDescription

    /**
     * Get title
     */
    @Override
    public final String getTitle() {
        return panel.getName();
    }//end getTitle

    /**
     * Get properties
     */
    @Override
    public final Hashtable getProperties() {
        return StockViewPanel.getProperties(panel);
    }//end getProperties

    /**
     * Is enabled
     */
    @Override
    public final boolean isEnabled() {
        // Always disabled.
        return false;
    }//end isEnabled

    /**
     * Format
     */
    @Override
    public final String format(Object object, int col) {
        StockRow2 row = (StockRow2) object;

        // Column 0 gives the name, column 1 the unit price with three decimals; other columns give
        // null.
        switch (col) {
            case 0: return row.name;
            case 1: return AppUtils.formatThreeDecimals(row.unitPrice2);
        }//end switch

        return null;
    } //end format
}//end StockViewTableModel
