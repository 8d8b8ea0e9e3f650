package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import ro.ixsanix.restaurant.gui.retail.RetailTable;

/**
 * Double-clicking a row asks for confirmation and subtracts the item's value
 * from the sale total.
 */
public final class RetailRowDeleteListener implements MouseListener {

    private RetailTable table;

    public RetailRowDeleteListener(RetailTable table) {
        this.table = table;
    }

    /**
     * Nothing happens on click.
     */
    public final void mouseClicked(MouseEvent e) {
    }

    /**
     * Nothing happens on release.
     */
    public final void mouseReleased(MouseEvent e) {
    }

    /**
     * Nothing happens when the mouse enters the region.
     */
    public final void mouseEntered(MouseEvent e) {
    }

    /**
     * Nothing happens when the mouse exits the region.
     */
    public final void mouseExited(MouseEvent e) {
    }

    /**
     * On a double-click, after confirmation, a line not saved yet is removed
     * from the sale and its value from the total price.
     */
    public final void mousePressed(MouseEvent e) {
        int row;
        // Only a press on an actual row is handled, and only on its second click.
        if ((row = RetailTable.getTableView(table).rowAtPoint(e.getPoint())) != -1) {
            if (e.getClickCount() == 2) {
                final OrderLine item;
                item = (OrderLine) RetailTable.getRowModel(table).getRow(row);
                if (DialogUtils.confirm(RetailTable.getSwingTable(table),
                        "Doriti sa stergeti aceasta vanzare",
                        UiStrings.confirmare)) {
                    final double price;
                    // The product price is looked up again now, rather than read from the row.
                    price = RetailTable.getLogic(table).getPriceSafe(item.getProductId());
                    // A line not saved yet leaves the sale with its value, for example 2 × 15.50 =
                    // 31.00 off the running total; a saved line stays in the model and the total.
                    if (item.basePrice == 0) {
                        RetailTable.setTotalTemp(table, RetailTable.getTotalTemp(table) - item.extraPrice * price);
                        RetailTable.updateTotal(table);
                        RetailTable.getEditorModel(table).data.remove(item);
                    }
                    RetailTable.getEditorModel(table).fireTableDataChanged();
                }
            }
        }
    }
}
