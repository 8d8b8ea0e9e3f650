/*
 * Handles a press on the preorder table by the column hit. Column 0 sets a serving position,
 * column 1 edits the line's details text, column 2 lowers extraPrice by the keypad value or clears
 * it, and column 3 sets the price from the keypad or the catalogue. A press outside any row does
 * nothing.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import ro.prinezo.utils.noarch.Validators;

final class PreorderTableMouseListener extends MouseAdapter {
    private OrderPanel3 preorderPanel;

    PreorderTableMouseListener(final OrderPanel3 preorderPanel) {
        super();
        this.preorderPanel = preorderPanel;
    }

    @Override
    public final void mousePressed(final MouseEvent mouseEvent) {
        final JTable table = (JTable)mouseEvent.getSource();
        final Point point = mouseEvent.getPoint();
        final int rowAtPoint;
        // -1 means the press fell below the last row.
        if ((rowAtPoint = table.rowAtPoint(point)) == -1) {
            return;
        }
        final OrderLine item = this.preorderPanel.preorderTm.getItem(rowAtPoint);
        switch (table.columnAtPoint(point)) {
            case 0: {
                final Vector loadServeItems = this.preorderPanel.logic.loadServeItems(-1);
                if (loadServeItems.size() > 0) {
                    // Unlike the order table, the chosen position is only stored on the line here;
                    // saveSales is not called.
                    item.position = new ServeOrderDialog(loadServeItems).idServire;
                    break;
                }
                break;
            }
            case 1: {
                String name = item.name;
                // A null name is shown as an empty default in the dialog.
                if (name == null) {
                    name = "";
                }
                // showInputDialog returns null on cancel, so cancelling sets the name to null.
                item.name = JOptionPane.showInputDialog(UiUtils.mainFrame, UiStrings.detalii, name);
                break;
            }
            case 2: {
                double extraPrice = item.extraPrice;
                if (this.preorderPanel.kp.value > 0.0) {
                    extraPrice = this.preorderPanel.kp.value;
                    this.preorderPanel.kp.reset();
                }
                // The keypad value, when positive, is subtracted; otherwise extraPrice is
                // subtracted from itself. From 3, a keypad 1 leaves 2, and an empty keypad leaves
                // 0.
                item.extraPrice -= extraPrice;
                // A result below zero, such as 3 minus a keypad value of 5, is clamped to 0.
                if (item.extraPrice < 0.0) {
                    item.extraPrice = 0.0;
                }
                // removeZeroPreSales runs before the table refresh and the total update.
                this.preorderPanel.removeZeroPreSales();
                this.preorderPanel.refreshPreorderTable();
                this.preorderPanel.updatePreorderTotal();
                break;
            }
            case 3: {
                // The keypad's text decides the source: text that parses as a double sets both
                // unitPrice and vat to the keypad value.
                if (Validators.correctDouble(this.preorderPanel.kp.valueS)) {
                    item.unitPrice = (item.vat = this.preorderPanel.kp.value);
                    this.preorderPanel.updatePreorderTotal();
                }
                else {
                    // Otherwise both fields take getPriceSafe for the line's product.
                    item.unitPrice = (item.vat = this.preorderPanel.logic.getPriceSafe(item.getProductId()));
                    this.preorderPanel.updatePreorderTotal();
                }
                // The keypad is reset after either branch.
                this.preorderPanel.kp.reset();
                break;
            }
        }
    }
}
