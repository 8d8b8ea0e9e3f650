/*
 * Handles a press on the order table by the column hit. Column 0 picks a serving position, column
 * 2 reduces a line by a plateau amount, and column 3 toggles a line's printed flag. The clicked
 * row is turned into an OrderLine through the panel's order model. Presses outside any row, and on
 * any other column, do nothing.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;

final class OrderTableMouseListener extends MouseAdapter {
    private Component parentComponent;
    private RoomCheckinPanel orderPanel;

    OrderTableMouseListener(final RoomCheckinPanel orderPanel, final Component parentComponent) {
        super();
        this.orderPanel = orderPanel;
        this.parentComponent = parentComponent;
    }

    @Override
    public final void mousePressed(final MouseEvent mouseEvent) {
        final JTable table = (JTable)mouseEvent.getSource();
        final Point point = mouseEvent.getPoint();
        final int rowAtPoint;
        // rowAtPoint gives -1 below the last row, and getItem is not called then.
        if ((rowAtPoint = table.rowAtPoint(point)) == -1) {
            return;
        }
        final OrderLine item = this.orderPanel.orderTm.getItem(rowAtPoint);
        switch (table.columnAtPoint(point)) {
            case 0: {
                // The serving dialog opens only when loadServeItems(-1) returns at least one
                // entry.
                final Vector loadServeItems = this.orderPanel.logic.loadServeItems(-1);
                if (loadServeItems.size() > 0) {
                    // The chosen idServire becomes the line's position and is saved at once
                    // through saveSales.
                    item.position = new ServeOrderDialog(loadServeItems).idServire;
                    this.orderPanel.logic.saveSales(item);
                    break;
                }
                break;
            }
            case 2: {
                // Once the order is at payment or already collected, it cannot be changed unless
                // config.allowEditLocked is set.
                if (this.orderPanel.order != null && (this.orderPanel.order.isLaPlata() || this.orderPanel.order.isIncasat()) && !this.orderPanel.config.allowEditLocked) {
                    DialogUtils.showNimbusMessage(this.parentComponent, UiStrings.nuPutetiEfectuaModificariDupaNota, UiStrings.nuPotContinua);
                    break;
                }
                if (this.orderPanel.config.allowPlateau) {
                    // The amount defaults to the line's basePrice, and a positive keypad value
                    // replaces it; the keypad is cleared once read.
                    double amount = item.basePrice;
                    if (this.orderPanel.keypad.value > 0.0) {
                        amount = this.orderPanel.keypad.value;
                        this.orderPanel.keypad.reset();
                    }
                    // The amount is capped at basePrice. With a basePrice of 5, a keypad value of
                    // 8 becomes 5, while 2 stays 2.
                    if (amount > item.basePrice) {
                        amount = item.basePrice;
                    }
                    // Lines with a courseId above 0 go to returnPlatouItem when deleteAllPlateau
                    // is set; all others go through modifyLine for this row.
                    if (item.courseId > 0 && this.orderPanel.deleteAllPlateau) {
                        this.orderPanel.returnPlatouItem(amount, this.parentComponent, item);
                        break;
                    }
                    RoomCheckinPanel.modifyLine(this.orderPanel, amount, this.parentComponent, item, rowAtPoint);
                    break;
                }
                break;
            }
            case 3: {
                // Lines flagged both void and takeaway keep their printed flag as it is.
                if (item.isVoid && item.isTakeaway) {
                    break;
                }
                item.isPrinted = !item.isPrinted;
                // Firing the row update makes the renderer repaint the row, yellow while printed,
                // before the totals are recomputed.
                this.orderPanel.orderTm.fireTableRowsUpdated(rowAtPoint, rowAtPoint);
                this.orderPanel.refreshTotals();
                break;
            }
        }
    }
}
