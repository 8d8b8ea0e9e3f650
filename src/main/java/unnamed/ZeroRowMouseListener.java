package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;

import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * A press on an ordered line of the points order screen takes that line off the order and
 * updates the total.
 */
final class ZeroRowMouseListener extends MouseAdapter {
    private final OrderPanel4 orderPanel;
    private final SecondaryMessageFormats tableModel;

    ZeroRowMouseListener(final OrderPanel4 orderPanel, final SecondaryMessageFormats tableModel) {
        this.orderPanel = orderPanel;
        this.tableModel = tableModel;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        final JTable table = (JTable) e.getSource();
        final int row = table.rowAtPoint(e.getPoint());
        // Presses outside any row, or before anything was ordered, are ignored.
        if (row == -1 || orderPanel.order == null) {
            return;
        }
        OrderLine line = tableModel.getSale(row);
        Vector<OrderLine> lines = new Vector<OrderLine>();
        lines.add(line);
        RestLogic.getInstance().deleteOrderItems(orderPanel.order, orderPanel._table, lines);
        Vector sales = tableModel.getSales();
        sales.remove(row);
        tableModel.setSales(sales);
        Double amount = RestLogic.getInstance().getTotalPrice(sales);
        orderPanel.totalLabel.setText("TOTAL : " + amount);
        orderPanel.totalComandat = amount;
    }
}
