package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import ro.ixsanix.restaurant.gui.fastsale.FastSaleMain;

/**
 * A click on a line of the fast-sale order table selects that line for editing: the keypad then
 * sets the quantity of this line instead of adding a new product.
 */
public final class FastSaleRowSelectionListener extends MouseAdapter {
    private FastSaleMain frame;

    public FastSaleRowSelectionListener(FastSaleMain frame) {
        this.frame = frame;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        int row = ((JTable) event.getSource()).rowAtPoint(event.getPoint());
        if (row == -1) {
            return;
        }
        OrderLine line = FastSaleMain.getTableModel(frame).getSale(row);
        // Selecting a line leaves the product selection, so the next OK edits this line.
        FastSaleMain.clearProdus(frame);
        FastSaleMain.setEntry(frame, line);
        FastSaleMain.setCantitateCurenta(frame, line.extraPrice);
        FastSaleMain.getSelectie(frame).setText(AppUtils.formatThreeDecimals(line.extraPrice) + " * " + line.name);
    }
}
