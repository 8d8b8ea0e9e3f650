package unnamed;

import java.util.Vector;

import ro.ixsanix.nomenclatura.gui.CategoriesPanel;

/**
 * Cells of the categories table; each row is a subcategory (ColoredItem). Columns: name, section,
 * department code, VAT, commission %, currency and the per-kg flag. No cell is editable.
 */
public final class CategoriesTableModel implements TableDataSource {

    private final CategoriesPanel panel;

    public CategoriesTableModel(CategoriesPanel panel) {
        this.panel = panel;
    }

    @Override
    public final Object getValueAt(int row, int column, Vector data) {
        ColoredItem category = (ColoredItem) data.elementAt(row);
        switch (column) {
            case 0:
                return category.label;
            case 1:
                // sortKey holds the id of the section the category belongs to
                CategoryItem section = CategoriesPanel.getLogic(panel).getCachedCategory(category.sortKey);
                return section != null ? section.name : "";
            case 2:
                return category.description;
            case 3:
                // priority holds the id of the VAT rate
                TvaRate tva = TvaService.getInstance().fetchById(category.priority);
                return tva != null ? tva.toString() : "";
            case 4:
                // weight holds the commission percent
                return AppUtils.formatMoney2(category.weight);
            case 5:
                // extraOne holds the id of the currency
                Currency currency = ValuteDao.getInstance().findById(category.extraOne);
                return currency != null ? currency.toString() : "";
            case 6:
                // active holds the "price per kg" flag
                return Boolean.valueOf(category.active);
        }
        return null;
    }

    @Override
    public final boolean isValidCell(int row, int column) {
        return false;
    }

    @Override
    public final void setValueAt(Object value, int row, int column, Vector data) {
    }
}
