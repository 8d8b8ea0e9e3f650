/*
 * Colors each cell of the categories table by its row's item. The superclass call sets text and
 * selection state first, then the background is replaced by the item's color and the foreground by
 * UiUtils.invertColor of it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import ro.ixsanix.nomenclatura.gui.CategoriesPanel;

public final class CategoryCellRenderer extends DefaultTableCellRenderer {

    final CategoriesPanel panel;

    public CategoryCellRenderer(CategoriesPanel panel) {
        this.panel = panel;
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The view row index picks directly from the view model's data list, so that list must be
        // in the table's row order.
        Color color = ((ColoredItem) CategoriesPanel.getViewModel(this.panel).data.get(row)).getColor();
        setBackground(color);
        setForeground(UiUtils.invertColor(color));
        return this;
    }
}
