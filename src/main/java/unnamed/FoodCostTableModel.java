/*
 * Describes a FoodCostPanel for printing: six columns labelled from the panel's columnNames, each
 * with value code 1, titled with the panel name and carrying the panel's print criteria.
 * getDescription gives the totals text: UiStrings.total under column 0, nothing under column 1,
 * and for columns 2 to 5 the current text of the labels returned by getTotalCostLabel,
 * getTotalVzLabel, getCostMediuLabel and getAdaosMediuLabel.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.reports.FoodCostPanel;

public final class FoodCostTableModel implements ValueSource {

    private FoodCostPanel panel;

    public FoodCostTableModel(FoodCostPanel panel) {
        this.panel = panel;
    }

    @Override
    public final int getCount() {
        String[] columns = FoodCostPanel.columnNames;
        // The count is fixed at 6, so columnNames needs at least six entries for getLabel to
        // answer each index.
        return 6;
    }

    @Override
    public final int getValueCode(int i) {
        return 1;
    }

    @Override
    public final String getLabel(int i) {
        return FoodCostPanel.columnNames[i];
    }

    @Override
    public final String getDescription(int row) {
        String s;
        switch (row) {
            case 0: /* '\0' */
                s = UiStrings.total;
                break;

            case 1: /* '\001' */
                s = "";
                break;

            case 2: /* '\002' */
                // These read the live label text, so each value is whatever the panel last
                // displayed.
                s = FoodCostPanel.getTotalCostLabel(panel).getText();
                break;

            case 3: /* '\003' */
                s = FoodCostPanel.getTotalVzLabel(panel).getText();
                break;

            case 4: /* '\004' */
                s = FoodCostPanel.getCostMediuLabel(panel).getText();
                break;

            case 5: /* '\005' */
                s = FoodCostPanel.getAdaosMediuLabel(panel).getText();
                break;

            default:
                // Unlike ClientiPeZileTableModel, an unknown column gives null here, not an empty
                // string.
                s = null;
                break;
        }
        return s;
    }

    @Override
    public final String getTitle() {
        return panel.getName();
    }

    @Override
    public final Hashtable getProperties() {
        return FoodCostPanel.getPrintCriteria(panel);
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final String format(Object obj, int col) {
        String s;
        switch (col) {
            case 0: /* '\0' */
                s = null;
                break;

            case 1: /* '\001' */
                s = AppUtils.formatMoney2(0.0d);
                break;

            case 2: /* '\002' */
                s = AppUtils.formatMoney2(0.0d);
                break;

            case 3: /* '\003' */
                s = AppUtils.formatMoney2(0.0d);
                break;

            case 4: /* '\004' */
                s = AppUtils.formatMoney2(0.0d);
                break;

            case 5: /* '\005' */
                s = AppUtils.formatMoney2(0.0d);
                break;

            default:
                s = null;
                break;
        }
        return s;
    }
}
