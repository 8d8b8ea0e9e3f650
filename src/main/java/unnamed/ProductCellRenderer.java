/*
 * Renders each product selection row as a panel that ProductSelectionPanel2.createOptionPanel
 * builds from the ProductOption in that row of the list panel's model, ignoring the value the
 * table hands in.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

final class ProductCellRenderer extends DefaultTableCellRenderer {
    final AbstractListPanel panel;
    final ProductSelectionPanel2 owner;

    ProductCellRenderer(ProductSelectionPanel2 owner, AbstractListPanel panel) {
        super();
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                          boolean hasFocus, int row, int column) {
        // The base renderer still runs, but the component it returns is discarded in favour of the
        // option panel.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        return ProductSelectionPanel2.createOptionPanel((ProductOption) this.panel.tm.getRow(row));
    }
}
