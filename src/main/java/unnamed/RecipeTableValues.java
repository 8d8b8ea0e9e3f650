package unnamed;

import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;

/**
 * Read-only table source for recipe rows. Each StockEntry supplies a name, an amount held in its
 * price field, a unit, a unit cost looked up on each call, and the product of amount and cost.
 */
final class RecipeTableValues implements TableDataSource {

    private RecipeListPanel listPanel;

    RecipeTableValues(RecipeListPanel parent) {
        this.listPanel = parent;
    }

    public final Object getValueAt(int row, int column, Vector rows) {
        if (rows == null) {
            return null;
        }
        // A row or column out of range gives null rather than an exception.
        if (row >= rows.size() || column >= listPanel.detailPanel._columnNames.length) {
            return null;
        }
        StockEntry record = (StockEntry) rows.elementAt(row);
        double price = 0.0d;
        // With a positive stockId, the recipe cost is used when getItemCountSafe returns a
        // positive value; otherwise the stock value of the product found for that stock id is
        // used. Entries without one look up the stock value by their own id.
        if (record.stockId > 0) {
            try {
                int _item = RestLogic.counter().getItemCountSafe(record.stockId);
                if (_item > 0) {
                    Vector records = new Vector();
                    price = RestLogic.counter().computeRecipeCost(_item, new MissingFieldsException(), records);
                } else {
                    int idRet = RestLogic.counter().findProductIdByStock(record.stockId);
                    price = NirService.getInstance().getStockValue(idRet, AppSettings3.getInstance().includeVat);
                }
            } catch (MissingFieldsException me) {
                Logger.logException(this, me);
            }
        } else {
            price = NirService.getInstance().getStockValue(record.id, AppSettings3.getInstance().includeVat);
        }
        switch (column) {
            case 0:
                return record.name;
            case 1:
                return AppUtils.formatMoney6(record.price);
            case 2:
                return record.unit;
            case 3:
                return AppUtils.formatMoney2(price);
            case 4:
                // For example, an amount of 0.25 at a unit cost of 12.00 gives 3.00.
                double totalPrice = record.price * price;
                return AppUtils.formatMoney2(totalPrice);
        }
        return null;
    }

    /**
     * No cell is editable, and setValueAt ignores writes.
     */
    public final boolean isValidCell(int row, int column) {
        return false;
    }

    public final void setValueAt(Object value, int row, int column, Vector rows) {
    }

}
